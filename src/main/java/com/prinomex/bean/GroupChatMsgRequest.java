/*
 * Group chat message request made of an ID, a type code and content.
 */
package com.prinomex.bean;

public class GroupChatMsgRequest {
	public long ID;
	public String Type;
	public String Content;

	public GroupChatMsgRequest() {

	}

	public GroupChatMsgRequest(long id, String type, String content) {
		this.ID = id;
		this.Type = type;
		this.Content = content;
	}
}
