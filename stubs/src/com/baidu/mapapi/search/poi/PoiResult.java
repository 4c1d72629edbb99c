// Stand-in for the Baidu Map SDK's PoiResult (not served): one page of the places found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> page;
    private final int total;

    PoiResult(List<PoiInfo> all, int pageNum, int pageCapacity) {
        total = all.size();
        int from = Math.min(total, pageNum * pageCapacity);
        page = new ArrayList<>(all.subList(from, Math.min(total, from + pageCapacity)));
        if (total == 0) {
            error = ERRORNO.RESULT_NOT_FOUND;
        }
    }

    public List<PoiInfo> getAllPoi() {
        return page;
    }

    public int getTotalPoiNum() {
        return total;
    }
}
