package com.prinomex.bean;

/**
 * Wait-for-invite request; Type "V" means video and "A" means voice.
 */
public class PostInviteVideoWaitBean {
    /**ID_t (long, optional): 邀请者id ,
     ID (long, optional): 侦讯用户的id,
     Type (string, optional): 如果为"V"则邀请视频;如果为"A"则邀请语音*/
    public long ID_t;
    public long ID;
    public String Type;
}
