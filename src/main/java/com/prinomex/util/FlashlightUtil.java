package com.prinomex.util;

import android.content.Context;
import android.hardware.camera2.CameraManager;

import com.prinomex.CCXApplication;

/**
 * The torch of the back camera.
 */
public class FlashlightUtil {

    /**
     * Leaving the tools screen switches the torch off.
     */
    public void onDestroy() {
        try {
            CameraManager manager = (CameraManager) CCXApplication.getInstance().getSystemService(Context.CAMERA_SERVICE);
            String[] ids = manager.getCameraIdList();
            if (ids.length > 0) {
                manager.setTorchMode(ids[0], false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
