/*
 * Request body for binding a phone number, filled from a SecVerify verification result.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;
import com.mob.secverify.datatype.VerifyResult;

public class PhoneBind {

    public String token;
    public String opToken;
    public String operator;
    /**
     * Read once per instance, before the constructor body runs.
     */
    public long ID = UserUtil.getCurrentUserID();

    /**
     * A null result leaves token, opToken and operator null.
     */
    public PhoneBind(VerifyResult result) {
        if (result != null) {
            this.token = result.getToken();
            this.opToken = result.getOpToken();
            this.operator = result.getOperator();
        }
    }
}
