// Stand-in for the Baidu Panorama SDK's BMapManager (not served): there is no engine to start.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        return true;
    }
}
