/*
 * Holds the Sign and Sign_video strings from a reply.
 */
package com.prinomex.bean;

public class SignResult {

	public String Sign;
	public String Sign_video;
}
