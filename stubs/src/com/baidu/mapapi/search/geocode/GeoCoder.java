// Stand-in for the Baidu Map SDK's GeoCoder (not served).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.LocalData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Turns addresses into points and points into addresses using the places held by LocalData; a
 * point more than 1 km from every place has no address.
 */
public class GeoCoder {
    private static final int REVERSE_RANGE_METRES = 1000;
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        PoiInfo place = LocalData.placeForAddress(option.city, option.address);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.location = place.location;
        }
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        PoiInfo place = option.location == null ? null : LocalData.nearest(option.location, REVERSE_RANGE_METRES);
        if (place == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            result.address = place.address;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            // Both cities held are municipalities: the province is the city.
            result.addressDetail.province = place.city;
            result.addressDetail.city = place.city;
            result.addressDetail.district = place.area;
        }
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }

    /** After destroy no answer is delivered any more. */
    public void destroy() {
        listener = null;
    }
}
