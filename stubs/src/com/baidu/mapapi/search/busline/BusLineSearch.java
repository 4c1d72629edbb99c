// Stand-in for the Baidu Map SDK's BusLineSearch (not served).
package com.baidu.mapapi.search.busline;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalData;
import com.baidu.mapapi.search.core.SearchResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Looks the line up by uid among the lines held by LocalData.
 */
public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    /** A uid naming no line, or a line of another city, answers RESULT_NOT_FOUND. */
    public void searchBusLine(BusLineSearchOption option) {
        final BusLineResult result = new BusLineResult();
        Object[] row = LocalData.line(option.uid);
        if (row == null || (!TextUtils.isEmpty(option.city) && !LocalData.sameCity(option.city, LocalData.cityOf(option.uid)))) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.US);
            try {
                result.startTime = hhmm.parse((String) row[1]);
                result.endTime = hhmm.parse((String) row[2]);
            } catch (ParseException e) {
                throw new IllegalStateException(e);
            }
            for (int i = 3; i < row.length; i += 3) {
                result.stations.add(new BusLineResult.BusStation((String) row[i],
                        new LatLng((Double) row[i + 1], (Double) row[i + 2])));
            }
        }
        LocalData.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetBusLineResult(result);
                }
            }
        });
    }

    /** After destroy no answer is delivered any more. */
    public void destroy() {
        listener = null;
    }
}
