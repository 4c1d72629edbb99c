/*
 * Checks CAMERA and WRITE_EXTERNAL_STORAGE for MyInfoActivity before letting its camera or storage
 * action run. The request methods run the action immediately when the permission is held.
 * Otherwise they save a GrantableRequest in a static field and request the permission with code 17
 * or 18. onRequestPermissionsResult reads that saved request back, runs it when all results are
 * granted, tells the activity about a permanent denial, and always clears the field.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class MyInfoPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Set by requestCameraPermission when it has to ask, read and cleared by the code 17 branch.
     * Only one camera request can be pending at a time.
     */
    private static GrantableRequest cameraRequest;

    /**
     * Same role for storage and code 18.
     */
    private static GrantableRequest storageRequest;

    /**
     * Codes 17 and 18 tie each result to the request method that sent it. Other codes fall through
     * to default and change nothing.
     */
    static void onRequestPermissionsResult(MyInfoActivity myInfoActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 17:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // Only a denial the system will not prompt for again calls
                    // onCameraPermissionDenied. A denial that can still be re-asked produces no
                    // callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(myInfoActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        myInfoActivity.onCameraPermissionDenied();
                    }
                }
                // Cleared after grant or denial, so a repeated result for code 17 finds null and
                // does nothing.
                cameraRequest = null;
                break;
            case 18:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(myInfoActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        myInfoActivity.onSdcardPermissionDenied();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    static void requestCameraPermission(MyInfoActivity myInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(myInfoActivity, cameraPermissions)) {
            myInfoActivity.startCameraPermission(callback);
        } else {
            cameraRequest = new CameraRequest(myInfoActivity, callback);
            ActivityCompat.requestPermissions(myInfoActivity, cameraPermissions, 17);
        }
    }

    /**
     * The storage action ends in startGetSdcardPermission either way: immediately when the
     * permission is held, or from StorageRequest.grant after approval.
     */
    static void requestStoragePermission(MyInfoActivity myInfoActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(myInfoActivity, storagePermissions)) {
            myInfoActivity.startGetSdcardPermission(callback);
        } else {
            // Saved before the prompt, because the result handler depends on it.
            storageRequest = new StorageRequest(myInfoActivity, callback);
            ActivityCompat.requestPermissions(myInfoActivity, storagePermissions, 18);
        }
    }

    /**
     * Replays startCameraPermission with the saved callback once the grant arrives. proceed and
     * cancel are empty, so grant is the only path that acts.
     */
    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * A weak reference lets the activity be collected while the request waits; grant then does
         * nothing.
         */
        private final WeakReference<MyInfoActivity> weakTarget;

        private CameraRequest(MyInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            MyInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<MyInfoActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(MyInfoActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            MyInfoActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
