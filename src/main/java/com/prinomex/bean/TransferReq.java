/*
 * Group ownership transfer request; Action takes one of the three ACTION constants.
 */
package com.prinomex.bean;

public class TransferReq {
    public static final String ACTION_APPLY = "I",ACTION_ACCEPT = "S", ACTION_REFUSE = "F"; //申请转让，同意转让，拒绝转让
    public long ID;
    public long Group_id;
    public long New_owner;
    public String Action;
}
