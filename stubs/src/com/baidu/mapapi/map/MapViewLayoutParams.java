// Stand-in for the Baidu Map SDK's MapViewLayoutParams (not served).
package com.baidu.mapapi.map;

import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Places a child view of the MapView at a point of the map.
 */
public class MapViewLayoutParams extends FrameLayout.LayoutParams {
    public enum ELayoutMode { mapMode }

    LatLng position;
    int yOffset;

    MapViewLayoutParams(int width, int height) {
        super(width, height);
    }

    public static class Builder {
        private int width = WRAP_CONTENT, height = WRAP_CONTENT, yOffset;
        private LatLng position;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder position(LatLng position) {
            this.position = position;
            return this;
        }

        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public Builder layoutMode(ELayoutMode mode) {
            return this;
        }

        public MapViewLayoutParams build() {
            MapViewLayoutParams params = new MapViewLayoutParams(width, height);
            params.position = position;
            params.yOffset = yOffset;
            return params;
        }
    }
}
