// Stand-in for the Baidu Map SDK's PoiInfo (not served): one place found by a search.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public enum POITYPE { POINT, BUS_STATION, BUS_LINE, SUBWAY_STATION, SUBWAY_LINE }

    public String uid;
    public String name;
    public POITYPE type;
    public String address;
    public String city;
    /** The district. */
    public String area;
    public String phoneNum;
    public LatLng location;
    public PoiDetailInfo poiDetailInfo;
}
