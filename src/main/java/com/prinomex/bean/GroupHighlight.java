/*
 * Request to add or cancel a highlight on a group post. The post ID is encrypted as a string,
 * while Group_id stays plain.
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class GroupHighlight {
	/**
	 * Action values are ACTION_ADD ("I") and ACTION_CANCEL ("D").
	 */
	public static final String ACTION_ADD = "I";
	public static final String ACTION_CANCEL = "D";

	/**
	 * Read from the current user when the object is constructed.
	 */
	public long ID = UserUtil.getCurrentUserID();
	public long Group_id;
	public String Of_id;
	public String Action;

	public GroupHighlight(long id, long ofId, String action) {
		this.Group_id = id;
		this.Of_id = SecureUtils.encrypt(String.valueOf(ofId));
		this.Action = action;
	}
}
