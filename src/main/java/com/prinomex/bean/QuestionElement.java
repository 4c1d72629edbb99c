/*
 * Base data for one chat message: sender, read flag and send status. setStatus(int, long)
 * announces status changes on EventBus, and the read-status methods map Unread to display values.
 */
package com.prinomex.bean;

import android.graphics.Color;
import android.os.Message;

import com.prinomex.event.CCXEvent;

import de.greenrobot.event.EventBus;

public class QuestionElement{
    public String timestamp;
    public String name;
    public boolean isMine;


    public long userId;   //用户ID
    public int Unread; //对方是否已读，0：新消息，1：对方已读。
    public long chatId;

    //消息发送中，只有发送文件的时候使用
    public static final int STATUS_SENDING = 1;
    //消息发送失败，只有发送文件的时候，使用
    public static final int STATUS_SEND_FAIL = 2;
    //文件读取中状态，主要是聊天会话里面获取列表时候，读取本地文件时使用
    public static final int STATUS_LOADING = 3;
    //消息发送成功
    public static final int STATUS_COMPLETE = 0;
    //list 中显示广告
    public static final int STATUS_AD = 4;

    /**
     * Set only through setStatus.
     */
    private int status;

    public int getStatus(){
        return status;
    }

    //设置状态，并发出状态变更事件
    public void setStatus(int _status, long chatId){
        this.setStatus(_status, String.valueOf(chatId));
        //发送事件
        Message message = Message.obtain();
        message.obj = chatId;
        message.arg1 = _status;
        CCXEvent event = CCXEvent.GeneralEvent.EVENT_MSG_STATUS_CHANGED;
        event.setMessage(message);
        EventBus.getDefault().post(event);
    }

    /**
     * Only stores the status; chatId is ignored and nothing is posted.
     */
    public void setStatus(int _status, String chatId){
        this.status = _status;
    }

    public int getReadStatusColor(){
        // Unread 1 is blue, and any value other than 0 or 1 falls through to red.
        if(Unread == 0) return 0;
        if(Unread == 1) return Color.parseColor("#1e82cf");
        return Color.parseColor("#bd5151");
    }
    public boolean needShowReadStatusText(){
        return Unread != 0;
    }
    public String getReadStatusText(){
        if(Unread == 0) return "";
        if(Unread == 1) return "对方已读";
        return "对方未读";
    }

}
