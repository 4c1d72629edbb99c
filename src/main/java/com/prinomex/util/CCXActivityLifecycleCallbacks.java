/*
 * Counts created and resumed activities to tell whether the app is in front and how long it was in
 * the background. When the last resumed activity pauses, the time is recorded. The next resume
 * checks that time before counting itself and, after at least 30 minutes away, launches
 * SplashActivity_ in splash-only mode. Events arrive only once this is registered as the
 * Application's lifecycle callbacks.
 */
package com.prinomex.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.SplashActivity_;

import java.util.concurrent.atomic.AtomicInteger;

public class CCXActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private AtomicInteger createdCount = new AtomicInteger(0);
    private AtomicInteger resumedCount = new AtomicInteger(0);
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private long timeoutMillis = 30*60*1000;//30分钟
    private long pausedTime = 0;

    /**
     * All conditions must hold: an activity still created, none resumed (returning from
     * background, not switching screens), a recorded pause, at least timeoutMillis elapsed, a
     * logged-in user and a non-empty "Useless" setting. Clearing pausedTime first stops a later
     * resume from launching it again.
     */
    private void showSplashIfTimeout(Activity activity){
        //超时重新开屏
        if(createdCount.get() >= 1 && resumedCount.get() == 0 && pausedTime > 0 && (System.currentTimeMillis() - pausedTime) >= timeoutMillis
                && UserUtil.getCurrentUser() != null && !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Useless"))){
            pausedTime = 0;
            SplashActivity_.intent(activity).setOnlySplash(true).start();
        }
    }

    public boolean isFront() {
        return this.resumedCount.get() > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.createdCount.addAndGet(1);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The check runs before the increment because it needs resumedCount still at 0; after the
        // increment it would never fire.
        this.showSplashIfTimeout(activity);
        this.resumedCount.addAndGet(1);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // A pause without a counted resume would drive the count negative, so it is clamped to 0.
        // Reaching 0 means no activity is in front, so that moment becomes the background start
        // time.
        int resumed = this.resumedCount.decrementAndGet();
        if (resumed < 0) {
            this.resumedCount.set(0);
            resumed = 0;
        }
        if (resumed == 0) {
            this.pausedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        int created = this.createdCount.decrementAndGet();
        if (created < 0) {
            this.createdCount.set(0);
        }
    }
}
