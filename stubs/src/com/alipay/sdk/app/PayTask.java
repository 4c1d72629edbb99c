// Stand-in for the Alipay SDK's PayTask (not served).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * No payment can be made here. payV2 answers "cancelled by the user" (resultStatus 6001) unless a
 * test has set the outcome of the next payment with setNextResultStatus (e.g. "9000" for paid);
 * that setting is used once.
 */
public class PayTask {
    public static final String CANCELLED = "6001";
    private static volatile String nextResultStatus;
    public static volatile String lastOrderInfo;
    /** Order strings paid here: what Alipay would confirm to the merchant's server. */
    private static final Set<String> PAID = new HashSet<>();

    public PayTask(Activity activity) {
    }

    /** Whether an order string was paid here (the backend's check of a payment). */
    public static synchronized boolean isPaid(String orderInfo) {
        return PAID.contains(orderInfo);
    }

    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus != null ? nextResultStatus : CANCELLED;
            nextResultStatus = null;
            if ("9000".equals(status)) {
                PAID.add(orderInfo);
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(status) ? "cancelled" : "");
        return result;
    }
}
