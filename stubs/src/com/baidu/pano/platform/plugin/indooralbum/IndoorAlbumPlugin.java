// Stand-in for the Baidu Panorama SDK's IndoorAlbumPlugin (not served).
package com.baidu.pano.platform.plugin.indooralbum;

import com.baidu.lbsapi.panoramaview.PanoramaView;

/**
 * There are no indoor albums to show.
 */
public class IndoorAlbumPlugin {
    private static final IndoorAlbumPlugin INSTANCE = new IndoorAlbumPlugin();

    public static IndoorAlbumPlugin getInstance() {
        return INSTANCE;
    }

    public void init() {
    }

    public void loadAlbumView(PanoramaView view, IndoorAlbumCallback.EntryInfo entry) {
    }
}
