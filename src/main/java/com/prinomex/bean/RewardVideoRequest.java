/*
 * Request stamped at construction with the current user's ID and the current time in milliseconds.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class RewardVideoRequest {
	public long Time;
	public long ID;
	
	public RewardVideoRequest() {
		ID = UserUtil.getCurrentUserID();
		Time = System.currentTimeMillis();
	}
}
