package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.a;
import permissions.dispatcher.b;

/**
 * Request codes 4 and 5 must stay unique among the permission helpers in this package.
 */
final class AddArticleActivityPermissions {
  private static final String[] cameraPermissions = {android.Manifest.permission.CAMERA};

  private static final int REQUEST_CAMERA_PERMISSION = 4;

  private static a cameraRequest;

  private static final String[] storagePermissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

  private static final int REQUEST_SDCARD_PERMISSION = 5;

  private static a sdcardRequest;

  static void onRequestPermissionsResult(AddArticleActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA_PERMISSION:
        if (b.f(grantResults)) {
          if (cameraRequest != null) cameraRequest.a();
        } else {
          // Reports denial only when no rationale should be shown; an ordinary denial gets no
          // callback.
          if (!b.e(target, cameraPermissions)) {
            target.onCameraPermissionDenied();
          }
        }
        // Reset regardless of outcome so the callback cannot be invoked by a later result.
        cameraRequest = null;
        break;
      case REQUEST_SDCARD_PERMISSION:
        if (b.f(grantResults)) {
          if (sdcardRequest != null) sdcardRequest.a();
        } else {
          if (!b.e(target, storagePermissions)) {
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
    // When the permission is already held, it skips the dialog and runs the action directly.
    if (b.c(target, cameraPermissions)) {
      target.startCameraPermission(callbackArg);
    } else {
      // Overwrites any request still waiting, so only the latest callback runs.
      cameraRequest = new CameraPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, cameraPermissions, REQUEST_CAMERA_PERMISSION);
    }
  }

  static void requestSdcardPermission(AddArticleActivity target,
      PermissionRequestCallback callbackArg) {
    if (b.c(target, storagePermissions)) {
      target.startGetSdcardPermission(callbackArg);
    } else {
      sdcardRequest = new SdcardPermissionRequest(target, callbackArg);
      ActivityCompat.requestPermissions(target, storagePermissions, REQUEST_SDCARD_PERMISSION);
    }
  }

  private static final class CameraPermissionRequest implements a {
    private final WeakReference<AddArticleActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private CameraPermissionRequest(AddArticleActivity target,
        PermissionRequestCallback callbackArg) {
      // Weak reference so a destroyed activity is not retained; the callback then becomes a no-op.
      this.weakTarget = new WeakReference<AddArticleActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override
    public void a() {
      AddArticleActivity target = weakTarget.get();
      if (target == null) return;
      target.startCameraPermission(callbackArg);
    }
  }

  private static final class SdcardPermissionRequest implements a {
    private final WeakReference<AddArticleActivity> weakTarget;

    private final PermissionRequestCallback callbackArg;

    private SdcardPermissionRequest(AddArticleActivity target,
        PermissionRequestCallback callbackArg) {
      this.weakTarget = new WeakReference<AddArticleActivity>(target);
      this.callbackArg = callbackArg;
    }

    @Override
    public void a() {
      AddArticleActivity target = weakTarget.get();
      if (target == null) return;
      target.startGetSdcardPermission(callbackArg);
    }
  }
}
