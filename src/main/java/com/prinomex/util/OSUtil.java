/*
 * Classifies the ROM by probing build properties. getSystem returns "sys_miui", "sys_emui" or "",
 * testing the three ro.miui keys before the three EMUI keys, and isMIUI and isEMUI compare against
 * those strings. Above API 25 the properties come from android.os.SystemProperties through
 * reflection; otherwise they come from build.prop in the system root directory. The other two
 * methods report whether a given package is installed.
 */
package com.prinomex.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class OSUtil {

    /**
     * Reads a system property via reflection, falling back to defaultValue on failure.
     */
    private static String getSystemProperty(String property, String defaultValue) {
        // Any failure, such as the class or method being absent, leaves defaultValue as the
        // result.
        String value = defaultValue;
        try {
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getMethod("get", String.class, String.class);
            // get is static, so invoke ignores the receiver argument.
            value = (String) get.invoke(clz, property, defaultValue);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * @return "" 正常os/其它
     * "sys_miui" MIUIOS
     * "sys_emui" EMUIOS
     */
    public static String getSystem() {
        String KEY_VERSION_MIUI = "ro.miui.ui.version.code";
        String KEY_VERSION_CODE = "ro.miui.ui.version.name";
        String KEY_MIUI_TYPE = "ro.miui.internal.storage";
        String KEY_VERSION_EMUI1 = "ro.build.hw_emui_api_level";
        String KEY_VERSION_EMUI2 = "ro.build.version.emui";
        String KEY_VERSION_EMUI3 = "ro.confg.hw_systemversion";
        String sys;
        // Android 8.0 及以上版本
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            // A non-empty value for any one key counts; when both sets match, "sys_miui" wins
            // because it is tested first.
            if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_CODE, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_MIUI_TYPE, ""))) {
                sys = "sys_miui";
            } else if (!TextUtils.isEmpty(getSystemProperty(KEY_VERSION_EMUI1, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_EMUI2, ""))
                    || !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_EMUI3, ""))) {
                    sys = "sys_emui";
            } else {
                sys = "";
            }
        } else {
            // Here a key counts if it is present at all, even with an empty value, unlike the
            // reflection path, which needs a non-empty one.
            Properties prop = new Properties();
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                prop.load(inputStream);
                if (prop.getProperty(KEY_VERSION_MIUI, null) != null
                        || prop.getProperty(KEY_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_TYPE, null) != null) {
                    sys = "sys_miui";
                } else if (prop.getProperty(KEY_VERSION_EMUI1, null) != null
                        || prop.getProperty(KEY_VERSION_EMUI2, null) != null
                        || prop.getProperty(KEY_VERSION_EMUI3, null) != null) {
                    sys = "sys_emui";
                } else {
                    sys = "";
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Read failures yield "", the same as an unrecognised ROM.
                sys = "";
            } catch (Throwable e) {
                sys = "";
            } finally {
                // Close errors are swallowed so they cannot replace the result.
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Throwable e) {
                }
            }

        }
        return sys;
    }

    public static boolean hasInstalledAlipayClient(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // An absent package throws NameNotFoundException, which returns false; the null check
            // covers a null result.
            PackageInfo pkgInfo = manager.getPackageInfo("com.eg.android.AlipayGphone", 0);
            if (pkgInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean hasInstalledWeiXinClient(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            // Same lookup as the method above, for a different package name.
            PackageInfo pkgInfo = manager.getPackageInfo("com.tencent.mm", 0);
            if (pkgInfo == null) {
                return false;
            } else {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * @return 是不是华为手机
     */
    public static boolean isEMUI() {
        // Runs getSystem afresh on every call; nothing is cached.
        if (getSystem().equals("sys_emui")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return 是不是小米手机
     */
    public static boolean isMIUI() {
        // Same uncached probe as isEMUI.
        if (getSystem().equals("sys_miui")) {
            return true;
        } else {
            return false;
        }
    }
}
