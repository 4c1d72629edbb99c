// Stand-in for the Baidu Panorama SDK's MKGeneralListener (not served).
package com.baidu.lbsapi;

public interface MKGeneralListener {
    void onGetPermissionState(int error);
}
