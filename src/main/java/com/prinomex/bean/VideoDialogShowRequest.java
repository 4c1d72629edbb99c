/*
 * Request naming a dialog class, stamped with the current user's ID when constructed.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class VideoDialogShowRequest {
    public long ID;
    public String NClass;
    public VideoDialogShowRequest(String NClass){
        this.ID = UserUtil.getCurrentUserID();
        this.NClass = NClass;
    }
}
