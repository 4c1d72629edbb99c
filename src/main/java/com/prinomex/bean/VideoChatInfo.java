/*
 * Serializable state of a video chat with balance, points, room number and the allowed chat
 * duration. getMockData builds a separate sample instance with fixed values and leaves the
 * receiver unchanged; its roomNo and timestamp stay zero.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class VideoChatInfo implements Serializable {
    public String Balance;
    public int User_points;
    public int roomNo;
    public long timestamp;
    public long mayChatDuration;//可聊天的时长
    public boolean hasCalling;//用来标识是否正在通话

    public String getBalance() {
        return Balance;
    }

    public int getRoomNo() {
        return roomNo;
    }

    public int getUser_points() {
        return User_points;
    }

    public boolean isHasCalling() {
        return hasCalling;
    }

    public long getMayChatDuration() {
        return mayChatDuration;
    }

    public VideoChatInfo getMockData(){
        VideoChatInfo data = new VideoChatInfo();
        data.Balance="345";
        data.User_points = 12345;
        data.hasCalling = true;
        data.mayChatDuration = 5*60;
        return data;
    }
}
