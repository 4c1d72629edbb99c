package com.prinomex.bean;

import com.prinomex.util.UserUtil;

/**
 * Request to apply an action to the item Of_id for the current user.
 */
public class XYQActionRequest {

    /**
     * These constants are the Action values: "I" for attention and "D" for cancelling it.
     */
    public final static String ACTION_ATTENTION = "I";
    public final static String ACTION_CANCEL_ATTENTION = "D";

    public long Of_id;
    public long ID;

    public String Action;

    public XYQActionRequest(long of_id, String action) {
        Of_id = of_id;
        // ID is taken from the current user at construction, not passed in.
        ID = UserUtil.getCurrentUserID();
        Action = action;
    }
}
