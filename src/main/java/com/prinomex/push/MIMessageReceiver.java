/*
 * Bridges the push SDK's callbacks into the app: message payloads go to PushDispatcher, and
 * notification clicks are counted as an analytics event.
 */
package com.prinomex.push;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

public class MIMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Null messages and empty content are dropped; the content is passed on with source type 1
        // and the message's own notified flag, which PushDispatcher uses in its duplicate check.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            PushDispatcher.getInstance(context).handleMessage(message.getContent(), context, 1, message.isNotified());
        }
        super.onReceiveMessage(context, message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        MobclickAgent.onEvent(context, "event_on_notification_clicked");
    }

}
