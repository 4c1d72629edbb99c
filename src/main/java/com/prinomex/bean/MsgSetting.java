package com.prinomex.bean;

/**
 * Message settings. Each field uses the letter codes described below.
 */
public class MsgSetting {
    public long ID;
    /*
    '星信保护设置Show_angel:Y或X，表示是否需要显示"保护模式"提示
'星信仅朋友设置Only_friends，Y or X or N（需要显示黄圈子图标文字）
'屏蔽陌生人低等级聊天No_low_chat，Y or X
'消息提醒设置No_read_status，X或空，表示是否显示未读。
    */

    public String Show_angel;
    public String Only_friends;
    public String No_low_chat;
    public String No_read_status;
}
