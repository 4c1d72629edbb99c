/*
 * Reply object that holds a single Chat_id value.
 */
package com.prinomex.bean;

public class SendChatResponse {
	public long Chat_id;
}
