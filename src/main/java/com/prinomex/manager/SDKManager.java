package com.prinomex.manager;

import com.mob.MobSDK;
import com.prinomex.CCXApplication;
import com.prinomex.system.AdSdkManager;

/**
 * Starts the outside SDKs: init() at application start those that collect nothing,
 * initOtherRiskSDK() the others once the user has accepted the privacy terms.
 */
public enum SDKManager {
    INSTANCE;

    public void init() {
        MobSDK.init(CCXApplication.getInstance(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
    }

    public void initOtherRiskSDK() {
        // The ad SDK is set up with its manager.
        AdSdkManager.getAdManager();
    }
}
