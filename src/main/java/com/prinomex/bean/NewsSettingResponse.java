/*
 * Channel lists and favourites for two channel groups, plus three setting strings, returned
 * together.
 */
package com.prinomex.bean;

import com.prinomex.dao.NewsChannel;

import java.util.List;

public class NewsSettingResponse {

	public List<NewsChannel> Channel_list;
	public List<NewsChannel> Channel_favour;// 显示的频道
	public List<NewsChannel> WeChat_list;
	public List<NewsChannel> WeChat_favour;
	public String Big_word;
	public String No_pic;
	public String Notification;
}
