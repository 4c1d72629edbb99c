/*
 * Handles camera and storage permission requests for AQAfterOrderActivity. Each request method
 * runs the activity's start method directly when the permission is held; otherwise it parks a
 * GrantableRequest in a static field and calls ActivityCompat.requestPermissions. The activity
 * passes the system's answer to onRequestPermissionsResult, which grants the parked request when
 * everything was granted. It then nulls the field, so each answer is consumed once.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AQAfterOrderActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 2 and 3 keep this helper's results apart from the other helpers' codes. Changing them to
   * collide would send one activity's answer to the wrong switch case.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 2;

  /**
   * Static, so a pending request outlives any single activity instance. It is replaced by each new
   * request that needs a prompt.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_STORAGE_PERMISSION = 3;

  private static GrantableRequest sdcardRequest;

  static void onRequestPermissionsResult(AQAfterOrderActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (cameraRequest != null) cameraRequest.grant();
        } else {
          // Reports the denial only when the system will show no rationale any more, for example
          // once the user has chosen not to be asked again. A plain denial is absorbed with no
          // callback.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.onCameraPermissionDenied();
          }
        }
        cameraRequest = null;
        break;
      case REQUEST_STORAGE_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.grant();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            // Storage denials use onStoragePermissionDenied here, while the camera case uses
            // onCameraPermissionDenied.
            target.onStoragePermissionDenied();
          }
        }
        // Reset whatever the outcome, so a repeated result for code 3 finds null and grants
        // nothing.
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  static void requestCameraPermission(AQAfterOrderActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  /**
   * If the permission is held, the callback runs synchronously on this call. If not, it runs later
   * from onRequestPermissionsResult, and only if the user grants.
   */
  static void requestSdcardPermission(AQAfterOrderActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_STORAGE_PERMISSION);
    }
  }

  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<AQAfterOrderActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(AQAfterOrderActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AQAfterOrderActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      AQAfterOrderActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  /**
   * The WeakReference lets the activity be collected while the dialog is pending. grant() checks
   * for that before calling back.
   */
  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<AQAfterOrderActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(AQAfterOrderActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AQAfterOrderActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      AQAfterOrderActivity target = weakTarget.get();
      // A collected activity means the granted permission is still recorded by the system, but
      // callbackArg is never handed on.
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
