// Stand-in for the Tencent GDT ads SDK's UnifiedBannerView (not served).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * An empty view; the stand-in serves no ads, so each load answers onNoAD on the main thread.
 */
public class UnifiedBannerView extends FrameLayout {
    private UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> tags) {
        super(activity);
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(1, "no ad"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
