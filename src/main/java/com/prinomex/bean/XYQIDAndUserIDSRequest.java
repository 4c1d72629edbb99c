package com.prinomex.bean;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

/**
 * Like the plain id request, except Of_id is sent as SecureUtils.encrypt of its decimal string. ID
 * stays a plain number.
 */
public class XYQIDAndUserIDSRequest {

    public String Of_id;
    public long ID;

    public XYQIDAndUserIDSRequest(long of_id) {
        String str = String.valueOf(of_id);
        Of_id = SecureUtils.encrypt(str);
        ID = UserUtil.getCurrentUserID();
    }
}
