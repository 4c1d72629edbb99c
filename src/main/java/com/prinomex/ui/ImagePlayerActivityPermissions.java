/*
 * Handles the single storage permission request for ImagePlayerActivity. requestSdcardPermission
 * starts the activity's storage work at once if the permission is held; otherwise it stores a
 * GrantableRequest and prompts with code 12. The activity passes the answer to
 * onRequestPermissionsResult, which grants the stored request or reports a permanent denial. It
 * then clears the stored request.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class ImagePlayerActivityPermissions {
  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 12;

  /**
   * Static slot shared by all instances. A second prompt before the answer replaces the first
   * request.
   */
  private static GrantableRequest sdcardRequest;

  static void onRequestPermissionsResult(ImagePlayerActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SDCARD_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.grant();
        } else {
          // onSdcardPermissionDenied runs only when the system would no longer prompt. An ordinary
          // denial leaves the activity uninformed.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onSdcardPermissionDenied();
          }
        }
        // Cleared on both outcomes so a repeated result cannot grant twice.
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  static void requestSdcardPermission(ImagePlayerActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  /**
   * The WeakReference lets the activity be collected while the prompt is open. grant() checks for
   * this before calling back.
   */
  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<ImagePlayerActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(ImagePlayerActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<ImagePlayerActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      ImagePlayerActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
