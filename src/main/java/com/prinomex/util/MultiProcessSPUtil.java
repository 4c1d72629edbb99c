/*
 * Lazily created singleton for string storage through the Tray AppPreferences library; each get or
 * save builds a new AppPreferences from the given context and keeps it in the preferences field.
 */
package com.prinomex.util;

import android.content.Context;

import net.grandcentrix.tray.AppPreferences;

public class MultiProcessSPUtil {
    private static MultiProcessSPUtil instance;
    private AppPreferences preferences;

    private MultiProcessSPUtil() {
    }

    public static MultiProcessSPUtil getInstance() {
        if (instance == null) {
            synchronized (MultiProcessSPUtil.class) {
                if (instance == null) {
                    instance = new MultiProcessSPUtil();
                }
            }
        }
        return instance;
    }

    public String getValue(Context context, String spKey) {
        preferences = new AppPreferences(context);
        // A missing key reads as the empty string.
        return preferences.getString(spKey, "");
    }

    /**
     * 只能保存string类型的数据
     */
    public void saveValue(Context context, String spKey, String spValue) {
        preferences = new AppPreferences(context);
        preferences.put(spKey, spValue);
    }
}
