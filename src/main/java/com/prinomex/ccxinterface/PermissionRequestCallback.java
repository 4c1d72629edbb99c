/*
 * Callback invoked once a requested permission has been granted.
 */
package com.prinomex.ccxinterface;

public interface PermissionRequestCallback
{

    void onGrantPermission();
}
