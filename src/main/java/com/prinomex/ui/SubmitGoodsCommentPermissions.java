/*
 * Makes SubmitGoodsCommentActivity's camera and storage actions wait for the CAMERA and
 * WRITE_EXTERNAL_STORAGE permissions. Each request method checks the permission first. If it is
 * held, the method calls the action immediately. If not, it saves a GrantableRequest in a static
 * field and prompts with code 27 (camera) or 28 (storage). onRequestPermissionsResult finds the
 * saved request by code and runs it only when all results are granted. On a suppressed prompt it
 * notifies the activity instead. In both cases it clears the saved request, so each prompt can
 * resume the action at most once.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class SubmitGoodsCommentPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Filled by requestCameraPermission and consumed by the code 27 branch. Holding a single
     * request means a second request before the result discards the first callback.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * The switch must use exactly the codes sent below, 27 and 28. A result with any other code
     * leaves both fields untouched.
     */
    static void onRequestPermissionsResult(SubmitGoodsCommentActivity submitGoodsCommentActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 27:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // Null when no request was saved for this code; a grant then resumes nothing.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // If the user refused but the system may still ask, nothing is reported. Only
                    // a refusal with the prompt suppressed calls onCameraNeverAskAgain.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(submitGoodsCommentActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        submitGoodsCommentActivity.onCameraNeverAskAgain();
                    }
                }
                // Cleared on both branches so a later code 27 result cannot replay this request.
                cameraRequest = null;
                break;
            case 28:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(submitGoodsCommentActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        submitGoodsCommentActivity.onSdcardNeverAskAgain();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(SubmitGoodsCommentActivity submitGoodsCommentActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(submitGoodsCommentActivity, cameraPermissions)) {
            submitGoodsCommentActivity.startCameraPermission(callback); // 有权限时
        } else {
            // Saved before the prompt so the result branch can continue with startCameraPermission
            // and the same callback.
            cameraRequest = new CameraRequest(submitGoodsCommentActivity, callback);
            ActivityCompat.requestPermissions(submitGoodsCommentActivity, cameraPermissions, 27);
        }
    }

    /**
     * Same shape as the camera method: startGetSdcardPermission runs now if storage is held, or
     * later through StorageRequest.grant after code 28 is granted.
     */
    static void requestStoragePermission(SubmitGoodsCommentActivity submitGoodsCommentActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(submitGoodsCommentActivity, storagePermissions)) {
            submitGoodsCommentActivity.startGetSdcardPermission(callback); // 有权限时
        } else {
            storageRequest = new StorageRequest(submitGoodsCommentActivity, callback);
            ActivityCompat.requestPermissions(submitGoodsCommentActivity, storagePermissions, 28);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Weak so the static slot cannot keep the activity alive; grant returns early once it is
         * collected.
         */
        private final WeakReference<SubmitGoodsCommentActivity> weakTarget;

        private CameraRequest(SubmitGoodsCommentActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            SubmitGoodsCommentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Deferred storage action; grant is its only method that does anything.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<SubmitGoodsCommentActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(SubmitGoodsCommentActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            SubmitGoodsCommentActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
