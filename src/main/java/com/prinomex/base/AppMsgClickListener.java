/*
 * Handles a tap on the in-app message banner: it slides the banner out, detaches it, drops the
 * message from the shared AppMsgManager and runs any caller-supplied button listener. Then it
 * opens a target screen. One fixed message text opens NoticesActivity_; any other message with an
 * intent relaunches that intent's component class with the same extras. Errors are printed, and
 * when an intent was present they are reported along with a diagnosis of the banner view.
 */
package com.prinomex.base;

import android.content.Intent;
import android.view.View;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.system.CrashHandler;
import com.prinomex.system.CrashHandlerSingleton;
import com.prinomex.ui.NoticesActivity_;

class AppMsgClickListener implements View.OnClickListener {
    final ShowAppMsgTask task;

    AppMsgClickListener(ShowAppMsgTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        try {
            task.activity.startViewAnimation(task.activity.appMsgView, R.anim.slide_out_top);
            task.activity.removeAppMsgView();

            BaseActivity.appMsgManager.removeMsg();
            if (task.buttonListener != null) {
                task.buttonListener.onClick(v);
            }

            if ("欢迎来到青松园！点击查看“心友圈交友”必读吧！".equals(task.message)) {
                NoticesActivity_.intentBuilder(task.activity).start();
            } else if (task.intent != null) {
                // A null component or an unknown class name throws here and ends up in the catch
                // below.
                Class<?> newclz = Class.forName(task.intent.getComponent().getClassName());

                Intent jumpIntent = new Intent(task.activity, newclz);

                if (task.intent.getExtras() != null) {
                    jumpIntent.putExtras(task.intent.getExtras());
                }

                task.activity.startActivity(jumpIntent);
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (task.intent != null) {
                CrashHandler handler = CrashHandlerSingleton.getInstance(CCXApplication.getInstance().getCurrentContext());
                handler.reportException(e, false, task.activity.diagnoseAppMsgView(task.intent));
            }
        }

    }

}
