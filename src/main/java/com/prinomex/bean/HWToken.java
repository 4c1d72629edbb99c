/*
 * Push token paired with a user ID.
 */
package com.prinomex.bean;

public class HWToken {
	public long ID;
	public String Token;

	/**
	 * Token starts as "" rather than null.
	 */
	public HWToken() {
		Token = "";
	}
}
