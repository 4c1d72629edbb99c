package com.prinomex.system;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * The one Pangle ad manager of the app.
 */
public class AdSdkManager {

    private static TTAdManager adManager;

    public static synchronized TTAdManager getAdManager() {
        if (adManager == null) {
            adManager = new TTAdManager();
        }
        return adManager;
    }
}
