/*
 * Pairs an ID with a Single string, which defaults to empty.
 */
package com.prinomex.bean;

public class SingleStatus {

	public long ID = 0;
	public String Single = "";
}
