/*
 * Guards two actions of InputPropInfoActivity behind the CAMERA and WRITE_EXTERNAL_STORAGE runtime
 * permissions. Each request method either calls the activity's start method at once when the
 * permission is already held, or parks a GrantableRequest in a static field and asks the platform,
 * using code 13 for camera and 14 for storage. onRequestPermissionsResult matches that code, runs
 * the parked request only when all results are granted, and then clears the field. A request must
 * therefore precede its result, because the result handler reads what the request stored.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class InputPropInfoPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Holds the one pending camera request between requestCameraPermission and its result. A
     * second request made before the result replaces the first, so only the latest callback ever
     * runs.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * The codes here must match the ones passed to ActivityCompat.requestPermissions below. Code
     * 13 selects camera, 14 selects storage, and any other code leaves both fields untouched.
     */
    static void onRequestPermissionsResult(InputPropInfoActivity inputPropInfoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 13:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults)是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // Null when nothing was parked for this code, for example when a result
                    // arrives without a prior request. In that case no action runs.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // A denial after which the rationale may still be shown does nothing here.
                    // Only a denial the system will no longer prompt for reaches the activity.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(inputPropInfoActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作禁止显示（即用户选择了“以后不再询问”选项）
                        inputPropInfoActivity.onCameraNeverAskAgain();
                    }
                }
                // Cleared on both grant and denial, so a later result for code 13 cannot replay an
                // old request.
                cameraRequest = null;
                break;
            case 14:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(inputPropInfoActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作禁止显示（即用户选择了“以后不再询问”选项）
                        inputPropInfoActivity.onSdcardNeverAskAgain();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Both paths end in startCameraPermission with the same callback: directly when the permission
     * is already held, or later through CameraRequest.grant.
     */
    static void requestCameraPermission(InputPropInfoActivity inputPropInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(inputPropInfoActivity, cameraPermissions)) {
            inputPropInfoActivity.startCameraPermission(callback);
        } else {
            cameraRequest = new CameraRequest(inputPropInfoActivity, callback);
            ActivityCompat.requestPermissions(inputPropInfoActivity, cameraPermissions, 13);
        }
    }

    static void requestStoragePermission(InputPropInfoActivity inputPropInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(inputPropInfoActivity, storagePermissions)) {
            inputPropInfoActivity.startGetSdcardPermission(callback);
        } else {
            storageRequest = new StorageRequest(inputPropInfoActivity, callback);
            ActivityCompat.requestPermissions(inputPropInfoActivity, storagePermissions, 14);
        }
    }

    private static final class CameraRequest implements GrantableRequest {
        /**
         * Weak, so the static pending request does not keep the activity reachable. grant skips
         * the call once the activity has been collected.
         */
        private final WeakReference<InputPropInfoActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private CameraRequest(InputPropInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            InputPropInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Mirrors CameraRequest but continues with startGetSdcardPermission.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<InputPropInfoActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(InputPropInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            InputPropInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
