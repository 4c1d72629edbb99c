/*
 * Shows a full-screen portrait camera preview that works as a magnifier, with buttons for zoom,
 * switching between back and front cameras, and the torch. The camera is opened in onCreate and
 * onResume and released in onPause and onDestroy, so the device camera is held only while the
 * screen is in front. While a camera is open, a Handler loop restarts the preview and triggers
 * autofocus every 3000 ms. Zoom is kept as a step from 0 to 5, scaled to the camera's maximum
 * zoom; switching cameras resets it to 0.
 */
package com.prinomex.ui;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CameraPreview;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.OSUtil;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

public class MagnifierActivity extends BaseActivity {
    private CameraPreview cameraPreview;
    private Camera camera = null;
    private Handler focusHandler;
    private ImageView flashIcon;
    /**
     * Zoom step from 0 to 5. It is reset to 0 whenever a camera is opened, because a newly opened
     * camera starts at its default zoom.
     */
    private int zoomLevel = 0;
    /**
     * 1 means a back-facing camera is in use and 0 means front-facing. switchCamera reads it to
     * pick which facing to look for next.
     */
    private int cameraFacing = 1;
    /**
     * Checked by the focus loop together with a non-null camera before it refocuses.
     */
    private boolean autoFocusEnabled = true;
    private CCXDialog permissionDialog;

