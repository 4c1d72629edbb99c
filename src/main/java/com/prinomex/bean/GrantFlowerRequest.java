package com.prinomex.bean;

import java.io.Serializable;

/**
 * Request body for sending flowers; Type defaults to "F".
 */
public class GrantFlowerRequest implements Serializable {
	public long ID_f;//int 送花的发起人ID
	public long ID_t;//int 送花圈子,音频或者图片对应的圈子的发布者ID
	public long Of_id;//int 送花圈子,音频或者图片圈子对应的ID
	public int Amount;//int 大于0,送鲜花朵数
	public int Recharge_points; //充值吉币数，默认0
	public String Comment;//赠言
	public String Type = "F";
	public long Thanks;// 1表示是收到感谢，0表示不是收到感谢
}
