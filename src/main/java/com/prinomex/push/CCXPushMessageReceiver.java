package com.prinomex.push;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.prinomex.event.CCXEvent;
import com.prinomex.util.CCXUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Baidu push: keeps the ids the binding gives (PushManager submits them) and hands messages to
 * the dispatcher.
 */
public class CCXPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
        // 0 means the binding succeeded.
        if (errorCode == 0 && !TextUtils.isEmpty(channelId)) {
            CCXUtil.savePara(context, "CHANNEL_ID", channelId);
            CCXUtil.savePara(context, "USER_ID", userId);
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_GET_PUSH_ID_SUCCESS);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        if (!TextUtils.isEmpty(message)) {
            PushDispatcher.getInstance(context).handleMessage(message, context, 0, false);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        MobclickAgent.onEvent(context, "event_on_notification_clicked");
    }
}
