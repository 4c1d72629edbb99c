package com.prinomex.bean;

/**
 * Reply_order takes one of the letter codes listed.
 */
public class OfSettingRequest  {
	
	public long ID;
	
	public String Reply_order; //"C":Normal 普通： G: Good Comments 精彩 T: Time 新鲜 R: Reply 回复 Z: Zan赞
    public String No_small_notify; // 接受通知P: 不接受 Y: 接受
}
