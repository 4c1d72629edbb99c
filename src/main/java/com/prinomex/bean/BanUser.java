/*
 * Request to act on a group member with an action, a day count and a reason; the handler ID is
 * taken from the current user when the object is created.
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class BanUser {
    public long Group_id;
    public long Admin = UserUtil.getCurrentUserID();// 处理人ID
    public String ID;
    public String Action;
    public int Days;
    public String Desc;

    public BanUser(long groupId, long id, String action, String desc, int days) {
        // The target ID is sent as the SecureUtils-encrypted string of the number, not as a long.
        this.ID = SecureUtils.encrypt(String.valueOf(id));
        this.Action = action;
        this.Days = days;//封禁天数
        this.Desc = desc;//封禁原因
        this.Group_id = groupId;
    }
}
