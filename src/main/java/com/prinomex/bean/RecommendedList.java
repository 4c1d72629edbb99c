/*
 * One invite record; needDisplayBtn is true only when Success is X and Bounty_get is null or
 * empty.
 */
package com.prinomex.bean;

import android.text.TextUtils;

public class RecommendedList {
	public long ID;//心友id
	public String Name; //被推荐人姓名
	public String Icon;	
	public String Success;//是否推荐成功
	public String Status; //推荐进度说明
	public String Bounty_get;//是否领取奖励
	public String Favicon;//被推荐人头像
	public boolean needDisplayBtn() {
		if("X".equals(Success)) {
			if(TextUtils.isEmpty(Bounty_get)) {
				return true;
			}
		}
		return false;
	}
}
