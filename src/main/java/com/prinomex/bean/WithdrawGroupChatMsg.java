package com.prinomex.bean;

/**
 * Message data with an ID and a Chat_id.
 */
public class WithdrawGroupChatMsg {

    public long ID;
    public long Chat_id;

}
