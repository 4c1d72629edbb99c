/*
 * Puts ModifyGroupInfoActivity's camera and storage actions behind runtime checks of CAMERA and
 * WRITE_EXTERNAL_STORAGE. When a permission is already held, the request methods call the
 * activity's start method directly. Otherwise they store a GrantableRequest in a static field and
 * send code 15 (camera) or 16 (storage) to the platform. onRequestPermissionsResult uses that code
 * to pick the stored request, runs it on a full grant, reports a permanent denial to the activity,
 * and clears the field in every case.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class ModifyGroupInfoPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Pending camera action. It is non-null only between requestCameraPermission and the result
     * for code 15, and it is overwritten if a second request comes first.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * Expects the requestCode and grantResults the platform returns for the codes sent by the two
     * request methods. Codes other than 15 and 16 are ignored.
     */
    static void onRequestPermissionsResult(ModifyGroupInfoActivity modifyGroupInfoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 15:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // A result with no stored request, for example after the field has already
                    // been cleared, runs nothing.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // Reached only after a denial. The activity is told only when the system will
                    // no longer show the prompt; an ordinary denial ends silently.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(modifyGroupInfoActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        modifyGroupInfoActivity.onCameraPermissionDenied();
                    }
                }
                // Reset regardless of outcome, so each stored request runs at most once.
                cameraRequest = null;
                break;
            case 16:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(modifyGroupInfoActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        modifyGroupInfoActivity.onSdcardPermissionDenied();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Example: if CAMERA is already granted, startCameraPermission(callback) runs now. If it is
     * not, the same call runs after the user grants code 15.
     */
    static void requestCameraPermission(ModifyGroupInfoActivity modifyGroupInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(modifyGroupInfoActivity, cameraPermissions)) {
            modifyGroupInfoActivity.startCameraPermission(callback);
        } else {
            // Must be stored before requestPermissions, because the grant path reads this field.
            cameraRequest = new CameraRequest(modifyGroupInfoActivity, callback);
            ActivityCompat.requestPermissions(modifyGroupInfoActivity, cameraPermissions, 15);
        }
    }

    static void requestStoragePermission(ModifyGroupInfoActivity modifyGroupInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(modifyGroupInfoActivity, storagePermissions)) {
            modifyGroupInfoActivity.startGetSdcardPermission(callback);
        } else {
            storageRequest = new StorageRequest(modifyGroupInfoActivity, callback);
            ActivityCompat.requestPermissions(modifyGroupInfoActivity, storagePermissions, 16);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Holds the activity weakly so the static pending request cannot keep it alive. grant
         * returns without acting if the activity is gone.
         */
        private final WeakReference<ModifyGroupInfoActivity> weakTarget;

        private CameraRequest(ModifyGroupInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            ModifyGroupInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Storage counterpart of CameraRequest; only grant does anything, and it continues with
     * startGetSdcardPermission.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<ModifyGroupInfoActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(ModifyGroupInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            ModifyGroupInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
