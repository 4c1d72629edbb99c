/*
 * Loads a banner ad view for an Activity and hands it to an IDataCallBack, choosing between two ad
 * SDKs. getCurrentConfigPlatformIsCCJ reads the "Ddz_banner_type" setting. When it is "C" and the
 * express-ad manager is obtainable, a banner express ad is requested and rendered; any load error,
 * empty result or render failure falls back to loadGdtBannerAd. Each path forwards show, click and
 * close events to the AdViewListener and reports them through AdManager.submitStatus, while adView
 * and nativeAd remember what was shown so destroy can release it.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mobads.AdViewListener;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.prinomex.system.AdSdkManager;
import com.prinomex.ui.GameDDZActivity;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.api.UiThreadExecutor;

@EBean
public class BannerAdManager {
    @Bean
    AdManager adManager;
    View adView;
    TTNativeExpressAd nativeAd;
    boolean usesCcjPlatform = true;
    /**
     * Set by getCurrentConfigPlatformIsCCJ from the activity type, and read by the fallback
     * banner's status reports to choose "D" or "R".
     */
    private boolean fromDdzActivity;

    /**
     * Creates the unified banner, starts its load and hands the view to dataCallBack at once,
     * before any ad has arrived. A later failure reaches the caller only through
     * listener.onAdFailed.
     */
    final void loadGdtBannerAd(final Activity activity, final AdViewListener listener, final IDataCallBack<View> dataCallBack) {
        UnifiedBannerView bv = new UnifiedBannerView(activity, "YOUR_GDT_BANNER_POS_ID", new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                listener.onAdFailed(adError.getErrorMsg());
                adManager.submitStatus("", "T", fromDdzActivity ? "D" : "R");
            }

            @Override
            public void onADReceive() {

            }

            @Override
            public void onADExposure() {
                listener.onAdShow(null);
                adManager.submitStatus("X", "T", fromDdzActivity ? "D" : "R");
            }

            @Override
            public void onADClosed() {
                listener.onAdClose(null);
            }

            @Override
            public void onADClicked() {
                listener.onAdClick(null);
                adManager.submitStatus("C", "T", fromDdzActivity ? "D" : "R");
            }

            @Override
            public void onADLeftApplication() {

            }
        }, null);
        bv.loadAD();
        adView = bv;
        dataCallBack.onSuccess(bv);
    }

    /**
     * Releases a unified banner if one is current, otherwise the express ad if one was loaded;
     * adView is cleared either way.
     */
    public void destroy() {
        if (null != adView && adView instanceof UnifiedBannerView) {
            ((UnifiedBannerView) adView).destroy();
        } else if (null != nativeAd) {
            nativeAd.destroy();
        }
        this.adView = null;
    }

    public void getBannerAdView(final Activity activity, final AdViewListener listener, final IDataCallBack<View> dataCallBack) {
        TTAdManager mTTAdManager = null;
        try {
            // A failed lookup is logged and leaves mTTAdManager null, which routes the request to
            // the fallback banner.
            mTTAdManager = AdSdkManager.getAdManager();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The platform check is evaluated first, so fromDdzActivity and usesCcjPlatform are
        // refreshed on every call even when no SDK manager was obtained.
        if (getCurrentConfigPlatformIsCCJ(activity) && mTTAdManager != null) {
            final TTAdNative mTTAdNative = mTTAdManager.createAdNative(activity);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_CSJ_BANNER_CODE_ID")
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(345.6F, 54.0F)
                    .setImageAcceptedSize(640, 100)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    adManager.submitCSJADError(String.valueOf(code), message, "O", "YOUR_CSJ_BANNER_CODE_ID");
                    loadGdtBannerAd(activity, listener, dataCallBack);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // A null or empty list gets the same fallback as a load error.
                    if (ads == null || ads.isEmpty()) {
                        loadGdtBannerAd(activity, listener, dataCallBack);
                        return;
                    }
                    // Only the first ad is used, matching setAdCount(1); it is kept in nativeAd so
                    // destroy can release it.
                    nativeAd = ads.get(0);
                    TTNativeExpressAd ad = ads.get(0);
                    // Carousel slides change every 20 * 1000 = 20000 ms.
                    ad.setSlideIntervalTime(20 * 1_000);
                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listener.onAdClick(null);
                            adManager.submitStatus("C", "C", "Z");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listener.onAdShow(null);
                            adManager.submitStatus("X", "C", "Z");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            try {
                                // The fallback is posted to the main thread with no delay, so the
                                // unified banner view is created there.
                                UiThreadExecutor.runTask("", new Runnable() {
                                    @Override
                                    public void run() {
                                        loadGdtBannerAd(activity, listener, dataCallBack);
                                    }
                                }, 0);
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Unlike the fallback path, this path calls dataCallBack only after
                            // rendering succeeds, passing the rendered view.
                            adView = view;
                            dataCallBack.onSuccess(view);
                        }
                    });
                    ad.render();
                    // Choosing a dislike option is reported to the listener as a close; showing or
                    // cancelling the dialog does nothing.
                    ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onShow() {

                        }

                        @Override
                        public void onSelected(int position, String value, boolean enforce) {
                            listener.onAdClose(null);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
            });
        } else {
            loadGdtBannerAd(activity, listener, dataCallBack);
        }
    }

    /**
     * Returns true only for the exact setting "C"; any other value or null selects the fallback
     * banner. As a side effect, it also records fromDdzActivity for the status reports.
     */
    public boolean getCurrentConfigPlatformIsCCJ(Context context) {
        fromDdzActivity = context instanceof GameDDZActivity;
        String type = SystemSettingManager.getUrlByKey("Ddz_banner_type");
        usesCcjPlatform = "C".equals(type);
        return usesCcjPlatform;
    }
}
