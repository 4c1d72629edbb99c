/*
 * Reward request whose constructor stamps the current user's ID and stores the target ID as
 * SecureUtils.encrypt applied to its decimal text, so 42 is passed as the string "42".
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class Reward {
	public long ID;
	public String Of_id;
	public float Amount;
	public String Type;  //S:共享-->文章；V:视频；W:文章；F:粉迹或空值:心友
	
	public Reward(long of_id,float amount,String type){
		this.ID = UserUtil.getCurrentUserID();
		this.Of_id = SecureUtils.encrypt(String.valueOf(of_id));
		this.Amount = amount;
		this.Type = type;
	}
}
