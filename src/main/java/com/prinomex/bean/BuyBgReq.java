/*
 * Request to buy a background. It is bound to the current user when built, and Points defaults to
 * 1000 unless changed.
 */
package com.prinomex.bean;

import com.prinomex.util.UserUtil;

public class BuyBgReq {
    public long ID;
    public long Points=1000;
    public String Background;

    public BuyBgReq(String background) {
        Background = background;
        ID = UserUtil.getCurrentUserID();
    }
}
