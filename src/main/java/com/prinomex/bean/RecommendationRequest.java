package com.prinomex.bean;

public class RecommendationRequest {
	
	/**
	 * ID of the requesting user.
	 */
	public long ID;  
	public long Recomm_id;  //被推荐人ID
	public String Phone_no;//电话号码
	
	public boolean Is_root;

	public String UTD_id;// UTD token id
	public String Um_id;// UM id
	public int Version;//客户端版本号
	
	public String User_id;//登陆用户名（村名或电话号码）
	public String Device_token;
}
