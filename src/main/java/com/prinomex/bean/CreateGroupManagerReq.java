/*
 * Group manager request. Owner is the current user at construction time, and the target member's
 * ID is sent as the encrypted string form of paraSwitchId.
 */
package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class CreateGroupManagerReq {

    public long Owner = UserUtil.getCurrentUserID();
    public String ID;
    public long Group_id;
    public String Action;

    public CreateGroupManagerReq(long paraGroupId, long paraSwitchId, String paraAction) {
        Group_id = paraGroupId;
        ID = SecureUtils.encrypt(String.valueOf(paraSwitchId));
        Action = paraAction;
    }
}
