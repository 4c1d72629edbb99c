package com.prinomex.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;

/**
 * "+" and "-" buttons that zoom the given map one level in or out, within the map's levels.
 */
public class ZoomControlsView extends LinearLayout implements View.OnClickListener {

    private static final float MIN_ZOOM = 4;
    private static final float MAX_ZOOM = 21;

    private MapView mapView;
    private TextView zoomInButton, zoomOutButton;

    public ZoomControlsView(Context context) {
        this(context, null);
    }

    public ZoomControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        zoomInButton = createButton("+");
        zoomOutButton = createButton("-");
    }

    private TextView createButton(String text) {
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(24);
        button.setTextColor(Color.DKGRAY);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(this);
        LayoutParams params = new LayoutParams(size, size);
        params.bottomMargin = 1;
        addView(button, params);
        return button;
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public void onClick(View v) {
        if (mapView == null) {
            return;
        }
        BaiduMap map = mapView.getMap();
        float zoom = map.getMapStatus().zoom + (v == zoomInButton ? 1 : -1);
        zoom = Math.max(MIN_ZOOM, Math.min(zoom, MAX_ZOOM));
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
        zoomInButton.setEnabled(zoom < MAX_ZOOM);
        zoomOutButton.setEnabled(zoom > MIN_ZOOM);
    }
}
