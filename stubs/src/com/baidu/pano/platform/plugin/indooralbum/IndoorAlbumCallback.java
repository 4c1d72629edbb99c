// Stand-in for the Baidu Panorama SDK's IndoorAlbumCallback (not served).
package com.baidu.pano.platform.plugin.indooralbum;

public class IndoorAlbumCallback {

    public static class EntryInfo {
        public void setEnterPid(String enterPid) {
        }

        public void setExitUid(String exitUid) {
        }
    }
}
