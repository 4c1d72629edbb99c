/*
 * Base fragment that binds to its hosting BaseActivity once that activity is created, and gives
 * subclasses a shared progress dialog, toast helpers and empty lifecycle hooks. onActivityCreated
 * stores the activity and the default event bus, then builds the dialog, so the helpers depend on
 * that call having run. Show and dismiss move to the UI thread when called from another thread,
 * and the helpers skip their work once the activity reports itself destroyed.
 */
package com.prinomex.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prinomex.CCXApplication;
import com.prinomex.util.MyLogger;
import com.prinomex.widget.CustomProgressBar;

public class BaseFragment extends Fragment {

    public CustomProgressBar progressBar;
    protected BaseActivity activity;
    /**
     * The logger is tagged with the runtime subclass's simple name, so logs show the concrete
     * fragment rather than BaseFragment.
     */
    protected MyLogger logger = MyLogger.getLogger(getClass().getSimpleName());

    protected de.greenrobot.event.EventBus eventBus;


    public BaseFragment() {
        CCXApplication.getInstance();
    }

    private void initProgressBar() {
        progressBar = new CustomProgressBar(activity);
        // Back presses on the dialog are routed here so that a subclass can decide what happens
        // through onBackKeyPressed.
        progressBar.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                int keyCodeValue = event.getKeyCode();
                int action = event.getAction();
                // Only ACTION_DOWN is matched, so one back press calls onBackKeyPressed once
                // rather than once for the press and again for the release.
                if (keyCodeValue == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN)
                    return onBackKeyPressed();

                return false;
            }
        });
    }

    protected void dismissProgress() {
        if (activity == null || activity.isActivityIsDestroyed())
            return;

        if (progressBar != null && progressBar.isShowing()) {
            // Off the main thread the dismiss is posted through the activity; on the main thread
            // it runs directly.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.dismiss();
                    }
                });
            } else
                progressBar.dismiss();
        }

    }

    /**
     * 站在Fragment角度去判断Activity状态是否不可达
     */
    public boolean isActivityGone() {
        return activity == null || activity.isActivityIsDestroyed();
    }

    public boolean isActivityPaused() {
        return activity == null || activity.isActivityIsPause();
    }


    public void showProgress() {
        if (activity.isActivityIsDestroyed())
            return;

        try {
            if (progressBar != null && !progressBar.isShowing()) {

                if (Looper.myLooper() != Looper.getMainLooper()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.show();
                        }
                    });
                } else
                    progressBar.show();
            }
        } catch (Exception e) {
            // If the direct show throws, the show is posted through the activity's UI queue
            // instead.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar.show();
                }
            });
        }
    }

    public void showTipsToast(String message) {
        if (activity != null && !activity.isActivityIsDestroyed())
            activity.showTipsToastLong(message);
    }

    public void showWarnToast(String message) {
        if (activity != null && !activity.isActivityIsDestroyed())
            activity.showWarnToastLong(message);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        eventBus = de.greenrobot.event.EventBus.getDefault();
        // This must come before initProgressBar, which builds the dialog with this activity.
        // initViews runs before the dialog exists, so a subclass cannot show progress from inside
        // initViews.
        activity = (BaseActivity) getActivity();

        initViews();
        initProgressBar();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        releaseViews();
        super.onDestroyView();
    }

    protected void initViews() {

    }

    protected void releaseViews() {

    }

    public void onDataChanged(Object... objects) {

    }

    public void clickRight(View v) {

    }

    /**
     * The default is false; a subclass returns true to keep the back press for itself.
     */
    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Called when back is pressed while the progress dialog is showing;
     * return true to consume the key event.
     */
    protected boolean onBackKeyPressed() {
        return false;
    }
}
