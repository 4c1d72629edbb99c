// Stand-in for the Baidu Push SDK's PushManager (not served).
package com.baidu.android.pushservice;

import android.content.Context;

/**
 * No push service; it records whether the app started or stopped it and with which API key.
 */
public class PushManager {
    public static boolean started;
    public static String apiKey;

    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
        started = true;
    }

    public static void stopWork(Context context) {
        started = false;
    }
}
