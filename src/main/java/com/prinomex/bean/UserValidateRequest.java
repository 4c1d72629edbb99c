/*
 * Identity check request with name, card number, photo and recharge points.
 */
package com.prinomex.bean;

/**
 * 用户实名认证
 */
public class UserValidateRequest {
    public long ID;
    public String Name;
    public String IDCard;
    public int Recharge_points; //充值点数
    public String Need_manual;
    public String Photo ;
}
