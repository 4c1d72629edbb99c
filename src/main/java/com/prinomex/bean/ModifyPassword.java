/*
 * Password change body with two password strings plus the user's longitude and latitude.
 */
package com.prinomex.bean;

public class ModifyPassword {
    public String uspass;
    public String odpass;
    //用户位置坐标
    public double longitude;
    public double latitude;
}
