package com.prinomex.bean;

/**
 * Admin action request. Action takes the codes listed on the field.
 */
public class GroupChatAdminReq {
	public long ID;

	public String Action;      //操作 ：G 群职; Y，通过；N，不通过
}
