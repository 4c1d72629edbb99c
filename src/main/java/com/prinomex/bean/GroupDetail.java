/*
 * Group details. covertHeaderData builds the header user list, and isMyGroup checks the current
 * user's role.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupDetail implements Serializable {
    public int Charm;
	public String Desc;
	public int Follow;
	public long Group_id;
	public String Group_icon;
	public String Group_name;
	public String Join;
	public String Not_in_of;
	public int Owner_exp;
	public String Owner_favicon;
	public String Owner_icon;
	public long Owner_id;
	public String Owner_name;
	public int New_owner;
	public int Life;
	public AddressLocation Location;
	public ArrayList<UserInfo> Admin;
	public int Max_top;

	/**
	 * Returns the owner, built from the Owner_* fields and flagged isOwner, followed by the Admin
	 * entries in order. With no admins it holds only the owner.
	 */
	public ArrayList<UserInfo> covertHeaderData(){
		UserInfo owner = new UserInfo();
		owner.ID = Owner_id;
		owner.Icon = Owner_icon;
		owner.Favicon = Owner_favicon;
		owner.Exp = Owner_exp;
		owner.Name = Owner_name;
		owner.isOwner = true;

		ArrayList<UserInfo> headers = new ArrayList<>();
		headers.add(owner);
		if(null != Admin && !Admin.isEmpty()) headers.addAll(Admin);
		return headers;
	}

	/**
	 * True when the current user is the owner or matches the ID of any entry in Admin.
	 */
	public boolean isMyGroup(){
		long userId = UserUtil.getCurrentUserID();
		if(userId == Owner_id) return true;
		if(null != Admin && !Admin.isEmpty()){
			for(UserInfo ad: Admin){
				if(ad.ID == userId) return true;
			}
		}
		return false;
	}
}
