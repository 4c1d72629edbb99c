/*
 * Award request prefilled with type "E" and the current user's ID when created.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class ExtraAward {
     public String Type = "E";
     public long ID = UserUtil.getCurrentUserID();
}
