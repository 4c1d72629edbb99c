/*
 * Runnable that shows an in-app message banner at the top of the activity's content frame, reusing
 * one banner view per activity. It sets up the optional action and acknowledge buttons and the
 * message text, then tells the shared manager how long the banner should stay. Click handling
 * lives in the two listener classes, which read this task's fields. Any exception goes to the
 * crash handler instead of propagating.
 */
package com.prinomex.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.system.CrashHandlerSingleton;

class ShowAppMsgTask implements Runnable {
    final String buttonText;
    final View.OnClickListener buttonListener;
    final String message;
    final Intent intent;
    final String knownButtonText;
    final View.OnClickListener knownButtonListener;
    final long duration;
    final BaseActivity activity;

    ShowAppMsgTask(BaseActivity activity, String buttonText, View.OnClickListener buttonListener, String message, Intent intent, String knownButtonText, View.OnClickListener knownButtonListener, long duration) {
        this.activity = activity;
        this.buttonText = buttonText;
        this.buttonListener = buttonListener;
        this.message = message;
        this.intent = intent;
        this.knownButtonText = knownButtonText;
        this.knownButtonListener = knownButtonListener;
        this.duration = duration;
    }

    @Override
    public void run() {
        try {
            ActionBar actionBar = activity.getSupportActionBar();
            // if action bar is not showing, don't show app msg
            if (actionBar == null || actionBar.getCustomView() == null || !actionBar.isShowing())
                return;

            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
            // The banner is added with FrameLayout params, so any other kind of content root is
            // skipped.
            if (!(parent instanceof FrameLayout)) return;
            boolean repeat = false;
            // An existing banner is detached and marked hidden before it is re-added. repeat
            // records whether it was still attached, so that a replacement banner does not slide
            // in a second time.
            if (activity.appMsgView != null) {
                repeat = activity.appMsgView.getParent() != null;
                BaseActivity.appMsgManager.setAppMsgStatusToHide();

                activity.removeAppMsgView();
            } else {
                activity.appMsgView = LayoutInflater.from(activity).inflate(R.layout.item_app_msg, null, false);
            }
            // show
            parent.addView(activity.appMsgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (!repeat)
                activity.startViewAnimation(activity.appMsgView, R.anim.slide_in_top);

            Button jumpButton = (Button) activity.appMsgView.findViewById(R.id.im_view);
            // A null or empty text hides a button, but its listener is still attached.
            if (TextUtils.isEmpty(buttonText)) {
                jumpButton.setVisibility(View.GONE);
            } else {
                jumpButton.setVisibility(View.VISIBLE);
                jumpButton.setText(buttonText);
            }
            jumpButton.setOnClickListener(new AppMsgClickListener(this));

            Button btnKnown = (Button) activity.appMsgView.findViewById(R.id.i_known);

            if (TextUtils.isEmpty(knownButtonText)) {
                btnKnown.setVisibility(View.GONE);
            } else {
                btnKnown.setVisibility(View.VISIBLE);
                btnKnown.setText(knownButtonText);
            }
            btnKnown.setOnClickListener(new KnownButtonClickListener(this));

            TextView msgText = (TextView) activity.appMsgView.findViewById(R.id.app_msg);
            msgText.setText("新提醒：" + message);

            // This is called only after the view is fully set up, so an exception earlier in the
            // method leaves the manager's status unchanged.
            BaseActivity.appMsgManager.setAppMsgStatusToShow(duration);

        } catch (Exception ex) {
            CrashHandlerSingleton.getInstance(CCXApplication.getInstance().getCurrentContext()).handleException(ex, false);
            ex.printStackTrace();
        }
    }
}
