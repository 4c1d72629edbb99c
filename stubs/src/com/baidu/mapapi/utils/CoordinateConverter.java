// Stand-in for the Baidu Map SDK's CoordinateConverter (not served).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Every coordinate here is in the one system the stand-ins use, so conversion returns the point
 * unchanged.
 */
public class CoordinateConverter {
    public enum CoordType { GPS }

    private LatLng source;

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng point) {
        source = point;
        return this;
    }

    public LatLng convert() {
        return source;
    }
}
