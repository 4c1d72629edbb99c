// Stand-in for the Baidu Panorama SDK's PanoramaView (not served).
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A plain view, draws nothing; no panorama data can be had, so every load ends in
 * onLoadPanoramaError.
 */
public class PanoramaView extends FrameLayout {
    public enum ImageDefinition { ImageDefinitionMiddle }

    private PanoramaViewListener listener;

    public PanoramaView(Context context) {
        super(context);
    }

    public void setPanoramaImageLevel(ImageDefinition definition) {
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    public void setPanorama(double longitude, double latitude) {
        fail();
    }

    public void setPanoramaByUid(String uid, int type) {
        fail();
    }

    private void fail() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadPanoramaBegin();
                    listener.onLoadPanoramaError("{\"error\":\"no panorama data\"}");
                }
            }
        });
    }

    public void setIndoorAlbumVisible() {
    }

    public void destroy() {
        listener = null;
    }
}
