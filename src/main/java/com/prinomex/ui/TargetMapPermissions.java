/*
 * Defers TargetMapActivity's handling of a list item click until ACCESS_COARSE_LOCATION is
 * granted. If the permission is held, the click is handled immediately. Otherwise the click
 * arguments are captured in a GrantableRequest kept in a static field, and the permission is
 * requested with code 29. onRequestPermissionsResult replays the captured click on a full grant,
 * calls onLocationPermissionDenied when the prompt is suppressed, and clears the field either way.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;
import permissions.dispatcher.GrantableRequest;

final class TargetMapPermissions {
    private static final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION"};

    /**
     * Single pending click; a second click before the code 29 result replaces the first, so only
     * the latest click is replayed.
     */
    private static GrantableRequest locationRequest;

    /**
     * Takes the same arguments as an AdapterView item click so they can be passed to
     * handleItemClick unchanged, now or after the grant.
     */
    static void requestLocationForItemClick(TargetMapActivity targetMapActivity, AdapterView<?> parent, View view, int position,long id) {
        if (PermissionUtils.hasSelfPermissions(targetMapActivity, locationPermissions)) {
            // 有这个权限，可直接调用带权限的方法
            targetMapActivity.handleItemClick(parent, view, position, id);
        } else {
            locationRequest = new LocationItemClickRequest(targetMapActivity, parent, view, position, id);
            ActivityCompat.requestPermissions(targetMapActivity, locationPermissions, 29);
        }
    }

    static void onRequestPermissionsResult(TargetMapActivity targetMapActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Must match the code 29 used in requestLocationForItemClick; other codes are ignored.
            case 29:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // PermissionUtils.verifyPermissions(grantResults)是判断grantResults数组中所有的权限是否已经授予了
                    GrantableRequest request = locationRequest;
                    if (request != null) {
                        request.grant();
                    }
                } else {
                    // A refusal the system may still prompt for produces no callback. Only a
                    // suppressed prompt reaches onLocationPermissionDenied.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(targetMapActivity, locationPermissions)) {
                        // PermissionUtils.shouldShowRequestPermissionRationale(this, permissions)表示请求权限的动作被禁止显示（即用户选择了“以后不再询问”选项）
                        targetMapActivity.onLocationPermissionDenied();
                    }
                }
                // Cleared after grant or denial so a captured click is replayed at most once.
                locationRequest = null;
                break;
            default:
                break;
        }
    }

    /**
     * Captures every click argument so that grant can replay handleItemClick exactly as the click
     * reported it. The activity is held weakly, and grant does nothing if it has been collected.
     */
    private static final class LocationItemClickRequest implements GrantableRequest {
        private final WeakReference<TargetMapActivity> weakTarget;
        private final AdapterView<?> parent;
        private final View view;
        private final int position;
        private final long id;

        private LocationItemClickRequest(TargetMapActivity target, AdapterView<?> parent, View view, int position,long id) {
            this.weakTarget = new WeakReference(target);
            this.parent = parent;
            this.view = view;
            this.position = position;
            this.id = id;
        }

        @Override public void proceed() {}

        @Override public void cancel() {}

        @Override
        public void grant() {
            TargetMapActivity target = weakTarget.get();
            if (target == null) {
                return;
            }
            // 这里调用真正的请求权限的代码
            target.handleItemClick(parent, view, position, id);
        }
    }
}
