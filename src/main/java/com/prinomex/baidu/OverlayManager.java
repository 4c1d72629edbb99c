package com.prinomex.baidu;

import com.baidu.mapapi.map.BaiduMap;

/**
 * The overlay group (MapOverlayGroup) under the name the overlays on the track map extend.
 */
public abstract class OverlayManager extends MapOverlayGroup {

    public OverlayManager(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
