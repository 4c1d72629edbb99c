/*
 * Share payload that links an ID, a group, a comment and a news item.
 */
package com.prinomex.bean;

public class ShareNewsComment {
	public long ID = 0;
	public long Group_id = 0;
	public long Comment_id = 0;
	public long News_id = 0;
}
