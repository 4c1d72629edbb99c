/*
 * Holds the overlay options that the base OverlayManager draws on a Baidu map, filled by addData
 * and emptied by clearList. A marker click centers the map and shows a popup with the marker title
 * just above its icon; tapping the popup hides it. A stored time string and target let callers
 * check whether the shown track already matches.
 */
package com.prinomex.manager;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.prinomex.R;
import com.prinomex.baidu.OverlayManager;
import com.prinomex.dao.Target;

import java.util.ArrayList;
import java.util.List;

public class LiOverlayManager extends OverlayManager {
    private Context context;
    private BaiduMap baiduMap;
    private List<OverlayOptions> overlayOptionsList = new ArrayList<>();
    private int endIconHeight;
    private int waitIconHeight;
    private int positionIconHeight;
    private String currentTime = "";
    private Target currentTarget;

    public LiOverlayManager(BaiduMap baiduMap, Context context) {
        super(baiduMap);
        this.baiduMap = baiduMap;
        this.context = context;

        // Icon heights are read once here so each marker click can offset its popup without
        // loading drawables.
        endIconHeight = context.getResources().getDrawable(R.drawable.icon_track_navi_end).getIntrinsicHeight();
        waitIconHeight = context.getResources().getDrawable(R.drawable.icon_track_navi_wait).getIntrinsicHeight();
        positionIconHeight = context.getResources().getDrawable(R.drawable.position).getIntrinsicHeight();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Button button = new Button(context);
        button.setBackgroundResource(R.drawable.popup);
        button.setText(marker.getTitle());
        button.setTextColor(Color.parseColor("#000000"));

        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(marker.getPosition()));

        // The marker's extra info must carry an int "Type" to choose the icon height.
        int yOffset = getIconOffset(marker.getExtraInfo().getInt("Type"));

        // The offset is negated to place the window above the icon rather than below it.
        final InfoWindow infoWindow = new InfoWindow(button, marker.getPosition(), -yOffset);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baiduMap.hideInfoWindow();
            }
        });

        baiduMap.showInfoWindow(infoWindow);

        // Returns false so the event is not reported as consumed.
        return false;
    }

    /**
     * Type 0 and 1 use half their icon's height, and any other type uses the full end icon height.
     */
    private int getIconOffset(int type) {
        if (type == 0) {
            return positionIconHeight / 2;
        } else if (type == 1) {
            return waitIconHeight / 2;
        } else {
            return endIconHeight;
        }

    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        return overlayOptionsList;
    }

    public void addData(OverlayOptions optionsList) {
        overlayOptionsList.add(optionsList);
    }

    public void clearList() {
        overlayOptionsList.clear();
    }

    public boolean isEqualTime(String str) {
        return currentTime.equals(str);
    }

    public int size() {
        return overlayOptionsList.size();
    }

    public void setTime(String str) {
        currentTime = str;
    }

    public void setCurrentTarget(Target target) {
        currentTarget = target;
    }

    public boolean isEqualTarget(Target target) {
        // False if either target is null; otherwise compares IDs as long values, not Long objects.
        return currentTarget != null && target != null && currentTarget.getID().longValue() == target.getID().longValue();
    }
}
