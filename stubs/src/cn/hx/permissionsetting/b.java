// Stand-in for the obfuscated permission-settings helper cn.hx.permissionsetting.b (not served): opens this app's settings screen.
package cn.hx.permissionsetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class b {

    /** Opens the app's details screen in the system settings, where its permissions are changed. */
    public static void c(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }
}
