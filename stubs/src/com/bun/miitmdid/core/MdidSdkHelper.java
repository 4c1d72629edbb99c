// Stand-in for the MSA OAID SDK's MdidSdkHelper (not served).
package com.bun.miitmdid.core;

import android.content.Context;

/**
 * This device has no OAID service, so InitSdk answers "not supported" through the listener (no
 * supplier) and returns a non-zero code.
 */
public class MdidSdkHelper {
    public static final int NOT_SUPPORTED = 1;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, null);
        }
        return NOT_SUPPORTED;
    }
}
