/*
 * Guards camera and storage access for CreateGStep1Activity. Each request method calls the
 * activity's start method if the permission is held; otherwise it stores a GrantableRequest
 * statically and prompts through ActivityCompat. The activity hands the result to
 * onRequestPermissionsResult, which grants the stored request on success. On a denial it calls
 * onCameraNeverAskAgain or onSdcardNeverAskAgain only when the system would not prompt again, and
 * it then clears the stored request.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class CreateGStep1ActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 8 and 9 select the camera or storage case. They are kept apart from the other helpers'
   * codes.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 8;

  /**
   * One static slot per permission. It holds the latest request that needed a prompt and is
   * emptied once its result arrives.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 9;

  private static GrantableRequest sdcardRequest;

  static void onRequestPermissionsResult(CreateGStep1Activity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (cameraRequest != null) cameraRequest.grant();
        } else {
          // Unlike the other helpers, denials here go to the NeverAskAgain methods. They are
          // reached only when the rationale check returns false, so a simple denial triggers
          // nothing.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.onCameraNeverAskAgain();
          }
        }
        // Reset regardless of outcome, so the next camera request starts from an empty slot.
        cameraRequest = null;
        break;
      case REQUEST_SDCARD_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.grant();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onSdcardNeverAskAgain();
          }
        }
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  static void requestCameraPermission(CreateGStep1Activity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  /**
   * A held permission leads straight to startGetSdcardPermission on this call. Otherwise the call
   * only starts the prompt and returns.
   */
  static void requestSdcardPermission(CreateGStep1Activity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<CreateGStep1Activity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(CreateGStep1Activity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<CreateGStep1Activity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      CreateGStep1Activity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  /**
   * Holds the activity weakly so that a long-open dialog does not leak it. callbackArg is held
   * until the result arrives.
   */
  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<CreateGStep1Activity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(CreateGStep1Activity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<CreateGStep1Activity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      CreateGStep1Activity target = weakTarget.get();
      // The grant is dropped when the requesting activity has been collected, even though the
      // system has recorded the permission.
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
