/*
 * Click handler for the message banner's acknowledge button. It removes the current message from
 * the shared manager, slides the banner out and detaches it, then calls the caller's own listener
 * if one was given. Failures are printed and, when the task carries an intent, reported together
 * with a diagnosis of the banner.
 */
package com.prinomex.base;

import android.view.View;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.system.CrashHandler;
import com.prinomex.system.CrashHandlerSingleton;

class KnownButtonClickListener implements View.OnClickListener {
    final ShowAppMsgTask task;

    KnownButtonClickListener(ShowAppMsgTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            BaseActivity.appMsgManager.removeMsg();

            // hide
            task.activity.startViewAnimation(task.activity.appMsgView, R.anim.slide_out_top);
            task.activity.removeAppMsgView();

            if (task.knownButtonListener != null)
                task.knownButtonListener.onClick(v);
        } catch (Exception ex) {
            ex.printStackTrace();
            if (task.intent != null) {
                CrashHandler crashHandler = CrashHandlerSingleton.getInstance(CCXApplication.getInstance().getCurrentContext());
                crashHandler.reportException(ex, false, task.activity.diagnoseAppMsgView(task.intent));
            }
        }
    }
}
