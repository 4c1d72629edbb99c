// Stand-in for MobTech SecVerify's VerifyResult (not served).
package com.mob.secverify.datatype;

/**
 * The operator's proof of the phone number of the SIM in use, which the app sends to its server
 * to bind the phone.
 */
public class VerifyResult {
    private final String opToken;
    private final String token;
    private final String operator;

    public VerifyResult(String opToken, String token, String operator) {
        this.opToken = opToken;
        this.token = token;
        this.operator = operator;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getToken() {
        return token;
    }

    public String getOperator() {
        return operator;
    }
}
