/*
 * Runs NewsCommentsActivity's camera and storage actions only after CAMERA or
 * WRITE_EXTERNAL_STORAGE is granted. Each request method takes one of two paths. With the
 * permission held, it calls the action directly. Without it, it stores a GrantableRequest in a
 * static field and asks with code 21 or 22. onRequestPermissionsResult picks the stored request by
 * that code, runs it if all results are granted, reports a permanently suppressed prompt to the
 * activity, and clears the stored request afterwards.
 */
package com.prinomex.ui;

import androidx.core.app.ActivityCompat;

import com.prinomex.ccxinterface.PermissionRequestCallback;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class NewsCommentsPermissions {
    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    private static final String[] storagePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Shared by requestCameraPermission, which fills it, and the code 21 branch, which runs and
     * clears it. It holds at most one pending camera request.
     */
    private static GrantableRequest cameraRequest;

    private static GrantableRequest storageRequest;

    /**
     * The cases must stay in step with the codes 21 and 22 used below. Any other code is passed
     * over.
     */
    static void onRequestPermissionsResult(NewsCommentsActivity newsCommentsActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 21:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = cameraRequest;
                    // A missing request, for instance a second result after the field was reset,
                    // simply runs nothing.
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // The activity's denial method is called only when the system will no longer
                    // ask. A refusal that can still be re-asked ends here with no callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(newsCommentsActivity, cameraPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        newsCommentsActivity.onCameraPermissionDenied();
                    }
                }
                // Reset after grant and denial alike, so the stored callback can fire at most
                // once.
                cameraRequest = null;
                break;
            case 22:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults) 是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = storageRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(newsCommentsActivity, storagePermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        newsCommentsActivity.onSdcardPermissionDenied();
                    }
                }
                storageRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Example: with CAMERA held, startCameraPermission(callback) runs at once. Without it, the
     * call happens later from CameraRequest.grant once code 21 comes back granted.
     */
    static void requestCameraPermission(NewsCommentsActivity newsCommentsActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(newsCommentsActivity, cameraPermissions)) {
            newsCommentsActivity.startCameraPermission(callback);
        } else {
            // Assigned before the prompt appears, since the result handler reads this field.
            cameraRequest = new CameraRequest(newsCommentsActivity, callback);
            ActivityCompat.requestPermissions(newsCommentsActivity, cameraPermissions, 21);
        }
    }

    static void requestStoragePermission(NewsCommentsActivity newsCommentsActivity, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(newsCommentsActivity, storagePermissions)) {
            newsCommentsActivity.startGetSdcardPermission(callback);
        } else {
            storageRequest = new StorageRequest(newsCommentsActivity, callback);
            ActivityCompat.requestPermissions(newsCommentsActivity, storagePermissions, 22);
        }
    }

    private static final class CameraRequest implements GrantableRequest {

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        /**
         * Weak so the pending request does not keep the activity alive. If the activity is
         * collected, grant returns without acting.
         */
        private final WeakReference<NewsCommentsActivity> weakTarget;

        private CameraRequest(NewsCommentsActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            NewsCommentsActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startCameraPermission(callback);
        }
    }

    /**
     * Storage version of CameraRequest; grant continues with startGetSdcardPermission.
     */
    private static final class StorageRequest implements GrantableRequest {
        private final WeakReference<NewsCommentsActivity> weakTarget;

        /**
         * 回调
         */
        private final PermissionRequestCallback callback;

        private StorageRequest(NewsCommentsActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference(target);
            this.callback = callback;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            NewsCommentsActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.startGetSdcardPermission(callback);
        }
    }

}
