/*
 * Guest account details; the constructor sets Source to "Temp".
 */
package com.prinomex.bean;

/**
 * 获取到的游客账号信息
 */
public class TempUser {
    public long ID_f; //游客ID
    public String Source; //来源类型
    public String Phone_no; //绑定的手机号码
    public TempUser(){
        Source = "Temp";
    }
}
