/*
 * Holds a user's admin flags in a group chat. getFunctions turns the flags that are set into a
 * comma-separated list of function codes.
 */
package com.prinomex.bean;

import android.text.TextUtils;

public class GroupChatAdmin {
	public String Apply_admin;      //用户权限  Y：申请过,  N:未申请
	public String Ban_page;         //职务功能 B：封杀
	public String Banned_page;      //职务功能 BD：已封悉听表
	public String Group_chat_role;  // 用户级别标识  A:普通
	public String Set_topic;        //是否有权限
	public String Topic_history;    //是否有权限

	/**
	 * Checks the fields in a fixed order: Banned_page, Ban_page, Set_topic, Topic_history. Each
	 * non-empty field adds its code, and a comma goes before every code except the first. For
	 * example, only Ban_page and Topic_history set gives "B,LSHT". With no fields set the result
	 * is "".
	 */
	public String getFunctions() {
		String functions = "";
		String F_BD   = TextUtils.isEmpty(Banned_page)?"":"BD";
		String F_B    = TextUtils.isEmpty(Ban_page)?"":"B";
		String F_LTQHT   = TextUtils.isEmpty(Set_topic)?"":"LTQHT";
		String F_LSHT = TextUtils.isEmpty(Topic_history)?"":"LSHT";

		String[] function_a = {F_BD, F_B, F_LTQHT, F_LSHT};
		for(int i = 0; i < function_a.length; i++) {
			if(!TextUtils.isEmpty(function_a[i])&&TextUtils.isEmpty(functions))
				functions += function_a[i];
			else if(!TextUtils.isEmpty(function_a[i]))
				functions += ","+function_a[i];
		}

		return functions;
	}

	public boolean hasSetTopicPermission() {
		return !TextUtils.isEmpty(Set_topic);
	}
	public boolean isAdmin(){
		// Any role other than "A" counts as admin, including a null or empty role.
		return !TextUtils.equals("A",Group_chat_role);
	}
}
