package com.prinomex.bean;

/**
 * Message data with a sender and receiver id (ID_f, ID_t) and a Chat_id.
 */
public class WithdrawMsg {

    public long ID_f;
    public long ID_t;
    public long Chat_id;

}
