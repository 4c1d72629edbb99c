// Stand-in for the Baidu Map SDK's SDKInitializer (not served): there is no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void setAgreePrivacy(Context context, boolean agree) {
    }
}
