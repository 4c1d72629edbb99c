/*
 * Ad error report tying a user ID and screen site to the ad ID, error code and message.
 */
package com.prinomex.bean;

public class CSJADError {
    public long ID;
    public String Site;
    public String Ad_id = "";
    public String Code;
    public String Message;

    /**
     * The parameter order (user, location, message, ad_id, code) differs from the field order, so
     * callers must pass message before ad_id and code.
     */
    public CSJADError(long user, String location, String message, String ad_id, String code) {
        ID = user;
        Site = location;
        Code = code;
        Ad_id = ad_id;
        Message = message;
    }
}
