/*
 * Request that defaults to the current user's ID and the fixed type "DC".
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class DCAward {
    public long ID = UserUtil.getCurrentUserID();
    public String Type = "DC";
}
