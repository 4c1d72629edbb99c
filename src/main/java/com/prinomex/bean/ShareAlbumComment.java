/*
 * Share payload that links a group, a comment and an album with a title and image.
 */
package com.prinomex.bean;

public class ShareAlbumComment {
	public long ID = 0;
	public long Group_id = 0;
	public long Comment_id = 0;
	public long Album_id = 0;
	public String Title;
	public String Image;
}
