package com.prinomex.bean;

/**
 * Holds the credentials, balance, points, allowed seconds, room id and calling flag for a video
 * session.
 */
public class VideoUserInfo {

    public String PrivateMapKey;
    public String UserSig;

    public long timestamp;
    public String Balance;
    public int User_points;
    public int Seconds;
    /**
     * Starts as true, so an object whose flag is never assigned counts as calling.
     */
    public boolean hasCalling = true;
    private int Room_id;

    /**
     * Stamps the creation time in milliseconds, so timestamp tells when this object was built.
     */
    public VideoUserInfo() {
        timestamp = System.currentTimeMillis();
    }

    public String getBalance() {
        return Balance;
    }

    public int getUser_points() {
        return User_points;
    }

    //获取可以视频聊天的时长
    public int getMayChatDuration() {
        return Seconds;
    }

    /**
     * Room_id is private, so it can be read and changed only through getRoomId and setRoomId.
     */
    public int getRoomId() {
        return Room_id;
    }

    public void setRoomId(int roomId) {
        Room_id = roomId;
    }

    public boolean isHasCalling() {
        return hasCalling;
    }
}
