/*
 * Holds the invite-and-recharge page data and the invite records, and derives from them whether
 * the top button is hidden and whether the top tip is shown.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.Iterator;

public class Recommendation {
	public String Manual_input;
	public String Comment;
	public String Icon;
	public String Favicon;
	public String Recomm_comment;
	public String Recharge_phone;
	public String Recomm_phone;
	/**
	 * Both default to empty, so needHideTopBtn stays false until both are filled from the
	 * response.
	 */
	public String Init_recharge = "";
	public String Succ_recharge = "";
	
	public String Init_recharge_des;
	public String Succ_recharge_des;
	
	public String Recomm_desc; //邀请后的标题
	public String Recomm_desc_bottom;//邀请后标题下的两行文字
	
	public String Succ_recharge_Tdes = ""; //邀请后按钮下的文字，可能多行
	public String Recommender;//推荐心友名称
	public ArrayList<RecommendedList> Recommended; //邀请记录列表，array
	
	/** 是否需要隐藏顶部按钮**/
	public boolean needHideTopBtn() {
		
		// Both flags must equal U; if only one of them does, the button stays.
		if("U".equals(this.Init_recharge) && "U".equals(this.Succ_recharge)) {
			return true;
		}
		return false;
	}
	
	public boolean needShowTopTips() {
		if(Recommended == null || Recommended.isEmpty()) {
			return false;
		}
		// Checks records in list order and stops at the first whose needDisplayBtn is true.
		Iterator<RecommendedList> item = Recommended.iterator();
		while(item.hasNext()) {
			if(item.next().needDisplayBtn()) {
				return true;
			}
		}
		return false;
	}
}
