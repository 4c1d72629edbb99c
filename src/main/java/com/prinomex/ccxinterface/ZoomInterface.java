package com.prinomex.ccxinterface;

/**
 * Callback for zooming in and out.
 */
public interface ZoomInterface {
    void zoomIn();
    void zoomOut();
}
