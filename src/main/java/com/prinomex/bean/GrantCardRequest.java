package com.prinomex.bean;

import java.io.Serializable;

/**
 * Request body for sending a card.
 */
public class GrantCardRequest implements Serializable {
	public long ID_f;//int 赠送的发起人ID
	public long ID_t;//int 赠送圈子，音频或者图片对应的圈子的发布者ID
	public long Of_id;//int 赠送圈子，音频或者图片圈子对应的ID
	public int Gift_id; // 贺卡商城里贺卡ID
	public int Recharge_points; //充值吉币数，默认0
	public String Comment;// 赠言
	public long Thanks;// 1表示是收到感谢，0表示不是收到感谢
}
