/*
 * Request pairing an article id with a target group. The instance initializer sets ID to the
 * current user's ID before the constructor body runs.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class Xyq2Xxz {
	public long ID;
	public long Of_id;
	public long Group_id;
	public String Action;

	public Xyq2Xxz(long article_id, long target_group_id) {
		Of_id = article_id;
		Group_id = target_group_id;
	}

	{
		ID = UserUtil.getCurrentUserID();
	}
}
