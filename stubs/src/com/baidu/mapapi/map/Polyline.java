// Stand-in for the Baidu Map SDK's Polyline (not served): a line kept in memory.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
    final PolylineOptions options;

    Polyline(PolylineOptions options) {
        this.options = options;
    }
}
