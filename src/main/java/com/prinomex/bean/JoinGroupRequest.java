/*
 * Request to join or leave a group for the current user, whose ID is read when the object is
 * built.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class JoinGroupRequest {
    public long ID = UserUtil.getCurrentUserID();
    public long Group_id;
    /**
     * 空，退出，I,申请入群
     */
    public String Action;

    public JoinGroupRequest(long groupId, boolean isJoin) {
        this.Group_id = groupId;
        // True sends "I"; false sends an empty string.
        this.Action = isJoin ? "I" : "";
    }
}
