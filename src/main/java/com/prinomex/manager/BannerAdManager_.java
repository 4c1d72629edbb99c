/*
 * Builds a new BannerAdManager on each getInstance_ call and injects its AdManager through
 * AdManager_.getInstance_ with the stored context and target. In the one-argument constructor the
 * target is still null at that point. rebind swaps the context and fetches a fresh AdManager.
 */
package com.prinomex.manager;

import android.content.Context;

public final class BannerAdManager_ extends BannerAdManager {
    private Object injectedTarget;
    private Context context;

    private BannerAdManager_(Context context) {
        this.context = context;
        initAdManager();
    }

    private BannerAdManager_(Context context, Object injectedTarget) {
        this.context = context;
        this.injectedTarget = injectedTarget;
        initAdManager();
    }

    private void initAdManager() {
        adManager = AdManager_.getInstance_(context, injectedTarget);
    }

    public void rebind(Context context) {
        this.context = context;
        initAdManager();
    }

    public static BannerAdManager_ getInstance_(Context context) {
        return new BannerAdManager_(context);
    }

    public static BannerAdManager_ getInstance_(Context context, Object target) {
        return new BannerAdManager_(context, target);
    }
}
