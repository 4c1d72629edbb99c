// Stand-in for SoulPermission's obfuscated CheckRequestPermissionsListener (not served).
package com.qw.soul.permission.callbcak;

public interface a {
    void onAllPermissionOk(com.qw.soul.permission.bean.a[] allPermissions);

    void onPermissionDenied(com.qw.soul.permission.bean.a[] refusedPermissions);
}
