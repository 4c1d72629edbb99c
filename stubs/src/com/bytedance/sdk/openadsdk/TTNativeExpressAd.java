// Stand-in for the Pangle (CSJ) ads SDK's TTNativeExpressAd (not served).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * The stand-in never delivers one.
 */
public interface TTNativeExpressAd {

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    void setSlideIntervalTime(int intervalMs);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void render();

    void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback);

    void destroy();
}
