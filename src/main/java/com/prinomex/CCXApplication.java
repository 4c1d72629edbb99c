/*
 * Application subclass that runs the app's startup work only in the main process and then serves
 * as a global access point. attachBaseContext calls SlowerDeviceManager.start() and onCreate calls
 * end() after the main-process setup, so the two calls bracket that setup. The static instance,
 * the activity lifecycle callbacks and the database session are set up only in the process named
 * com.prinomex. In any other process, getInstance returns null. Activities report themselves
 * through setCurrentContext and setLastContextName.
 */
package com.prinomex;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.prinomex.base.BaseActivity;
import com.prinomex.dao.DaoSession;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.DAOManager;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.SDKManager;
import com.prinomex.manager.SlowerDeviceManager;
import com.prinomex.system.CrashHandlerSingleton;
import com.prinomex.util.CCXActivityLifecycleCallbacks;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.FileUtil;
import com.prinomex.util.ProcessUtil;
import com.prinomex.util.SystemSettingUtil;
import com.qw.soul.permission.SoulPermission;

public class CCXApplication extends MultiDexApplication {


    private static CCXApplication instance;
    private BaseActivity currentContext;
    private CCXActivityLifecycleCallbacks ccxActivityLifecycleCallbacks;
    private final DAOManager daoManager = new DAOManager();
    private String lastContextName;

    public synchronized static CCXApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        SlowerDeviceManager.INSTANCE.start();
        super.attachBaseContext(base);
    }

    public CCXActivityLifecycleCallbacks getCcxActivityLifecycleCallbacks() {
        return ccxActivityLifecycleCallbacks;
    }

    public BaseActivity getCurrentContext() {
        return currentContext;
    }

    public DaoSession getDaoSession() {
        return daoManager.getDaoSession();
    }

    public String getLastContextName() {
        return lastContextName;
    }



    @Override
    public void onCreate() {
        super.onCreate();


        String processName = ProcessUtil.getProcessName(this);

        // Only the main process runs the full initialization
        if ("com.prinomex".equals(processName)) {
            // Set before the later steps because the ArticleBgConfigManager_ call further down
            // reads it back through getInstance().
            instance = this;

            SoulPermission.init(this);
            FileUtil.initAppDirs(this);
            CCXUtil.initDeviceId(this);

            ccxActivityLifecycleCallbacks = new CCXActivityLifecycleCallbacks();
            this.registerActivityLifecycleCallbacks(ccxActivityLifecycleCallbacks);
            CacheUtil.clearGlideCache(this);


            CrashHandlerSingleton.getInstance(this).registerHandler(this);

            // Opens the database named sxdb; getDaoSession relies on this having run first.
            daoManager.initDaoSession(this, "sxdb");

            SDKManager.INSTANCE.init();

            ArticleBgConfigManager_.getInstance_(CCXApplication.getInstance()).getJsonData(this, null);
            // Pairs with start() in attachBaseContext; outside the main process only start() runs.
            SlowerDeviceManager.INSTANCE.end();
        }

        // Sits outside the process check, so it runs in every process of the app.
        SystemSettingUtil.closeAndroidPDialog();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the JVM for a collection when the system reports low memory; the call is only a
        // hint and may do nothing.
        System.gc();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ExitAppManager.normalExit();


    }

    public void setCurrentContext(BaseActivity currentContext) {
        this.currentContext = currentContext;
    }

    public void setLastContextName(BaseActivity lastContext) {
        // Keeps only the simple class name, so the activity object itself is not retained; a null
        // argument throws NullPointerException.
        lastContextName = lastContext.getClass().getSimpleName();
    }
}
