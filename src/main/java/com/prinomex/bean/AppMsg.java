/*
 * Wraps a push message for display with its title, intent and source push data.
 */
package com.prinomex.bean;

import android.content.Intent;

import com.prinomex.push.PushDispatcher;

import java.util.Map;

public class AppMsg {
    public String title;
    public boolean isShow;//是否显示弹窗
    public Intent intent;
    public PushBean pushBean;

    public boolean		mustClick;
    public long			msgId;

    public AppMsg(String title, Intent intent , PushBean pushBean) {
        this.title = title;
        this.intent = intent;
        this.pushBean = pushBean;
        // mustClick is true only when the "IM" value prints as "X", and msgId comes from "I". Both
        // stay false and 0 when pushBean or custom_content is null.
        if(pushBean != null && pushBean.custom_content !=null ){
            Object im = pushBean.custom_content.get("IM");
            if( im != null ){
                mustClick = "X".equals(im.toString());
            }
            msgId = PushDispatcher.toLong(pushBean.custom_content.get("I"));
        }

    }
}
