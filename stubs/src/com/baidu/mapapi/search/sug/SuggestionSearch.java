// Stand-in for the Baidu Map SDK's SuggestionSearch (not served).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.LocalData;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Suggests the names of the places held by LocalData that hold the typed word, nearest first when
 * a location is given.
 */
public class SuggestionSearch {
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        final SuggestionResult result = new SuggestionResult();
        for (PoiInfo info : LocalData.findPlaces(option.keyword, option.city, option.location, 0)) {
            SuggestionResult.SuggestionInfo suggestion = new SuggestionResult.SuggestionInfo();
            suggestion.key = info.name;
            suggestion.city = info.city;
            suggestion.district = info.area;
            result.suggestions.add(suggestion);
        }
        if (result.suggestions.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetSuggestionResult(result);
                }
            }
        });
    }
}
