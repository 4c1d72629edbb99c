/*
 * Request body naming two user IDs, an amount and a room ID.
 */
package com.prinomex.bean;

public class GrantHeartRequest {
    public long ID;
    public long ID_t;
    public int Amount;
    public String Room_id;
}
