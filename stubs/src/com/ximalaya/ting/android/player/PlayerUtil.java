// Stands in for the Ximalaya SDK's PlayerUtil (not served): duration text.
package com.ximalaya.ting.android.player;

import java.util.Locale;

public class PlayerUtil {
    /** Seconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuring(long seconds) {
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
