package com.prinomex.bean;

/**
 * 连接上video服务器之后 需要告诉后台
 */
public class VideoConnectSuccessRequest {
    /**
     * Sent after connecting to the video server, with both participants and the room.
     */
    public long ID;  //视频聊天的发起者
    public long ID_t; //视频聊天的接受者
    public int Room_id;
}
