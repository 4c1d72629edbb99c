// Stand-in for grandcentrix Tray's AppPreferences (not served): string preferences kept in the app's SharedPreferences file "tray".
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("tray", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public boolean put(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }
}
