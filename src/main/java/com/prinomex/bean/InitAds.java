/*
 * Packs up to three feed ads into Detail1 to Detail3, each as title, description, image mode and
 * interaction type joined by "|".
 */
package com.prinomex.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.prinomex.util.UserUtil;

import java.util.List;

public class InitAds {
    public String Detail1 = "";
    public String Detail2 = "";
    public String Detail3 = "";
    /**
     * Read from the current user when the object is created; hasValue is transient, so Java
     * serialization skips it.
     */
    public long ID = UserUtil.getCurrentUserID();
    public transient boolean hasValue;

    /**
     * A non-List argument or an empty list leaves all three details empty and hasValue false; the
     * elements are cast to TTFeedAd without a check.
     */
    public InitAds(Object object) {
        if (object instanceof List) {
            List<TTFeedAd> ads = (List<TTFeedAd>) object;
            if (!ads.isEmpty()) {
                hasValue = true;
                for (int i = 0; i < ads.size(); i++) {
                    TTFeedAd ad = ads.get(i);
                    String s = getDetail(ad);
                    // Indexes 0 and 1 fill the first two fields and every later ad overwrites
                    // Detail3, so with five ads Detail3 holds the fifth.
                    if (i == 0) {
                        Detail1 = s;
                    } else if (i == 1) {
                        Detail2 = s;
                    } else {
                        Detail3 = s;
                    }
                }
            }
        }
    }

    private String getDetail(TTFeedAd ad) {
        return ad.getTitle() + "|" + ad.getDescription() + "|" + ad.getImageMode() + "|" + ad.getInteractionType();
    }
}
