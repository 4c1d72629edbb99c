/*
 * Group chat function entry with type code, name and icon resource.
 */
package com.prinomex.bean;

public class GroupChatFunction {
	public String type;
	public String name;
	public int icon;
}
