/*
 * Block or unblock request between user ID and target ID_t, with Action set to ACTION_BLOCK or
 * ACTION_UNBLOCK.
 */
package com.prinomex.bean;

public class BlockUser {
    public long ID;
    public long ID_t;
    public String Action;

    public static final String ACTION_BLOCK = "B";
    public static final String ACTION_UNBLOCK = "U";
}
