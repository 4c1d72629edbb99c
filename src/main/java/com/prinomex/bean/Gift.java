package com.prinomex.bean;

import java.io.Serializable;

/**
 * Serializable gift catalogue entry with icons, images, music, font settings for display and a
 * points value.
 */
public class Gift implements Serializable {
	public int Gift_id;
	public String Name;
	public String Icon_origin;
	public String Icon_range;
	public String Comment_range;
	public String Size;
	public String Image;
	public int Points;
	public String Des;
	public String Music;
	public String Font_color;
	public int Font_size;
	public String Cover_page;
}
