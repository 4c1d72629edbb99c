/*
 * Request body pairing a user ID with an imei string, both set at construction.
 */
package com.prinomex.bean;

public class ImeiBean {

    public long ID;
    public String imei;

    public ImeiBean(long ID, String imei) {
        this.ID = ID;
        this.imei = imei;
    }
}
