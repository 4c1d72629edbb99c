package com.prinomex.bean;

/**
 * Response to waiting on a video call, with the peer's status, display data and room id.
 */
public class VideoWaitResponse {

    public String Status;
    public String Favicon;
    public String Desc;
    public String Name;
    public int Room_id;
    public String Icon;

    /**
     * The response has no user id, so the caller passes one in. Only Favicon, Name, Icon and that
     * id are copied; Status, Desc and Room_id are left out.
     */
    public UserInfo toUserInfo(long userId) {
        UserInfo user = new UserInfo();
        user.Favicon = Favicon;
        user.Name = Name;
        user.ID = userId;
        user.Icon = Icon;
        return user;
    }
}
