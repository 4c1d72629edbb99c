/*
 * Result holder for a request, with SUCCESS 0 and FAIL 1 outcome constants, several codes, the
 * callback, the request URL and attached data.
 */
package com.prinomex.bean;

import com.prinomex.ccxinterface.LoadCallback;

public class Result {
	public static final int SUCCESS = 0;
	public static final int FAIL = 1;
	public int errorCode = 0;
	public int fromServerCode = -1;
	public int resultCode;
	public int status;
	public LoadCallback loadCallback;
	public Object withPara;
	public Object httpThreadData;
	public Object data;
	public String requestUrl;
}
