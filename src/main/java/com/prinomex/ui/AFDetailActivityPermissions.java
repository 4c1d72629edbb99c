/*
 * Routes camera and storage permission requests for AFDetailActivity. Each request method either
 * runs the activity's start method at once, when the permission is already held, or stores a
 * pending GrantableRequest in a static field and asks the system. The activity forwards the
 * system's answer to onRequestPermissionsResult, where the request code selects the pending
 * request. That request is granted on success, and the field is cleared on every outcome.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AFDetailActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 0 and 1 must differ from each other and from the codes used by the other activities'
   * permission helpers, because results are dispatched on this value alone.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 0;

  /**
   * Holds at most one pending camera request, shared by all instances of the activity. A second
   * request made before the answer arrives replaces the first, and the first callback then never
   * runs.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 1;

  private static GrantableRequest sdcardRequest;

  /**
   * Takes the result the activity receives from the system. The success branch needs every entry
   * in grantResults to be granted. Unknown request codes reach the default branch and are ignored.
   */
  static void onRequestPermissionsResult(AFDetailActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (cameraRequest != null) cameraRequest.grant();
        } else {
          // A false rationale after a denial means the system will not prompt again, so only then
          // is the activity told. After an ordinary denial nothing is called, and the caller may
          // simply request again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.onCameraPermissionDenied();
          }
        }
        // Clearing here on success and denial alike stops a later result with the same code from
        // granting a stale request.
        cameraRequest = null;
        break;
      case REQUEST_SDCARD_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.grant();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onSdcardPermissionDenied();
          }
        }
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  static void requestCameraPermission(AFDetailActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  static void requestSdcardPermission(AFDetailActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  /**
   * Holds the activity only weakly, so a pending request does not keep it alive while the system
   * dialog is showing.
   */
  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<AFDetailActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(AFDetailActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AFDetailActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      // Acts on the instance captured at request time, not on the target passed to
      // onRequestPermissionsResult. If that instance has been collected, the grant is dropped
      // silently.
      AFDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<AFDetailActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(AFDetailActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AFDetailActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      AFDetailActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
