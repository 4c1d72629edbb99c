// Stand-in for the Baidu Map SDK's BaiduMap (not served).
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps overlays, the info window, the location data and the map status in memory, and calls the
 * listeners the app sets: status changes after each move, marker or map clicks on taps and long
 * clicks on long presses.
 */
public class BaiduMap {
    /** Degrees of longitude per pixel at zoom 0; each zoom level halves it. */
    static final double DEG_PER_PX_AT_ZOOM_0 = 360.0 / 256;
    private static final int TOUCH_SLOP_PX = 48;

    final List<Overlay> overlays = new ArrayList<>();
    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private MyLocationData locationData;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);

        void onMarkerDragStart(Marker marker);
    }

    public interface OnPolylineClickListener {
        boolean onPolylineClick(Polyline polyline);
    }

    BaiduMap(MapView view) {
        this.view = view;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public void clear() {
        overlays.clear();
        hideInfoWindow();
    }

    public void setMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        move(update);
    }

    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        move(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * The move is immediate; the view follows and the listener hears of it afterwards on the main
     * thread (the app moves the map from background threads too).
     */
    private void move(MapStatusUpdate update) {
        final MapStatus old = status;
        status = update.apply(old, view.getWidth(), view.getHeight());
        final MapStatus now = status;
        handler.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
                OnMapStatusChangeListener l = statusChangeListener;
                if (l != null) {
                    l.onMapStatusChangeStart(old);
                    l.onMapStatusChange(now);
                    l.onMapStatusChangeFinish(now);
                }
            }
        });
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        MapViewLayoutParams params = new MapViewLayoutParams.Builder().position(window.position)
                .yOffset(window.yOffset).build();
        view.addView(window.view, params);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    /** The location layer only draws; the data set with setMyLocationData is kept either way. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Markers can't be dragged on the stand-in map. */
    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
    }

    private double degPerPx() {
        return DEG_PER_PX_AT_ZOOM_0 / Math.pow(2, status.zoom);
    }

    Point toScreen(LatLng p) {
        double d = degPerPx(), cos = Math.cos(Math.toRadians(status.target.latitude));
        return new Point((int) (view.getWidth() / 2.0 + (p.longitude - status.target.longitude) / d),
                (int) (view.getHeight() / 2.0 - (p.latitude - status.target.latitude) / (d * cos)));
    }

    LatLng fromScreen(float x, float y) {
        double d = degPerPx(), cos = Math.cos(Math.toRadians(status.target.latitude));
        return new LatLng(status.target.latitude - (y - view.getHeight() / 2.0) * d * cos,
                status.target.longitude + (x - view.getWidth() / 2.0) * d);
    }

    /** A tap on (or just above) a marker goes to the marker listener, any other tap to the map's. */
    void tap(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && ((Marker) o).getPosition() != null) {
                Point p = toScreen(((Marker) o).getPosition());
                if (Math.abs(p.x - x) <= TOUCH_SLOP_PX && y <= p.y + TOUCH_SLOP_PX / 2 && y >= p.y - 2 * TOUCH_SLOP_PX) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick((Marker) o);
                    }
                    return;
                }
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreen(x, y));
        }
    }

    void longPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }
}
