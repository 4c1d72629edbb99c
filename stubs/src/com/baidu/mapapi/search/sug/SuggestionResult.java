// Stand-in for the Baidu Map SDK's SuggestionResult (not served): place names for a typed word.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class SuggestionResult extends SearchResult {
    final ArrayList<SuggestionInfo> suggestions = new ArrayList<>();

    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
