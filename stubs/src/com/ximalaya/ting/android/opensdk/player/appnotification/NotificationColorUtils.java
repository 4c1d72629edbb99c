// Stands in for the Ximalaya SDK's NotificationColorUtils (not served): fixed notification text colours.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.content.Context;
import android.graphics.Color;
import android.widget.RemoteViews;

public class NotificationColorUtils {
    public static void setTitleTextColor(Context context, RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, Color.BLACK);
    }

    public static void setContentTextColor(Context context, RemoteViews remoteViews, int viewId) {
        remoteViews.setTextColor(viewId, Color.DKGRAY);
    }
}
