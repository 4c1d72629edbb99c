/*
 * Ties PrivateMsgActivity's camera and storage actions to the CAMERA and WRITE_EXTERNAL_STORAGE
 * permissions. When the permission is present, the request methods call the activity at once.
 * Otherwise they keep a GrantableRequest in a static field and request the permission with code 23
 * (camera) or 24 (storage). onRequestPermissionsResult resumes the kept request when all results
 * are granted. It reports a denial that the system will no longer prompt for to
 * onCameraNeverAskAgain or onWriteStorageNeverAskAgain, and it clears the field after any result
 * for its code.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class PrivateMsgPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The pending camera request, non-null only while a code 23 prompt is outstanding. A repeated
     * request replaces it.
     */
    private static GrantableRequest cameraRequest;

    /**
     * Pending storage request for code 24, with the same single-slot rule.
     */
    private static GrantableRequest storageRequest;

    /**
     * The codes must equal the ones passed to requestPermissions in the two methods below. Codes
     * other than 23 and 24 are ignored.
     */
    static void onRequestPermissionsResult(PrivateMsgActivity privateMsgActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 23:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // When no request is stored, a granted result has nothing to resume.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // An ordinary refusal, after which the system can still prompt, produces no
                    // callback. Only a suppressed prompt calls onCameraNeverAskAgain.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(privateMsgActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        privateMsgActivity.onCameraNeverAskAgain();
                    }
                }
                // Clearing on both outcomes stops a stale request from running on a later result.
                cameraRequest = null;
                break;
            case 24:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(privateMsgActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        privateMsgActivity.onWriteStorageNeverAskAgain();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(PrivateMsgActivity privateMsgActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(privateMsgActivity, cameraPermissions)) {
            privateMsgActivity.startCameraPermission(callback); // 有权限时
        } else {
            // Stored before asking so the grant branch can pick it up. It later calls
            // startCameraPermission with the same callback.
            cameraRequest = new CameraRequest(privateMsgActivity, callback);
            ActivityCompat.requestPermissions(privateMsgActivity, cameraPermissions, 23);
        }
    }

    static void requestStoragePermission(PrivateMsgActivity privateMsgActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(privateMsgActivity, storagePermissions)) {
            privateMsgActivity.startGetSdcardPermission(callback); // 有权限时
        } else {
            storageRequest = new StorageRequest(privateMsgActivity, callback);
            ActivityCompat.requestPermissions(privateMsgActivity, storagePermissions, 24);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Weak reference: the static slot does not keep the activity reachable, and grant does
         * nothing once the activity is gone.
         */
        private final WeakReference<PrivateMsgActivity> weakTarget;

        private CameraRequest(PrivateMsgActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            PrivateMsgActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Deferred storage action; only grant acts, calling startGetSdcardPermission.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<PrivateMsgActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(PrivateMsgActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            PrivateMsgActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
