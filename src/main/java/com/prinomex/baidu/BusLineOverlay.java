package com.prinomex.baidu;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;
import com.prinomex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bus line on the map: a marker per station and the line through them.
 */
public class BusLineOverlay extends OverlayManager {

    private BusLineResult busLineResult;

    public BusLineOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(BusLineResult result) {
        busLineResult = result;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        if (busLineResult == null || busLineResult.getStations() == null) {
            return null;
        }
        List<OverlayOptions> options = new ArrayList<>();
        List<LatLng> points = new ArrayList<>();
        for (BusLineResult.BusStation station : busLineResult.getStations()) {
            options.add(new MarkerOptions().position(station.getLocation()).title(station.getTitle())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.v2_map_icon_bybus)).anchor(0.5f, 0.5f).zIndex(10));
            points.add(station.getLocation());
        }
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(Color.argb(178, 0, 78, 255)));
        }
        return options;
    }

    /**
     * Station taps are left to the screen (false: not consumed).
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
