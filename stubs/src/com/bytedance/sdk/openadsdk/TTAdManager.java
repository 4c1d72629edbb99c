// Stand-in for the Pangle (CSJ) ads SDK's TTAdManager (not served).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The stand-in serves no ads, so every request made through its TTAdNative answers onError on the
 * main thread.
 */
public class TTAdManager {
    /** Error code and message of every answer. */
    private static final int NO_AD = 1;
    private static final String NO_AD_MESSAGE = "no ad";

    private final Handler handler = new Handler(Looper.getMainLooper());

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }

            @Override
            public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeoutMs) {
                noAd(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(NO_AD, NO_AD_MESSAGE);
                    }
                });
            }
        };
    }

    private void noAd(Runnable answer) {
        handler.post(answer);
    }
}
