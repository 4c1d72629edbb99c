// Stand-in for the Baidu Map SDK's MapStatusUpdate (not served): a change of centre, zoom or span.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** Bounds centre the map and pick the largest zoom at which they fit a width x height view. */
    MapStatus apply(MapStatus current, int width, int height) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        if (bounds != null && bounds.northeast != null) {
            LatLng ne = bounds.northeast, sw = bounds.southwest;
            newTarget = new LatLng((ne.latitude + sw.latitude) / 2, (ne.longitude + sw.longitude) / 2);
            if (width > 0 && height > 0) {
                double cos = Math.cos(Math.toRadians(newTarget.latitude));
                double degPerPx = Math.max((ne.longitude - sw.longitude) / width,
                        (ne.latitude - sw.latitude) / (height * cos));
                newZoom = degPerPx <= 0 ? 21 : (float) Math.max(3, Math.min(21,
                        Math.floor(Math.log(BaiduMap.DEG_PER_PX_AT_ZOOM_0 / degPerPx) / Math.log(2))));
            }
        }
        return new MapStatus(newTarget, newZoom);
    }
}
