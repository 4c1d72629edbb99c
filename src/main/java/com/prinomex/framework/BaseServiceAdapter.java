/*
 * Service counterpart of BaseActivityAdapter: it stores the package name, apk path and UiContext
 * for a plugin service and forwards that service's start requests as intents aimed at HostActivity
 * or HostService. HostHelper creates the instance rather than the system, so these fields are
 * filled only through the setters, and both start methods need setPackageInfo to have run first.
 */
package com.prinomex.framework;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class BaseServiceAdapter extends Service {
    private String mPackageName;
    private String mApkPathInApp;
    // 采用Context的封装类
    private UiContext mContext;

    /**
     * Unlike the activity adapter, this returns null until setUIContext is called, and
     * IServiceAdapter uses that null to decide whether it runs hosted or standalone.
     */
    public Context getUIContext() {
        return mContext;
    }

    // 设置包信息
    public void setPackageInfo(String mPackageName, String mApkPathInApp) {
        this.mApkPathInApp = mApkPathInApp;
        this.mPackageName = mPackageName;
    }

    public void setUIContext(UiContext context) {
        this.mContext = context;
    }

    protected void startActivity(Intent intent, Context context) {
        Bundle bundle = intent.getExtras();
        Intent hostIntent = new Intent(context, HostActivity.class);
        hostIntent.putExtra(FrameworkConstants.EXTR_TARGET_ACTIVITY, intent.getComponent().getClassName());
        hostIntent.putExtra(FrameworkConstants.EXTR_PACKAGE_INFO_NAME, mPackageName);
        hostIntent.putExtra(FrameworkConstants.EXTR_APK_PATH, mApkPathInApp);
        if (bundle != null)
            hostIntent.putExtras(bundle);
        context.startActivity(hostIntent);
    }

    /**
     * Packages the intent the same way as startActivity; HostService then hands it to
     * ServiceManager, which keys the running instance by the target class name.
     */
    protected void startService(Intent intent, Context context) {
        Bundle bundle = intent.getExtras();
        Intent hostIntent = new Intent(context, HostService.class);
        hostIntent.putExtra(FrameworkConstants.EXTR_TARGET_SERVICE, intent.getComponent().getClassName());
        hostIntent.putExtra(FrameworkConstants.EXTR_PACKAGE_INFO_NAME, mPackageName);
        hostIntent.putExtra(FrameworkConstants.EXTR_APK_PATH, mApkPathInApp);
        if (bundle != null)
            hostIntent.putExtras(bundle);
        context.startService(hostIntent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
