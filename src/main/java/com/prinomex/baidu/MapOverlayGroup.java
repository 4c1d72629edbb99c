package com.prinomex.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图中临时点的图层组
 */
public abstract class MapOverlayGroup implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

	BaiduMap baiduMap = null;// 图层在哪个地图中
	private List<OverlayOptions> pendingOptions = null;// options waiting to be added to the map
	/**
	 * Holds only what this group added, so removing it leaves other layers on the shared map
	 * untouched.
	 */
	List<Overlay> overlays = null;// overlays this group has added to the map

	/**
	 * @param baiduMap
	 *            图层在哪个地图中
	 */
	public MapOverlayGroup(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
		pendingOptions = new ArrayList<OverlayOptions>();
		// Always true in the constructor, since the field starts as null.
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}

	/**
	 * add pendingOptions to overlays, and add overlays to baiduMap
	 */
	public final void addToMap() {
		// With no map every operation is a no-op.
		if (baiduMap == null)
			return;

		// Clearing first keeps repeated calls from stacking duplicate overlays.
		removeFromMap();// 只清理本图层组的overlays，因为baiduMap中的overlays也包含别的图层

		// getOverlayOptions is called twice, so subclasses should return the same list each time.
		if (getOverlayOptions() != null) {
			pendingOptions.addAll(getOverlayOptions());
		}

		for (OverlayOptions o : pendingOptions) {
			overlays.add(baiduMap.addOverlay(o));
		}
	}

	/**
	 * removes this group's overlays from baiduMap
	 */
	public final void removeFromMap() {
		if (baiduMap == null)
			return;

		for (Overlay overlay : overlays) {
			overlay.remove();
		}

		pendingOptions.clear();
		overlays.clear();
	}

	/**
	 * 将图层显示到可视范围内
	 */
	public void zoomToSpan() {
		if (baiduMap == null)
			return;

		// With no overlays the camera is left unchanged.
		if (overlays.size() > 0) {
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			// ignore overlays without a position, such as line overlays
			for (Overlay o : overlays) {
				// Only markers add points to the bounds.
				if (o instanceof Marker) {
					Marker m = (Marker) o;
					builder.include(m.getPosition());
				}
			}

			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	/**
	 * @return sub-class should return a list of overlay option that would be added to the baiduMap
	 */
	public abstract List<OverlayOptions> getOverlayOptions();
}
