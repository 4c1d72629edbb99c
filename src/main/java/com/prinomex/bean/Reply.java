/*
 * Reply payload with a position, an int type, text content and a sysno value.
 */
package com.prinomex.bean;

public class Reply {
	
	public double latitude;
	public double longitude;
	public int type;
	public String content;
	public int sysno;

}
