// Stand-in for SoulPermission's obfuscated core class (not served): checks permissions and asks the top activity for the missing ones.
package com.qw.soul.permission;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.b;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

import java.util.ArrayList;
import java.util.List;

public class c {

    static SoulPermission instance;
    static Application application;
    static Activity topActivity;

    /** The single instance. */
    public static c k() {
        return SoulPermission.getInstance();
    }

    /** Checks the permissions and asks for the missing ones; the listener gets the outcome. */
    public void e(b permissions, com.qw.soul.permission.callbcak.a listener) {
        request(permissions, new CheckRequestPermissionsListener() {
            @Override
            public void onAllPermissionOk(Permission[] allPermissions) {
                listener.onAllPermissionOk(allPermissions);
            }

            @Override
            public void onPermissionDenied(Permission[] refusedPermissions) {
                listener.onPermissionDenied(refusedPermissions);
            }
        });
    }

    void request(b permissions, CheckRequestPermissionsListener listener) {
        String[] names = permissions.getNames();
        List<String> missing = new ArrayList<>();
        for (String name : names) {
            if (!granted(name)) {
                missing.add(name);
            }
        }
        if (missing.isEmpty()) {
            listener.onAllPermissionOk(result(names, null));
            return;
        }
        Activity activity = topActivity;
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionDenied(result(missing.toArray(new String[0]), false));
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.names = missing.toArray(new String[0]);
        fragment.all = names;
        fragment.listener = listener;
        activity.getFragmentManager().beginTransaction().add(fragment, "soul_permission").commitAllowingStateLoss();
    }

    static boolean granted(String name) {
        Activity activity = topActivity;
        android.content.Context context = application != null ? application : activity;
        return context != null && context.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    static Permission[] result(String[] names, Boolean fixed) {
        Permission[] result = new Permission[names.length];
        for (int n = 0; n < names.length; n++) {
            result[n] = new Permission(names[n], fixed != null ? fixed : granted(names[n]));
        }
        return result;
    }

    /** Headless fragment that receives the system dialog's answer. */
    public static class RequestFragment extends Fragment {
        String[] names;
        String[] all;
        CheckRequestPermissionsListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (names == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> refused = new ArrayList<>();
            for (int n = 0; n < permissions.length; n++) {
                if (n >= grantResults.length || grantResults[n] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[n]);
                }
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (refused.isEmpty() && permissions.length > 0) {
                listener.onAllPermissionOk(result(all, null));
            } else {
                listener.onPermissionDenied(result(refused.isEmpty() ? names : refused.toArray(new String[0]), false));
            }
        }
    }
}
