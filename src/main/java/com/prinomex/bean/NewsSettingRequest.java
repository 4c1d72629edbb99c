package com.prinomex.bean;

/**
 * Each flag is sent as "Y" or "N".
 */
public class NewsSettingRequest {
	public long ID;
	
	public String Notification; // 接受通知 （Y/N）
	public String No_pic; // 无图模式 （Y/N）
	public String Big_word; //  大文字模式 （Y/N）
}
