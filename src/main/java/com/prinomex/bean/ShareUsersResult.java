/*
 * Reply that holds the Share_list of UserInfo entries.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class ShareUsersResult {

	public ArrayList<UserInfo> Share_list;
}
