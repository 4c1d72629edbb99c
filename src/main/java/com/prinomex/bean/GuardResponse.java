/*
 * Guard and popularity panel data, with watch and guard lists. The class implements Cloneable so
 * that clone can make copies, for example one per type.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuardResponse implements Cloneable,Serializable{
	public String Notice;    // 顶端公告
	public long targetUserId;//主播的ID
	public String Watch_notice;    // 旁听公告
	public String Background_img;    // 点击背景
	public String Outline_color;    // 外框线颜色，6位RGB+A
	public String Seven_img;    // 7周排行榜
	public String Today_img;    // 今日榜
	public String Popularity_color;    // 人气指标的颜色
	public String Day_popularity;    // 今日人气
	public String Week_popularity;    // 7周人气
	public String Popularity_rank_desc;    // 人气排名描述
	public String Popularity_rank_notice;    // 人气排名通告
	public String Contribute_rank_desc;    // 出资排名描述
	public String Day_contribute;
	public String Week_contribute;
	public String ID_o_contribute; // 我的出资
	public String More_item;//为空则不显示
	public ArrayList<Watch> Watch_list;
	public ArrayList<Guard> Guard_list;
	//扩展
	public int type;
	@Override
	public GuardResponse clone(){
		GuardResponse guardResponse = null;
		try{
			guardResponse = (GuardResponse)super.clone();
		}catch(CloneNotSupportedException e)  {
			e.printStackTrace();
		}
		return guardResponse;
	}
}
