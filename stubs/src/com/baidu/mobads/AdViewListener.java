// Stand-in for the Baidu Mobads SDK's AdViewListener (not served).
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
    void onAdSwitch();

    void onAdShow(JSONObject info);

    void onAdReady(AdView adView);

    void onAdFailed(String reason);

    void onAdClose(JSONObject info);

    void onAdClick(JSONObject info);
}
