package com.prinomex.bean;

import com.prinomex.util.UserUtil;

/**
 * Request pairing the item Of_id with the current user's ID.
 */
public class XYQIDAndUserIDRequest {

    public long Of_id;
    public long ID;

    public XYQIDAndUserIDRequest(long of_id) {
        Of_id = of_id;
        ID = UserUtil.getCurrentUserID();
    }
}
