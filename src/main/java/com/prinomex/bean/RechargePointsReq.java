/*
 * Request to recharge points for the current user.
 */
package com.prinomex.bean;

import android.content.Context;

import com.prinomex.secure.SecureUtils;
import com.prinomex.util.UserUtil;

public class RechargePointsReq {
    /**
     * The user ID is read once, when the object is created.
     */
    public long ID = UserUtil.getCurrentUserID();
    public String Points;

    public RechargePointsReq(Context context, String points){
        // Points are stored encrypted by SecureUtils.
        Points = SecureUtils.encrypt(points);
    }

}
