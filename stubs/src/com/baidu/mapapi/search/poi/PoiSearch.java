// Stand-in for the Baidu Map SDK's PoiSearch (not served).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.LocalData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * Searches the places held by LocalData by keyword, in a city or around a point, and answers page
 * by page.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        answer(LocalData.findPlaces(option.keyword, option.city, null, 0), option.pageNum, option.pageCapacity);
    }

    public void searchNearby(PoiNearbySearchOption option) {
        answer(LocalData.findPlaces(option.keyword, null, option.location, option.radius),
                option.pageNum, option.pageCapacity);
    }

    /** After destroy no answer is delivered any more. */
    public void destroy() {
        listener = null;
    }

    private void answer(List<PoiInfo> found, int pageNum, int pageCapacity) {
        final PoiResult result = new PoiResult(found, pageNum, pageCapacity);
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
