package com.prinomex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Xiaomi's MIUI: its version and its own permission screen.
 */
public class MIUIUtils {

    public static boolean isMIUI() {
        return OSUtil.isMIUI();
    }

    /**
     * The MIUI version ("V12" gives 12); 0 when not MIUI.
     */
    public static int getMiuiVersion() {
        String name = CCXUtil.getProperty("ro.miui.ui.version.name", "");
        String digits = name.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * MIUI version at least the given one.
     */
    public static boolean isMIUINumLater(int version) {
        return getMiuiVersion() >= version;
    }

    /**
     * Opens MIUI's permission editor for this app, or the app's system settings page where MIUI
     * lacks it.
     */
    public static void openGodMode(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }

    /**
     * Called when the elder home screen stops. Nothing in the code says what it removed on MIUI,
     * so it does nothing.
     */
    public static void romove(Activity activity) {
    }
}
