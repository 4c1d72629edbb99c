/*
 * Manages camera and storage permission prompts for GroupChatActivity. A request method either
 * calls the activity's start method directly or saves a GrantableRequest in a static field and
 * asks the system. onRequestPermissionsResult, fed by the activity, matches the request code and
 * grants the saved request if all results are granted. It notifies the activity of a denial only
 * when no rationale would be shown, then clears the field.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class GroupChatActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 10 and 11 must stay unique among the permission helpers, since dispatch relies on the
   * code alone.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 10;

  /**
   * A single static slot: requesting the camera twice before an answer keeps only the second
   * callbackArg.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 11;

  private static GrantableRequest sdcardRequest;

  static void onRequestPermissionsResult(GroupChatActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        // Grant is skipped when no request is pending. Every result has to be granted to reach
        // this branch.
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
          // When this returns false, the system will not prompt again, so the activity is told. A
          // denial that still allows a rationale produces no callback.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, storagePermissions)) {
            target.onSdcardPermissionDenied();
          }
        }
        // Emptied after every answer, so late or duplicate results for code 11 have nothing to
        // grant.
        sdcardRequest = null;
        break;
      default:
        break;
    }
  }

  static void requestCameraPermission(GroupChatActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  /**
   * Without the permission, this only starts the prompt. startGetSdcardPermission runs later from
   * SdcardPermissionRequest.grant.
   */
  static void requestSdcardPermission(GroupChatActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  /**
   * Keeps a weak link to the activity so that the static cameraRequest does not pin it in memory.
   */
  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<GroupChatActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(GroupChatActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<GroupChatActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      GroupChatActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<GroupChatActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(GroupChatActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<GroupChatActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      // Uses the instance saved at request time. If that instance was collected, nothing happens.
      GroupChatActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
