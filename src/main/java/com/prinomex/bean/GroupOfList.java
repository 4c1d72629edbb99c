/*
 * Holds a page of a group's posts, with top posts and the user's role. init copies the header
 * fields into groupItem and marks each top post. mergeOfList appends later pages, and
 * getLastGroupOfId gives the Of_id of the last post loaded.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupOfList implements Serializable {
	public int Charm;
	public int Follow;
	public long Group_id;
	public String Name; // 群小组群名称
	public String Admins;
	public String Role; // 群用户标识，"U":未关注,"A":管理员,"O":群主,"D":已删除，"X":未加入
	public String Icon;

	public int Owner_exp;
	public String Owner_name;
	public String Join;

	public ArrayList<XYQListData> Of_list;
	public ArrayList<XYQListData> Tops;
	public String Link_share;

	/* 扩展成员属性*/
	public GroupItem groupItem;
	public boolean needShowTop = true;
	/**
	 * Returns 0 when the list is null or has no posts.
	 */
	public static long getLastGroupOfId(GroupOfList list){
		if(null == list) return 0;
		if(null == list.Of_list || list.Of_list.isEmpty()){
			return 0;
		}

		long id = list.Of_list.get(list.Of_list.size() - 1).Of_id;

		return id;
	}
	/**
	 * Uses the groupId argument, not the Group_id field. Returns this so calls can be chained.
	 */
	public GroupOfList init(long groupId){
		groupItem = new GroupItem();
		groupItem.Name = Name;
		groupItem.Charm = Charm;
		groupItem.Follow = Follow;
		groupItem.Group_id = groupId;
		groupItem.Icon = Icon;
		groupItem.isJoin = isJoin();
		groupItem.isAdmin = isAdmin();
		groupItem.isOwner = isOwner();
		groupItem.Owner_exp = Owner_exp;
		groupItem.Owner_name = Owner_name;
		// Every entry in Tops gets isTop set to true.
		if(null != Tops && !Tops.isEmpty()){
			for(XYQListData of: Tops){
				of.isTop = true;
			}
		}
		return this;
	}

	public boolean isOwner(){
		return "O".equals(Role);
	}

	public boolean isAdmin(){
		// The owner also counts as an admin.
		return isOwner() || "A".equals(Role);
	}

	/**
	 * True only when Join is "X".
	 */
	public boolean isJoin(){
		return "X".equals(Join);  // X/ 加入; O /申请中; S /我拒绝
	}

	/**
	 * Appends another page's posts. If this Of_list is null, it takes the other page's list object
	 * directly. Otherwise a blank XYQListData goes between old and new posts: [a,b] plus [c] gives
	 * [a,b,blank,c].
	 */
	public void mergeOfList(GroupOfList list){
		if(null == list) return;
		ArrayList<XYQListData> temp = list.Of_list;
		if(null == Of_list){
			Of_list = temp;
		}else if(null != temp){
			// No separator goes in front when the current list is empty.
			if(!Of_list.isEmpty()) Of_list.add(new XYQListData());
			Of_list.addAll(temp);
		}
	}
}
