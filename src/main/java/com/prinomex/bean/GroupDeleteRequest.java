/*
 * Request to delete a group. The current user's ID is read when the object is created, and the
 * group ID is sent encrypted as a string.
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class GroupDeleteRequest {
    public String Group_id;
    public long ID = UserUtil.getCurrentUserID();

    public GroupDeleteRequest(long id) {
        Group_id = SecureUtils.encrypt(String.valueOf(id));
    }
}
