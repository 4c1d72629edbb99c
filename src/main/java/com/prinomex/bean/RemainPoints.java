/*
 * Remaining user points and free question counts for the square and for the search advisor.
 */
package com.prinomex.bean;

public class RemainPoints {
	public int user_points;//用户的积分
	public int free_questions;  //广场免费问答次数
	public int free_times;//搜索参谋免费提问次数

}
