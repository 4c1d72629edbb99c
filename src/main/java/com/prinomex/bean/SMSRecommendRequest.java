/*
 * SMS recommendation request stamped with the current user's ID and the target phone number.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class SMSRecommendRequest {
	
	public long ID;
	public String Phone;
	
	public SMSRecommendRequest(String phone){
		this.ID = UserUtil.getCurrentUserID();
		this.Phone = phone;
	}

}
