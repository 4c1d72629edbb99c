/*
 * Decides whether a newer app build exists and shows the upgrade dialog. It compares the
 * Version_code setting with the installed version code, picks the 64-bit or 32-bit APK URL, and
 * treats any Upgrade setting other than "N" as a forced upgrade. Showing an optional upgrade
 * stores today's date so valiate can skip it for the rest of that day; one UpdateManager is kept
 * and given the newest context each time.
 */
package com.prinomex.manager;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.ToastMaster;

import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class VersionManager {
    /**
     * Created on the first dialog and reused; its APK URL and force flag are fixed then, and later
     * calls only update its context.
     */
    private UpdateManager updateManager;

    public VersionManager() {
        super();
    }

    private String getApkUrl() {
        String apkUrl;
        if (RomUtils.is64bit()) {
            apkUrl = SystemSettingManager.getUrlByKey("APK64");
        } else {
            apkUrl = SystemSettingManager.getUrlByKey("APK32");
        }
        return apkUrl;
    }

    /**
     * An empty Version_code counts as 0, which is never newer; a setting of "42" with 41 installed
     * gives true. A non-numeric setting throws NumberFormatException.
     */
    public boolean hasNewVersion() {
        String codeTemp = SystemSettingManager.getUrlByKey("Version_code");
        int codeInt = TextUtils.isEmpty(codeTemp)? 0 : Integer.valueOf(codeTemp);
        return codeInt > CCXUtil.getVersionCode(CCXApplication.getInstance());
    }

    /**
     * True unless the stored date string equals today's date in yyyy-MM-dd form.
     */
    public boolean isNeedShowToday(Context context) {
        String todayDate = CCXUtil.getPara("IS_SHOW_UPGRAGE_DIALOG_TODAY", context);
        return !todayDate.equals(CCXUtil.getFormatDate("yyyy-MM-dd"));
    }

    /**
     * Shows the dialog whenever a newer version exists, without the once-a-day check; returns null
     * otherwise.
     */
    public Dialog showDialog(Context context) {
        String codeTemp = SystemSettingManager.getUrlByKey("Version_code");
        String apkUrl = getApkUrl();
        // A missing Upgrade setting also counts as forced, since only exactly "N" marks an
        // optional upgrade.
        boolean isForceUpgrade = !"N".equals(SystemSettingManager.getUrlByKey("Upgrade"));
        Dialog dialog = null;

        int codeInt = TextUtils.isEmpty(codeTemp)? 0 : Integer.valueOf(codeTemp);
        if (codeInt > CCXUtil.getVersionCode(CCXApplication.getInstance())) {
            if (this.updateManager == null) {
                this.updateManager = new UpdateManager(context, apkUrl, isForceUpgrade);
            } else {
                this.updateManager.setContext(context);
            }
            dialog = this.updateManager.showNoticeDialog();

            if (!isForceUpgrade) {
                CCXUtil.savePara(context, "IS_SHOW_UPGRAGE_DIALOG_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
            }
        }
        return dialog;
    }

    /**
     * Returns null early only for an optional upgrade already seen today when no toast is wanted;
     * a forced upgrade or a manual check goes on. With no newer version, a manual check shows a
     * long toast saying the current version is the latest.
     */
    public Dialog valiate(boolean showToastIfLatest, Context context) {
        String codeTemp = SystemSettingManager.getUrlByKey("Version_code");
        String apkUrl = getApkUrl();
        boolean isForceUpgrade = !"N".equals(SystemSettingManager.getUrlByKey("Upgrade"));
        Dialog dialog = null;

        if (!isForceUpgrade && !showToastIfLatest && !isNeedShowToday(context)) {
            return null;
        }

        int codeInt = TextUtils.isEmpty(codeTemp)? 0 : Integer.valueOf(codeTemp);
        if (codeInt > CCXUtil.getVersionCode(CCXApplication.getInstance())) {
            if (this.updateManager == null) {
                this.updateManager = new UpdateManager(context, apkUrl, isForceUpgrade);
            } else {
                this.updateManager.setContext(context);
            }
            dialog = this.updateManager.showNoticeDialog();

            if (!isForceUpgrade) {
                CCXUtil.savePara(context, "IS_SHOW_UPGRAGE_DIALOG_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
            }
        } else if (showToastIfLatest) {
            ToastMaster.makeText(context, R.string.tips_dialog_current_is_new, Toast.LENGTH_LONG, 2);
        }
        return dialog;
    }
}
