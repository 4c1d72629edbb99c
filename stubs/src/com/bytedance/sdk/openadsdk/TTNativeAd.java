// Stand-in for the Pangle (CSJ) ads SDK's TTNativeAd (not served): the stand-in never delivers one.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTNativeAd {

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    String getTitle();

    String getDescription();

    int getImageMode();

    int getInteractionType();
}
