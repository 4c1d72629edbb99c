package com.prinomex.bean;

/**
 * Request to ban a user for Days days. Type takes one of the reason codes listed.
 */
public class GroupChatBanUser {
	public int Days;     //封印时间
	public long ID;      //用户ID
	public String Reason;//封印原因
	public String Type;  //'A': 滥发广告; 'P': 讨论敏感政治话题; 'C': 违法行为 – 黄色/诈骗; 'B': 辱骂心友/扰乱秩序; 'O': 其他原因
	public long Ban;     //封印人ID
}
