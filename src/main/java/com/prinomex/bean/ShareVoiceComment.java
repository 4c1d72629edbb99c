/*
 * Share payload for a voice item, carrying the group, MGC_match, title, image and comment text.
 */
package com.prinomex.bean;

public class ShareVoiceComment {

	public long ID = 0;
	public long Group_id = 0;
	public long Voice_id = 0;
	public String MGC_match;
	public String Title;
	public String Image;
	public String Comment;
}
