/*
 * Turns a SuggestionSearchOption into request parameters when constructed, and returns the
 * endpoint string taken from the domain object.
 */
package com.baidu.platform.core.h;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapsdkplatform.comapi.util.CoordTrans;
import com.baidu.platform.base.e;

public class d extends e {
    public d(SuggestionSearchOption option) {
        a(option);
    }

    private void a(SuggestionSearchOption option) {
        this.a.a("query", option.mKeyword);
        this.a.a("region", option.mCity);
        // The location is optional. When the SDK coordinate type is GCJ02 the point is first
        // converted with CoordTrans.gcjToBaidu; otherwise its coordinates are sent unchanged.
        if (option.mLocation != null) {
            LatLng pt = new LatLng(option.mLocation.latitude, option.mLocation.longitude);
            if (SDKInitializer.getCoordType() == CoordType.GCJ02) {
                pt = CoordTrans.gcjToBaidu(pt);
            }
            // Latitude comes first and longitude second, joined by a comma: 39.9 and 116.4 give
            // "39.9,116.4".
            this.a.a("location", pt.latitude + "," + pt.longitude);
        }
        this.a.a("city_limit", option.mCityLimit ? "true" : "false");
        this.a.a("from", "android_map_sdk");
        this.a.a("output", "json");
    }

    @Override
    public String a(com.baidu.platform.domain.c option) {
        return option.d();
    }
}
