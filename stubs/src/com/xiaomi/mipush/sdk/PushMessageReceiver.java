// Stand-in for the Xiaomi push SDK's PushMessageReceiver (not served).
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * There is no push channel; a broadcast to the receiver carrying the extras "content" (the
 * message), "notified" and "clicked" (a tap on the notification) is handed to the callbacks
 * below.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(intent.getStringExtra("content"));
        message.setNotified(intent.getBooleanExtra("notified", false));
        if (intent.getBooleanExtra("clicked", false)) {
            onNotificationMessageClicked(context, message);
        } else {
            onReceiveMessage(context, message);
        }
    }

    public void onReceiveMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }
}
