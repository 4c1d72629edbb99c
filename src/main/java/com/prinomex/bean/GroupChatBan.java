package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * Member row shown in ban management. Type decides the label given by getTypeName.
 */
public class GroupChatBan implements Serializable {
	public String Favicon;
	public String Gender;
	public String Icon; 		//用户头像
	public long ID;    			//用户ID
	public String Name; 		//用户姓名
	public int Exp;    			//用户等级
	public String Type;    		//用户级别标识  A 普通用户 E 管理员 C 邀请管理员 O 圈主
	public String Banned_till; 	//用户禁言的截来止时间

	/**
	 * A null type throws a NullPointerException in the String switch. Unknown codes, including
	 * "A", map to the ordinary-user label.
	 */
	public static String getTypeName(String type) {
		switch (type) {
			case "C":
				return "见习管理员";
			case "E":
				return "正式管理员";
			case "O":
				return "高级管理员";
			default:
				return "普通用户";
		}
	}

	/**
	 * 是否被禁言
	 */
	public boolean isBanned() {
		// The sentinel date "2000-01-01" means not banned. Any other value, including null, counts
		// as banned.
		return !TextUtils.equals(Banned_till, "2000-01-01");
	}
}
