// Stand-in for the Xiaomi push SDK's client class, obfuscated to n (not served).
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * No push service; it records the alias the app sets (Y) and unsets (j0).
 */
public class n {
    public static volatile String alias;

    public static void Y(Context context, String alias, String category) {
        n.alias = alias;
    }

    public static void j0(Context context, String alias, String category) {
        if (alias != null && alias.equals(n.alias)) {
            n.alias = null;
        }
    }
}
