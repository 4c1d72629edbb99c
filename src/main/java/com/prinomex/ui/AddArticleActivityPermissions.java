/*
 * Wraps camera and storage permission checks for AddArticleActivity. A request method either calls
 * the activity's start method right away or saves a pending GrantableRequest and asks the system.
 * The answer comes back through onRequestPermissionsResult, which grants the saved request when
 * every result is granted. On a denial it tells the activity only when no rationale would be
 * shown, and it always clears the saved request.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class AddArticleActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  /**
   * Codes 4 and 5 distinguish the two prompts in onRequestPermissionsResult. They differ from the
   * codes in the other helpers in this package.
   */
  private static final int REQUEST_CAMERA_PERMISSION = 4;

  /**
   * Only one camera request can wait at a time. Asking again before the answer replaces the
   * earlier callbackArg.
   */
  private static GrantableRequest cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 5;

  private static GrantableRequest sdcardRequest;

  /**
   * grantResults must contain results for the single permission requested. If any entry is not
   * granted, the denial branch runs.
   */
  static void onRequestPermissionsResult(AddArticleActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (cameraRequest != null) cameraRequest.grant();
        } else {
          // Example: a first denial with the prompt still allowed gives a rationale of true, so
          // onCameraPermissionDenied is skipped. A denial with "don't ask again" gives false, so
          // it runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, cameraPermissions)) {
            target.onCameraPermissionDenied();
          }
        }
        // Nulling after both outcomes keeps the pending slot free for the next request.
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

  static void requestCameraPermission(AddArticleActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  /**
   * Same flow as the camera request but for WRITE_EXTERNAL_STORAGE. Its pending slot and request
   * code are separate, so a camera prompt and a storage prompt can wait at the same time.
   */
  static void requestSdcardPermission(AddArticleActivity target,
      PermissionRequestCallback callbackArg) {
    if (PermissionUtils.hasSelfPermissions(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  private static final class CameraPermissionRequest implements GrantableRequest {
    private final WeakReference<AddArticleActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(AddArticleActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AddArticleActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      AddArticleActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  /**
   * Keeps the target weakly and keeps callbackArg strongly. The callback object therefore stays
   * reachable until the result clears sdcardRequest.
   */
  private static final class SdcardPermissionRequest implements GrantableRequest {
    private final WeakReference<AddArticleActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(AddArticleActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AddArticleActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override public void proceed() {}

    @Override public void cancel() {}

    @Override
    public void grant() {
      // A null target means the activity was collected during the prompt. The grant then has no
      // effect.
      AddArticleActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
