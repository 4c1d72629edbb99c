package com.prinomex.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

/**
 * Reminds the user to put the app on the phone maker's keep-alive list ("防杀"), so the radio and
 * reminders are not killed in the background. Only makers with such a screen are covered.
 */
public class SelfProtect {

    /**
     * Maker, and package and screen of its keep-alive list.
     */
    private static final String[][] SCREENS = {
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"}};

    private static final String REMINDED_KEY = "SELF_PROTECT_HAS_REMINDED";

    private static final SelfProtect DEFAULT = new SelfProtect();

    public static SelfProtect getDefault() {
        return DEFAULT;
    }

    /**
     * Reminds once, on the first screen that asks, when this phone has such a list.
     */
    public void init(Activity activity) {
        if (hasProtect(activity) && CCXUtil.getPara(REMINDED_KEY, activity).isEmpty()) {
            CCXUtil.savePara(activity, REMINDED_KEY, "yes");
            remindProtect(activity);
        }
    }

    /**
     * Whether this phone's maker has a keep-alive list this app can open.
     */
    public boolean hasProtect(Context context) {
        return getProtectIntent(context) != null;
    }

    /**
     * Explains, then opens the keep-alive list.
     */
    public void remindProtect(final Activity activity) {
        final Intent intent = getProtectIntent(activity);
        if (intent == null) {
            return;
        }
        new CCXDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(intent);
            }
        }, "为了收音机和提醒在后台不被系统清理，请在接下来的设置中允许本应用后台运行（加入白名单）", false).show();
    }

    private Intent getProtectIntent(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] screen : SCREENS) {
            if (maker.contains(screen[0])) {
                Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]));
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    return intent;
                }
            }
        }
        return null;
    }
}
