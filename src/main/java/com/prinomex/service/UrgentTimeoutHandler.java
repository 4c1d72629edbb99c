/*
 * Gives an urgent-mode request a 30-second deadline. startTimeout records the target and posts a
 * delayed message. When the message fires on the main thread,
 * EVENT_CONTINUE_URGENT_REQUEST_TIMEOUT is posted only if the session's current urgent target is
 * still that one. initHandler must run before startTimeout, because handler is created there.
 */
package com.prinomex.service;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class UrgentTimeoutHandler {
    private Handler handler;
    private long urgentTarget;

    @SuppressLint("HandlerLeak")
    @AfterInject
    void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Object urgent = GlobalSessionManager.INSTANCE
                        .getValue("currentUrgentTarget");
                // An empty-string session value counts as no target. A non-empty value must be a
                // Long, or the cast below throws.
                if (urgent != null && TextUtils.isEmpty(urgent.toString())) {
                    urgent = null;
                }
                long urgentL = urgent == null ? 0 : (long) urgent;
                // A recorded target of 0 never fires, and a timeout is dropped silently if the
                // session's target has changed since startTimeout.
                if (urgentTarget != 0 && urgentTarget == urgentL) {
                    EventBus.getDefault().post(CCXEvent.IndexFragmentEvent.EVENT_CONTINUE_URGENT_REQUEST_TIMEOUT);
                }
                super.handleMessage(msg);
            }
        };
    }

    public void cancelTimeout() {
        if (handler != null) {
            // Message 9 is the only one used, so this cancels any pending timeout.
            handler.removeMessages(9);
        }
    }

    public void startTimeout(long CurrentUrgentTarget) {
        //取消以前的定时继续提交
        cancelTimeout();
        this.urgentTarget = CurrentUrgentTarget;

        handler.sendEmptyMessageDelayed(9,
                30000L);
    }

}
