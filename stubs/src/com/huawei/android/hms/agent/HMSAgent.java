// Stand-in for Huawei's HMSAgent (not served).
package com.huawei.android.hms.agent;

import android.app.Activity;

/**
 * There are no HMS services here; connect records the call and answers with a failure code, as
 * does Push.getToken.
 */
public class HMSAgent {
    /** The code every stand-in call answers: HMS is not available. */
    public static final int NOT_AVAILABLE = -1;
    public static volatile int connectCount;

    public interface ConnectHandler {
        void onConnect(int code);
    }

    public interface GetTokenHandler {
        void onResult(int code);
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connectCount++;
        if (handler != null) {
            handler.onConnect(NOT_AVAILABLE);
        }
    }

    public static class Push {

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(NOT_AVAILABLE);
            }
        }
    }
}
