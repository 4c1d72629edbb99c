// Stand-in for the Baidu Map SDK's OnGetBusLineSearchResultListener (not served).
package com.baidu.mapapi.search.busline;

public interface OnGetBusLineSearchResultListener {
    void onGetBusLineResult(BusLineResult result);
}
