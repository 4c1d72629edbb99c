/*
 * Shows the action buttons for one tracked target and runs the urgent tracking request cycle for
 * it. The target arrives through EVENT_CURRENT_TARGET_CHANGE on the event bus. The session key
 * currentUrgentTarget holds the ID of the target under urgent tracking, or 0. Starting sends a
 * start request on a background thread; handleTrackResponse then records the target, shows the
 * waiting dialog and starts a timeout. Timeout and retry events, counted by the static
 * continueRequestCount, lead either to delayed follow-up requests through retryUrgentTrack or to a
 * failure dialog that can restart or close tracking. While any urgent target is set, the alarm,
 * note and profile actions are refused.
 */
package com.prinomex.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.alarm.AlarmActivity_;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.Response;
import com.prinomex.dao.Target;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GlobalSessionManager;
import com.prinomex.manager.PushManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.service.UrgentTimeoutHandler;
import com.prinomex.service.UrgentTimeoutHandlerSingleton;
import com.prinomex.ui.MonitorNoteActivity_;
import com.prinomex.ui.TargetProfileActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.CustomTrackDialog;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EFragment(R.layout.fragment_target_list)
public class FunctionFragment extends BaseFragment {
    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    UrgentTimeoutHandler trackService;

    @ViewById
    View settingButton;
    @ViewById
    View callButton;
    @ViewById
    View userInfoButton;
    @ViewById
    View careButton;
    @ViewById
    ImageButton urgentService;

    /**
     * Null until the first target change event; the layout holding the buttons is shown only while
     * this is non-null.
     */
    Target target;

    @ViewById
    FrameLayout functionLayout;

    /**
     * Keeps at most one waiting dialog: showTrackDialog dismisses the previous one, and the retry
     * and timeout handling dismiss it too.
     */
    private CustomTrackDialog trackDialog;
    /**
     * 紧急追踪请求失败时的对话框
     */
    AlertDialog.Builder urgentDialogBuilder;


    @Override
    protected void initViews() {
        // The onEvent methods below are delivered only between this registration and the one in
        // releaseViews.
        eventBus.register(this);
    }

