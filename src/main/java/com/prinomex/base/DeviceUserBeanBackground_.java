package com.prinomex.base;

import android.content.Context;

/**
 * Entry point of the generated DeviceUserBean for AppIntroActivity_; the generated subclass
 * itself is DeviceUserBeanBackground.
 */
public final class DeviceUserBeanBackground_ {

    private DeviceUserBeanBackground_() {
    }

    public static DeviceUserBean getInstance_(Context context, Object rootFragment) {
        return DeviceUserBeanBackground.create(context, rootFragment);
    }
}
