// Stand-in for the Baidu Map SDK's PoiDetailInfo (not served): the place's category tag.
package com.baidu.mapapi.search.core;

public class PoiDetailInfo {
    public String tag;
}
