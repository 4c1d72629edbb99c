/*
 * Group list item, whose getters expose fields under display names.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class GroupItem implements Serializable {
	public String Admin;
	public int Category;
	public int Follow;
	public long Group_id;
	public String Icon; //群小图标
	public String Name;
	public String Owner;
    public int Charm;
    public int Owner_exp;
	public String Owner_name;
	/**
	 * GroupOfList.init sets isJoin, isOwner and isAdmin from its Join and Role fields.
	 */
	public boolean isJoin;  //群关系
	public boolean isOwner; //群主
	public boolean isAdmin; //管理员

	/**
	 * getIndex returns Charm, getPerson returns Follow and getUrl returns Icon.
	 */
	public long getId() {
		return Group_id;
	}

	public int getIndex() {
		return Charm;
	}

	public String getName() {
		return Name;
	}

	public int getPerson() {
		return Follow;
	}

	public String getUrl() {
		return Icon;
	}
}
