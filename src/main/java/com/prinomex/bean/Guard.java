/*
 * Guard entry with guard identity, privilege, contribution and day counts.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class Guard implements Serializable{
	public long Guard;
	public String Guard_favicon;
	public String Guard_icon;
	public String Guard_name;
	public String Guard_gender;
	public String Privilege_type; //1, 普通权限，2，高级权限
	public String Privilege_desc;
	/**
	 * Stays -1 until a value is assigned.
	 */
	public int Guard_exp = -1;
	public String Contribution;
	public int Guard_consecutive;
	public int Guard_total_days;

	/**
	 * These two fields are extra local fields, next to the server fields.
	 */
	public int index;
	public long currentTargetUserId;
}
