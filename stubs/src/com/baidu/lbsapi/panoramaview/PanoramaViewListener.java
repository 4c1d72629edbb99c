// Stand-in for the Baidu Panorama SDK's PanoramaViewListener (not served).
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onMessage(String message, int code);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();

    void onDescriptionLoadEnd(String json);
}
