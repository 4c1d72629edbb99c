// Stand-in for the ByteDance novel SDK's obfuscated entry class b.a (not served).
package com.bytedance.novel.pangolin.b;

import android.content.Context;

/**
 * The reader can't be had, so opening it does nothing.
 */
public class a {

    public static void c(Context context) {
    }
}
