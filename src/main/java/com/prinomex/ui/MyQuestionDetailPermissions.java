/*
 * Protects MyQuestionDetailActivity's camera and storage actions with runtime checks of CAMERA and
 * WRITE_EXTERNAL_STORAGE. If the permission is already granted, the request method calls the
 * action straight away. If not, it parks a GrantableRequest in a static field and asks with code
 * 19 for camera or 20 for storage. The platform result must then be passed to
 * onRequestPermissionsResult. That method continues the parked request on a full grant, calls the
 * activity's denial method when the prompt is suppressed, and resets the field.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class MyQuestionDetailPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The single pending camera request, shared by requestCameraPermission and the code 19 result
     * branch. A newer request overwrites an older one that has not yet had a result.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * The switch keys on the same numbers the request methods send: 19 maps to camera and 20 to
     * storage. An unrelated code is ignored and both fields stay as they were.
     */
    static void onRequestPermissionsResult(MyQuestionDetailActivity myQuestionDetailActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 19:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(myQuestionDetailActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        myQuestionDetailActivity.onCameraPermissionDenied();
                    }
                }
                cameraRequest = null;
                break;
            case 20:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    // Does nothing when no storage request is parked, so an unexpected grant for
                    // code 20 starts nothing.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // After a refusal, the activity is notified only if the system has stopped
                    // prompting for this permission. Otherwise the refusal is dropped without a
                    // callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(myQuestionDetailActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        myQuestionDetailActivity.onSdcardPermissionDenied();
                    }
                }
                // Emptied on every outcome so the same StorageRequest is never granted twice.
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Same callback either way: startCameraPermission is called at once if CAMERA is held, or
     * later by CameraRequest.grant after code 19 is granted.
     */
    static void requestCameraPermission(MyQuestionDetailActivity myQuestionDetailActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(myQuestionDetailActivity, cameraPermissions)) {
            myQuestionDetailActivity.startCameraPermission(callback);
        } else {
            cameraRequest = new CameraRequest(myQuestionDetailActivity, callback);
            ActivityCompat.requestPermissions(myQuestionDetailActivity, cameraPermissions, 19);
        }
    }

    static void requestStoragePermission(MyQuestionDetailActivity myQuestionDetailActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(myQuestionDetailActivity, storagePermissions)) {
            myQuestionDetailActivity.startGetSdcardPermission(callback);
        } else {
            // Parked first, because the code 20 branch looks here to continue.
            storageRequest = new StorageRequest(myQuestionDetailActivity, callback);
            ActivityCompat.requestPermissions(myQuestionDetailActivity, storagePermissions, 20);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Weak so the long-lived static field does not pin the activity in memory; grant exits
         * early if it has been collected.
         */
        private final WeakReference<MyQuestionDetailActivity> weakTarget;

        private CameraRequest(MyQuestionDetailActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            MyQuestionDetailActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Defers startGetSdcardPermission until storage is granted. proceed and cancel are no-ops.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<MyQuestionDetailActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(MyQuestionDetailActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            MyQuestionDetailActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
