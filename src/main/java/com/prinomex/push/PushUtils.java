/*
 * Small helpers for the push setup: one reads a string from the app's manifest meta-data, the
 * other stores the bind result in default SharedPreferences.
 */
package com.prinomex.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.prinomex.util.MyLogger;

public class PushUtils {


    /**
     * 获取meta的数据
     */
    public static String getMetaDataString(Context context, String key) {
        String result = null;
        // Returns null for a null context or key, a missing package, an absent meta-data bundle,
        // or a key whose value is missing or not a string.
        if (context == null || key == null) {
            return result;
        }
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (ai != null) {
                bundle = ai.metaData;
            }
            if (bundle != null) {
                result = bundle.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            MyLogger.getLogger("Utils").e(e.getMessage());
        }
        return result;
    }

    /**
     * Stores "ok" for true and "not" for false under bind_flag; apply writes asynchronously, so a
     * reader in the same process sees the new value at once but the disk write may finish later.
     */
    public static void saveBindFlag(Context context, boolean bindFlag) {
        String flag = bindFlag ? "ok" : "not";
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("bind_flag", flag);
        editor.apply();
    }
}