    @Override
    protected void releaseViews() {
        eventBus.unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The injected fields are set by this point, so the error handler is attached to the REST
        // client before any request is sent.
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    private void setUrgentButtonSelected(boolean selected) {
        urgentService.setSelected(selected);
    }

    private void showTrackDialog() {
        if (trackDialog != null && trackDialog.isShowing()) {
            trackDialog.dismiss();
        }
        trackDialog = new CustomTrackDialog(activity);
        trackDialog.show();
    }

    public void onEvent(CCXEvent.IndexFragmentEvent e) {
        switch (e) {
            // Clearing the session value to 0 lets the alarm, note and profile actions run again,
            // and cancelling the timeout stops any further retry cycle.
            case EVENT_URGENT_REQUEST_CLOSE:
                GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", 0L);
                setUrgentButtonSelected(false);
                UrgentTimeoutHandlerSingleton.getInstance(activity).cancelTimeout();
                break;
            case EVENT_CONTINUE_URGENT_REQUEST:
                logger.d("开始验证是否需要发起第二次紧急追踪请求");
                Object urgentObj = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
                // An empty-string value is treated like no value; the same normalising is repeated
                // wherever the key is read.
                if (urgentObj != null && TextUtils.isEmpty(urgentObj.toString())) {
                    urgentObj = null;
                }
                if (trackDialog != null && trackDialog.isShowing()) {
                    trackDialog.dismiss();
                }
                // This only schedules work: the retry itself runs about 5 seconds later on the
                // main thread.
                retryUrgentTrack(urgentObj);
                break;
            case EVENT_CONTINUE_URGENT_REQUEST_TIMEOUT:
                // -1 means tracking was started from the toggle or restarted, so the first timeout
                // goes straight to the failure dialog. Values other than -1 and 6 are incremented
                // and trigger another follow-up request. Starting from 0, six timeouts each
                // trigger a retry (count 1 to 6), and the seventh shows the dialog.
                if (continueRequestCount == 6 || continueRequestCount == -1) {
                    logger.d("第二次请求超时，弹出确认是否重新启用对话框");
                    if (trackDialog != null && trackDialog.isShowing()) {
                        trackDialog.dismiss();
                    }
                    showUrgentFailDialog(true);
                } else {
                    continueRequestCount++;
                    EventBus.getDefault().post(CCXEvent.IndexFragmentEvent.EVENT_CONTINUE_URGENT_REQUEST);
                }
                break;
        }
    }

    @Click
    public void openAlarm() {
        // Refused while any target, not only this one, is under urgent tracking.
        if (isUrgentTargetActive()) {
            ToastMaster.makeText(activity, R.string.tips_urgent_cant_user, Toast.LENGTH_LONG, 1);
            return;
        }
        if (target.getID() != 1)
            MobclickAgent.onEvent(activity, "event_monitor_click_set_alarm");
        Intent intent = new Intent(activity, AlarmActivity_.class);
        intent.putExtra("targetId", target.getID());
        activity.startActivity(intent);
    }

    /**
     * 紧急追踪请求无响应，发起第二次紧急追踪请求
     */
    @UiThread(delay = 5 * 1000)
    void retryUrgentTrack(Object urgentObj) {
        urgentObj = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        if (urgentObj != null && TextUtils.isEmpty(urgentObj.toString())) {
            urgentObj = null;
        }
        // A non-empty value is cast to Long, so the key is expected to hold a Long or to be empty.
        long trackingTarget = urgentObj == null ? 0 : (Long) urgentObj;
        // Re-checked after the delay: if the user switched target or tracking was closed in the
        // meantime, no follow-up request goes out.
        if (target != null && trackingTarget == target.getID()) {
            logger.d("符合紧急追踪请求，开始发起第二次紧急追踪...");
            sendTrackRequest(false);
        } else {
            logger.d("当前用户发生变化，或者已经退出紧急追踪模式，取消二次紧急追踪请求的发送");
        }
    }

    private boolean isUrgentTargetActive() {
        Object urgentObj = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        if (urgentObj != null && TextUtils.isEmpty(urgentObj.toString())) {
            urgentObj = null;
        }
        Long trackingTarget = urgentObj == null ? 0 : (Long) urgentObj;
        // Any stored non-zero target ID counts as active.
        return trackingTarget != 0;
    }

    private boolean hasPhoneNumber() {
        // Returns true when target is null; only a target with an empty phone number is rejected
        // with a toast.
        if (target != null && TextUtils.isEmpty(target.getPhone_no())) {
            ToastMaster.makeText(activity, R.string.tips_no_set_pw, Toast.LENGTH_LONG, 1);
            return false;
        }
        return true;
    }

    private void startUrgentTrack() {
        if (!CCXUtil.isNetworkAvailable(activity)) {
            ToastMaster.makeText(activity, R.string.tips_no_network, Toast.LENGTH_LONG, 1);
            return;
        }
        if (target.getID() != 1)
            MobclickAgent.onEvent(activity, "event_monitor_click_urgent");
        // The button is marked selected before the reply arrives; handleTrackResponse clears it
        // again if the server returns an error code.
        setUrgentButtonSelected(true);
        activity.progressBar.show();
        sendTrackRequest(true);
    }

    /**
     * 紧急追踪请求发送失败
     */
    private void showUrgentFailDialog(boolean isTimeout) {
        // A non-null builder means the failure dialog is already on screen; both buttons reset it
        // to null, so repeated failures produce one dialog at a time.
        if (urgentDialogBuilder != null) {
            return;
        }
        if (isTimeout && target.getID() != 1) {
            MobclickAgent.onEvent(this.activity, "result_urgent_timeout");
        }
        int title = R.string.tips_title;
        // A timeout offers a close button and a plain send failure offers cancel; either way the
        // negative button posts the close event.
        int message = isTimeout ? R.string.tips_urgent_request_fail_timeout : R.string.tips_urgent_request_fail;
        int cancleButton = isTimeout ? R.string.tips_urgent_close : R.string.cancel;
        urgentDialogBuilder = new AlertDialog.Builder(activity);
        urgentDialogBuilder.setTitle(title);
        urgentDialogBuilder.setMessage(message);
        // Not cancelable, and the back key is swallowed below, so the dialog ends only through one
        // of its two buttons.
        urgentDialogBuilder.setCancelable(false);
        urgentDialogBuilder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        urgentDialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Without a network connection, tracking is closed instead of retried. With one, a
                // counter of -1 restarts with a new start request, and any other value asks for
                // another follow-up.
                if (!CCXUtil.isNetworkAvailable(activity)) {
                    ToastMaster.makeText(activity, R.string.tips_clost_urgent_no_network, Toast.LENGTH_LONG, 1);
                    eventBus.post(CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_CLOSE);
                } else {
                    if (continueRequestCount == -1) {
                        startUrgentTrack();
                    } else {
                        EventBus.getDefault().post(CCXEvent.IndexFragmentEvent.EVENT_CONTINUE_URGENT_REQUEST);
                    }
                }
                urgentDialogBuilder = null;
            }
        });
        urgentDialogBuilder.setNegativeButton(cancleButton, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                eventBus.post(CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_CLOSE);
                urgentDialogBuilder = null;
            }
        });
        urgentDialogBuilder.show();
    }

    @Click
    public void openMonitorNote() {
        if (isUrgentTargetActive()) {
            ToastMaster.makeText(activity, R.string.tips_urgent_cant_user, Toast.LENGTH_LONG, 1);
            return;
        }
        Intent intent = new Intent(activity, MonitorNoteActivity_.class);
        intent.putExtra("targetId", target.getID());
        activity.startActivity(intent);
    }

    @Click
    public void toggleUrgentTrack() {
        PushManager.verifyPushIsStart();
        // Resetting the shared counter here means the next timeout goes straight to the failure
        // dialog.
        continueRequestCount = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        int title = R.string.tips_title;
        Object urgentObj = GlobalSessionManager.INSTANCE.getValue("currentUrgentTarget");
        if (urgentObj != null && TextUtils.isEmpty(urgentObj.toString())) {
            urgentObj = null;
        }
        long urgentTarget = urgentObj == null ? 0 : (Long) urgentObj;
        // The stored ID is compared with this target: stored 5 with target 5 asks to close, while
        // stored 5 with target 7 asks to start tracking target 7.
        boolean isUrgentRequesting = urgentTarget == target.getID();
        int message = isUrgentRequesting ? R.string.tips_urgent_close_confirm : R.string.tips_urgent_open_confirm;
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (urgentTarget == target.getID()) {
                    // 关闭跟踪
                    eventBus.post(CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_CLOSE);
                    if (target.getID() != 1)
                        MobclickAgent.onEvent(activity, "close_urgent_click");
                } else {
                    // 开始跟踪
                    startUrgentTrack();
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Click
    void openTargetProfile() {
        MobclickAgent.onEvent(activity, "event_monitor_click_target_info");
        if (isUrgentTargetActive()) {
            ToastMaster.makeText(activity, R.string.tips_urgent_cant_user, Toast.LENGTH_LONG, 1);
            return;
        }
        Intent intent = new Intent(activity, TargetProfileActivity_.class);
        intent.putExtra("targetId", target.getID());
        activity.startActivity(intent);
    }

    @Click
    public void call() {
        MobclickAgent.onEvent(activity, "event_monitor_click_call");
        if (!hasPhoneNumber()) {
            return;
        }
        try {
            Uri uri = Uri.parse("tel:" + target.getPhone_no());
            Intent intent = new Intent(Intent.ACTION_DIAL, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToastMaster.makeText(activity, R.string.tips_system_error, Toast.LENGTH_LONG, 1);
        }
    }

    // 发送紧急追踪的标志，true则为开启
    @Background
    void sendTrackRequest(boolean isRequest) {
        // The URL key picks between the start request and the follow-up position request; the REST
        // client's root URL is set again on each call.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(isRequest ? "Post_start_track" : "Post_request_position"));
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("ID_f", UserUtil.getCurrentUserID());
        param.put("ID_t", target.getID());
        // Only the start request carries the current user's name.
        if (isRequest)
            param.put("Name", UserUtil.getCurrentUser().getName());
        Response<Map<String, Integer>> response = isRequest ? userMethod.startTrack(param) : userMethod.continueTrack(param);
        // This runs off the main thread, so the response is handed to handleTrackResponse, which
        // switches back to it.
        handleTrackResponse(response, isRequest);
    }

    // 发送紧急追踪的标志，true则为开启
    @UiThread
    void handleTrackResponse(Response<Map<String, Integer>> response, boolean isRequest) {
        // If the activity is no longer running, nothing is done, not even cancelling the progress
        // bar.
        if (!CCXUtil.activityIsRunning(this.getActivity()))
            return;
        activity.progressBar.cancel();
        logger.d("紧急追踪请求发送结束，下面是发送结果");
        if (response == null) {
            logger.d("re = null,发送失败");
            // With no response, a failed start only shows a toast, while a failed follow-up opens
            // the retry dialog.
            if (isRequest) {
                ToastMaster.makeText(activity, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);

            } else {
                showUrgentFailDialog(false);
            }
            return;
        }
        // Code 0 means the request was accepted. Only the start request saves the target ID under
        // currentUrgentTarget and shows the waiting dialog, but both kinds start the timeout for
        // this target.
        if (response.Code == 0) {
            logger.d("发送成功，等待replay");
            if (isRequest) {
                showTrackDialog();
                eventBus.post(CCXEvent.IndexFragmentEvent.EVENT_URGENT_REQUEST_OPEN);
                GlobalSessionManager.INSTANCE.setValue("currentUrgentTarget", target.getID());
            }
            trackService.startTimeout(target.getID());
        } else {
            // 异常错误
            logger.d("服务器异常，发送失败");
            // A rejected start unselects the button and leaves reporting to the error-code
            // handler; a rejected follow-up opens the retry dialog.
            if (isRequest) {
                setUrgentButtonSelected(false);
                ExceptionUtil.handleExceptionCode(response);
            } else {
                showUrgentFailDialog(false);
            }
        }

    }

    public void onEvent(CCXEvent.GeneralEvent e) {
        switch (e) {
            case EVENT_ALL_TARGET_POSITION:
                // Hides the buttons when all targets' positions are shown; target is left
                // unchanged.
                functionLayout.setVisibility(View.GONE);
                break;
            case EVENT_CURRENT_TARGET_CHANGE:
                target = (Target) e.getMessage().obj;
                if (target != null)
                    functionLayout.setVisibility(View.VISIBLE);
                else
                    functionLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Static, so shared by every instance: -1 marks a fresh start, and other values except 6 are
     * incremented on each timeout by the handling above.
     */
    public static int continueRequestCount = -1;
}
