// Stand-in for Umeng's UMUtils (the served jar's classes fail JVM verification): ids of this install.
package com.umeng.commonsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UMUtils {

    /** No push service registers a device token here. */
    public static String getDeviceToken(Context context) {
        return "";
    }

    public static String getUMId(Context context) {
        return id(context, "um_id");
    }

    public static String getUUIDForZid(Context context) {
        return id(context, "zid");
    }

    /** A random id made once per install and kept. */
    private static synchronized String id(Context context, String name) {
        SharedPreferences preferences = context.getSharedPreferences("umeng_standin", Context.MODE_PRIVATE);
        String id = preferences.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(name, id).apply();
        }
        return id;
    }
}
