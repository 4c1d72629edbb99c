/*
 * Guards PublishMoodActivity's camera and storage actions with runtime checks of CAMERA and
 * WRITE_EXTERNAL_STORAGE. A request method proceeds directly when the permission is held.
 * Otherwise it records a GrantableRequest in a static field and prompts with code 25 or 26.
 * onRequestPermissionsResult maps the code back to that record and runs it on a full grant. It
 * calls onCameraNeverAskAgain or onSdcardNeverAskAgain when the prompt is suppressed, then clears
 * the record. The request call always has to come first, since the result branch only continues
 * what it stored.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class PublishMoodPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * The only slot for a pending camera request. A new request before the code 25 result
     * overwrites it, so only the newest callback survives.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * Codes 25 and 26 connect each result to its request method. Anything else leaves the fields
     * unchanged.
     */
    static void onRequestPermissionsResult(PublishMoodActivity publishMoodActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 25:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // Guards against results that arrive with nothing stored; then no action
                    // starts.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // Denied but still re-askable means no callback. Only a denial the system will
                    // not prompt for again reaches onCameraNeverAskAgain.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(publishMoodActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        publishMoodActivity.onCameraNeverAskAgain();
                    }
                }
                // Reset on every outcome for code 25, so the stored request runs at most once.
                cameraRequest = null;
                break;
            case 26:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(publishMoodActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        publishMoodActivity.onSdcardNeverAskAgain();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(PublishMoodActivity publishMoodActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(publishMoodActivity, cameraPermissions)) {
            publishMoodActivity.startCameraPermission(callback); // 有权限时
        } else {
            // Recorded before the prompt because the code 25 branch reads it. On grant it calls
            // startCameraPermission with this same callback.
            cameraRequest = new CameraRequest(publishMoodActivity, callback);
            ActivityCompat.requestPermissions(publishMoodActivity, cameraPermissions, 25);
        }
    }

    static void requestStoragePermission(PublishMoodActivity publishMoodActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(publishMoodActivity, storagePermissions)) {
            publishMoodActivity.startGetSdcardPermission(callback); // 有权限时
        } else {
            storageRequest = new StorageRequest(publishMoodActivity, callback);
            ActivityCompat.requestPermissions(publishMoodActivity, storagePermissions, 26);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Weak so the static field does not hold the activity in memory; a collected activity
         * makes grant a no-op.
         */
        private final WeakReference<PublishMoodActivity> weakTarget;

        private CameraRequest(PublishMoodActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            PublishMoodActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Storage counterpart of CameraRequest; grant continues with startGetSdcardPermission, while
     * proceed and cancel do nothing.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<PublishMoodActivity> weakTarget;
        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(PublishMoodActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            PublishMoodActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
