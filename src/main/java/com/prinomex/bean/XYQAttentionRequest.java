package com.prinomex.bean;

import com.prinomex.util.UserUtil;

/**
 * Request for the current user (ID) to follow ("F") or unfollow ("D") the user ID_t.
 */
public class XYQAttentionRequest {

    public final static String ATTENTION = "F";
    public final static String CANCEL_ATTENTION = "D";

    public String Action;
    public long ID;
    public long ID_t;

    public XYQAttentionRequest(long id_t, String action) {
        Action = action;
        ID = UserUtil.getCurrentUserID();
        ID_t = id_t;
    }
}
