// Stands in for the Ximalaya SDK's XmPlayerConfig (not served): player settings.
package com.ximalaya.ting.android.opensdk.player.service;

import android.content.Context;

public class XmPlayerConfig {
    private static XmPlayerConfig instance;
    private boolean breakpointResume;

    public static synchronized XmPlayerConfig getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerConfig();
        }
        return instance;
    }

    /** Whether a sound played again starts where it was left. */
    public boolean isBreakpointResume() {
        return breakpointResume;
    }

    public void setBreakpointResume(boolean breakpointResume) {
        this.breakpointResume = breakpointResume;
    }
}
