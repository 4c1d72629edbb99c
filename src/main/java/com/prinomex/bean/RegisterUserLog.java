/*
 * Log record of one login or registration page visit, holding the values entered and the time
 * spent on the page.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class RegisterUserLog implements Cloneable {
	public long ID;//用户ID（新注册用户为0，当前登陆用户为用户ID）
	public String Name = "";//名称("登录成功"的为村名或电话号码)
	public String Favicon = "";//头像
	public String Password = "";//登录密码
	public String Phone_no = "";//输入电话号码
	public String Save = "";//是否保存
	public int Second;//页面停留时间（秒为单位）

	public long startTime;
	
	/**
	 * The clock starts at construction, and ID is the logged-in user's ID at that moment.
	 */
	public RegisterUserLog() {
		ID = UserUtil.getCurrentUserID();
		startTime = System.currentTimeMillis();
	}
	
	public void calculateTime() {
		if(startTime == 0) {
			return;
		}
		// Adds whole seconds and restarts the clock, so 2.9 s adds 2; the compound assignment
		// narrows the long result to int.
		Second += (System.currentTimeMillis() - startTime)/1000;
		startTime = System.currentTimeMillis();
	}
	
	@Override
	public RegisterUserLog clone() {
        RegisterUserLog o = null;
        try {
            // Shallow copy of primitives and Strings; the catch cannot run because the class
            // implements Cloneable.
            o = (RegisterUserLog) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
