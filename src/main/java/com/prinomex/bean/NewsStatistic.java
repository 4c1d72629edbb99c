/*
 * Per-news counts of favours and comments, with the current user's favour flag.
 */
package com.prinomex.bean;

/**
 * 一个新闻的统计数据
 *
 */
public class NewsStatistic {

	public long News_id;
	public String User_favour; // 当前用户是否赞过N/Y
	public int Favour;
	public int Comment;
}
