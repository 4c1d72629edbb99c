// Stand-in for Umeng's UMConfigure (the served jar's classes fail JVM verification): nothing to set up.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