    /**
     * Detaches the preview before stopping and releasing so the preview no longer drives a
     * released camera. Any exception is swallowed, so callers can call this at any time.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                cameraPreview.setCamera(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                // Clearing the field lets the next openCamera call open a fresh camera instead of
                // reusing a released one.
                camera = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * The dialog is built once and reused; a second call while it is showing does nothing, which
     * avoids stacking dialogs on repeated failures.
     */
    private void showPermissionDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) return;

        if (permissionDialog == null) {
            permissionDialog = new CCXDialog(this, null, R.drawable.icon_text_known_, getCameraPermissionTip(), true);
        }
        permissionDialog.show();
    }

    /**
     * Opens the camera only if none is held, so the call from onCreate followed by the one from
     * onResume reattaches the preview and restarts focusing without opening twice. Camera.open()
     * returns the first back-facing camera, hence cameraFacing is set to 1.
     */
    private void openCamera() {
        try {
            if (camera == null) {
                camera = Camera.open();
                cameraFacing = 1;
                zoomLevel = 0;
            }
            cameraPreview.setCamera(camera);
            startFocusLoop();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or attach is treated as a missing camera permission.
            showPermissionDialog();
        }
    }

    private void startFocusLoop() {
        // Clearing pending focus messages first keeps repeated calls from running several loops at
        // once.
        cancelFocusLoop();
        focusHandler.sendEmptyMessageDelayed(1001, 3000);
    }

    private void cancelFocusLoop() {
        if (focusHandler == null) return;
        focusHandler.removeMessages(1001);
    }

    /**
     * Scans the camera list for the first camera facing the other way from cameraFacing, releases
     * the current one, opens that index and restarts the preview on the same surface. If no camera
     * faces the other way, nothing changes.
     */
    void switchCamera() {
        if (camera == null) return;

        try {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            for (int index = 0; index < numberOfCameras; index++) {
                Camera.getCameraInfo(index, cameraInfo);

                if (cameraFacing == 1) {
                    MobclickAgent.onEvent(this, "event_target_click_magnifier_to_front");
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera.stopPreview();
                        releaseCamera();
                        camera = Camera.open(index);
                        try {
                            camera.setPreviewDisplay(cameraPreview.getLouisSurfaceHolder());
                            cameraPreview.setCamera(camera);
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                        camera.startPreview();
                        cameraFacing = 0;
                        zoomLevel = 0;

                        // On this one device model, switching to the front camera also steps the
                        // zoom once, leaving zoomLevel at 1.
                        if (MIUIUtils.isMIUI() && Build.MODEL.equals("MI 5")) {
                            zoomIn();
                        }
                        // A newly opened camera starts with its flash off, so the icon is reset to
                        // match.
                        flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_off));
                        break;
                    }
                } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    camera.stopPreview();
                    releaseCamera();
                    camera = Camera.open(index);
                    try {
                        camera.setPreviewDisplay(cameraPreview.getLouisSurfaceHolder());
                        cameraPreview.setCamera(camera);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        showPermissionDialog();
                    }
                    camera.startPreview();
                    cameraFacing = 1;
                    zoomLevel = 0;
                    flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_off));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a permission hint whose settings path matches the vendor system detected by MIUIUtils
     * or OSUtil, with a generic path otherwise.
     */
    public String getCameraPermissionTip() {
        if (MIUIUtils.isMIUI()) {
            return "寸草心无权启动您的摄像头。您需要在手机的“安全中心->授权管理”中允许寸草心启动摄像头才可以正常使用哦。";
        } else if (OSUtil.isEMUI()) {
            return "寸草心无权启动您的摄像头。您需要在手机的“手机管家->权限管理”中允许寸草心启动摄像头才可以正常使用哦。";
        }
        return "寸草心无权启动您的摄像头。您需要在手机的“系统设置->应用权限管理”中允许启动摄像头才可以正常使用哦。";
    }

    /**
     * Toggles only between "off" and "torch". Any other flash mode, including null on a camera
     * without flash, leaves the parameters untouched and shows a not-supported toast.
     */
    public void toggleFlash() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if ("off".equals(parameters.getFlashMode())) {
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_on));
            } else if ("torch".equals(parameters.getFlashMode())) {
                parameters.setFlashMode("off");
                camera.setParameters(parameters);
                flashIcon.setImageDrawable(getResources().getDrawable(R.drawable.camera_flash_off));
            } else {
                ToastMaster.makeText(getApplicationContext(), "当前不支持闪光灯", Toast.LENGTH_LONG, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void zoomOut() {
        if (camera == null) return;

        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) return;

            // At step 0 the value is clamped and a toast is shown instead of zooming.
            if (zoomLevel <= 0) {
                zoomLevel = 0;
                ToastMaster.makeText(getApplicationContext(), "已到最小级别", Toast.LENGTH_LONG, 2);
                return;
            }
            zoomLevel--;
            // The step is mapped onto the camera's range: with getMaxZoom() of 30 and zoomLevel 2,
            // (int)(2 / 5 * 30) gives zoom index 12; step 0 always gives 0.
            parameters.setZoom((int) (zoomLevel * 1.0f / 5 * parameters.getMaxZoom()));
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void zoomIn() {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (!parameters.isZoomSupported()) return;
            // Step 5 is the ceiling; at 5 the zoom index equals getMaxZoom().
            if (zoomLevel >= 5) {
                zoomLevel = 5;
                ToastMaster.makeText(getApplicationContext(), "已放大到最大级别", Toast.LENGTH_LONG, 2);
                return;
            }
            zoomLevel++;
            parameters.setZoom((int) (zoomLevel * 1.0f / 5 * parameters.getMaxZoom()));
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Click handler for the four control buttons, dispatched by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_iv_zoom_in:
                zoomIn();
                MobclickAgent.onEvent(this, "event_target_click_magnifier_zoom_in");
                return;

            case R.id.id_iv_zoom_out:
                zoomOut();
                return;

            case R.id.id_iv_change:
                switchCamera();
                return;

            case R.id.id_iv_flash_switch:
                toggleFlash();
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_magnifier);

        // Without camera hardware the method returns early, so the focus handler and preview view
        // are left unset.
        if (!CCXUtil.checkCameraHardware(this)) {
            ToastMaster.makeText(getApplicationContext(), "设备没有摄像头", Toast.LENGTH_LONG, 2);
            return;
        }

        flashIcon = findViewById(R.id.id_iv_flash_switch);
        // Periodically restarts the preview and refocuses while the camera is open
        focusHandler = new Handler() {
            public void handleMessage(Message message) {
                if (message.what == 1001) {
                    try {
                        // Refocuses only when a camera is open, autoFocusEnabled is set and the
                        // camera reports a non-empty flash mode; autoFocus is given no callback.
                        if ((camera != null) && (autoFocusEnabled) && (!TextUtils.isEmpty(camera.getParameters().getFlashMode()))) {
                            camera.startPreview();
                            camera.autoFocus(null);
                        }
                        // Reschedules whether or not it refocused, so the loop keeps running until
                        // cancelFocusLoop; an exception before this line ends the loop.
                        focusHandler.sendEmptyMessageDelayed(1001, 3000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        Log.d("CameraSurfaceView", "CameraSurfaceView onCreate currentThread : " + Thread.currentThread());
        cameraPreview = findViewById(R.id.camera_preview);
        openCamera();
    }

    @Override
    protected void onDestroy()
    {
        releaseCamera();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the focus loop before releasing so no queued message reaches the camera after it
        // is gone.
        cancelFocusLoop();
        releaseCamera();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reopens the camera released in onPause and restarts the focus loop.
        openCamera();
    }
}
