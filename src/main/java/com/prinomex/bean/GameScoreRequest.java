/*
 * Request to submit a game score, carrying a per-entry string map and the recorded highest score
 * and time.
 */
package com.prinomex.bean;

import java.util.Map;

public class GameScoreRequest {
	public long ID;//用户表中用户的存根ID
	public String User_id;
	public String Game;
	public Map<String, String> Entry;
	public int Highest_score;//int 当前最高分
	public String Highest_time = "";//String 记录最高分纪录时间
}
