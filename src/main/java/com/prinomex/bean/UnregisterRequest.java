/*
 * Account removal request carrying the user id and password.
 */
package com.prinomex.bean;

public class UnregisterRequest {
    public long ID;
    public String Password;
}
