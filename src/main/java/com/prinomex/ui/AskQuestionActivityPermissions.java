/*
 * Mediates camera and storage permission requests for AskQuestionActivity. When a permission is
 * already held, the activity's start method runs at once. Otherwise a GrantableRequest is kept in
 * a static field until the system answers through onRequestPermissionsResult. That method grants
 * the kept request on success and reports permanent denials. It then discards the kept request in
 * every case.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AskQuestionActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 6 and 7 are matched in onRequestPermissionsResult. Reusing another helper's code would
   * mix up which pending request gets granted.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 6;

  /**
   * Shared by every AskQuestionActivity instance. A second prompt before the first answer
   * overwrites it, so only the newest callbackArg is served.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 7;

  private static GrantableRequest sdcardRequest;

  static void onRequestPermissionsResult(AskQuestionActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        // The success branch needs all results granted. A grant with no pending request, as after
        // the field was cleared, does nothing.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (cameraRequest != null) cameraRequest.grant();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.onCameraPermissionDenied();
          }
        }
        cameraRequest = null;
        break;
      case REQUEST_SDCARD_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.grant();
        } else {
          // The activity hears about a storage denial only when the system will not show a
          // rationale, meaning it would not prompt again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onSdcardPermissionDenied();
          }
        }
        // Cleared so the same request cannot be granted twice by a duplicate result.
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  /**
   * Returns before the user answers when a prompt is needed. The camera then starts later through
   * CameraPermissionRequest.grant, if at all.
   */
  static void requestCameraPermission(AskQuestionActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  static void requestSdcardPermission(AskQuestionActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  /**
   * A WeakReference stops the pending request from keeping the activity in memory across the
   * dialog.
   */
  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<AskQuestionActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(AskQuestionActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AskQuestionActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      // The activity reached here is the one that made the request. If it is gone, the callback is
      // skipped.
      AskQuestionActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<AskQuestionActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(AskQuestionActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AskQuestionActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      AskQuestionActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
