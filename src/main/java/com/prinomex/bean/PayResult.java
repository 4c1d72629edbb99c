package com.prinomex.bean;

import java.util.Map;

/**
 * Alipay result, read from the map PayTask.payV2 returns ("resultStatus": "9000" paid, "8000"
 * pending, "6001" cancelled, "6002" network error).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
