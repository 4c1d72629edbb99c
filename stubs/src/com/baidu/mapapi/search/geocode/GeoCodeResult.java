// Stand-in for the Baidu Map SDK's GeoCodeResult (not served): the point of an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;

    /** Null when the address was not found. */
    public LatLng getLocation() {
        return location;
    }
}
