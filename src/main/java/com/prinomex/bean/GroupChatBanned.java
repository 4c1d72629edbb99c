/*
 * One banned member record, with ban length, reasons and admin name. getTypeName maps a one-letter
 * reason code to its label.
 */
package com.prinomex.bean;

public class GroupChatBanned {
	public int Days;           //封印时间（天）
	public int Exp;            //用户经验等级
	public long ID;            //用户ID
	public String Favicon;
	public String Gender;
	public String Name;
	public String Type;
	public String Admin_name;  //管理员名
	public String Banned_till; //用户禁言的截来止时间
	public String Icon;        //用户头像
	public String Reason;      //用户被封印的原因
	public String Release_reason ;  //用户被解封的原因

	/**
	 * ch must be non-null; any code other than A, P, C or B falls back to the last label.
	 */
	public static String getTypeName(String ch) {
		if(ch.equals("A")) return "滥发广告";
		if(ch.equals("P")) return "讨论敏感政治话题";
		if(ch.equals("C")) return "违法行为–黄色/诈骗";
		if(ch.equals("B")) return "辱骂心友/扰乱秩序";
		return "其他原因";
	}
}
