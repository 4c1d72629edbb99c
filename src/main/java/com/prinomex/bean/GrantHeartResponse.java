package com.prinomex.bean;

/**
 * Response to a heart grant. Status "N" means the balance was too low.
 */
public class GrantHeartResponse {
    public String Status; //"N" 说明考拉豆余额不足 "Y"
    public String Balance;
    public int User_points; // 剩余心数
}
