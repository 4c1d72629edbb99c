/*
 * Request carrying an item id, the current user's ID and an action code, with an optional group
 * id.
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class XYQRemoveActionRequest {

    public static final String ACTION_ATTENTION = "I";

    public long ID;
    public String Of_id;
    public String Action;
    public String Type;
    public long Group_id;

    public XYQRemoveActionRequest(long ofId, String action) {
        // Of_id holds SecureUtils.encrypt applied to the decimal string of ofId. Neither
        // constructor sets Type, so it stays null.
        this.Of_id = SecureUtils.encrypt(String.valueOf(ofId));
        this.ID = UserUtil.getCurrentUserID();
        this.Action = action;
    }

    public XYQRemoveActionRequest(long ofId, String action, long groupId) {
        this.Of_id = SecureUtils.encrypt(String.valueOf(ofId));
        this.ID = UserUtil.getCurrentUserID();
        this.Action = action;
        this.Group_id = groupId;
    }
}
