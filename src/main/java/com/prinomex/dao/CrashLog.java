/*
 * Plain holder for one crash record: an _id, a separate ID, user and channel ids, and timestamp,
 * type, device, tag, pid and message values, each held as a nullable wrapper or String. Values are
 * set either through the ten-argument constructor, in the order _id, ID, user_id, channel_id,
 * timestamp, type, device, tag, pid, message, or one by one through the setters.
 */
package com.prinomex.dao;

public class CrashLog {

    public CrashLog(){

    }

    public void setChannel_id(Long channel_id) {
        Channel_id = channel_id;
    }

    public void setDevice(String device) {
        Device = device;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public void setPid(Integer pid) {
        Pid = pid;
    }

    public void setTag(String tag) {
        Tag = tag;
    }

    public void setTimestamp(String timestamp) {
        Timestamp = timestamp;
    }

    public void setType(String type) {
        Type = type;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    /**
     * _id and ID are separate fields with separate accessors, so setting one leaves the other
     * unchanged.
     */
    private Long _id;
    private Long ID;
    private String User_id;
    private Long Channel_id;
    /**
     * Timestamp is kept as a String here, not a number, so no conversion happens in this class.
     */
    private String Timestamp;
    private String Type;
    private String Device;
    private String Tag;
    private Integer Pid;
    private String Message;

    public Long getChannel_id() {
        return Channel_id;
    }

    public String getDevice() {
        return Device;
    }

    public Long getID() {
        return ID;
    }

    public String getMessage() {
        return Message;
    }

    public Integer getPid() {
        return Pid;
    }

    public String getTag() {
        return Tag;
    }

    public String getTimestamp() {
        return Timestamp;
    }

    public String getType() {
        return Type;
    }

    public String getUser_id() {
        return User_id;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Sets only _id, and every other field stays null.
     */
    public CrashLog(Long _id) {
        this._id = _id;
    }

    public CrashLog(Long _id, Long ID, String user_id, Long channel_id, String timestamp, String type, String device, String tag, Integer pid, String message) {
        this._id = _id;
        this.ID = ID;
        this.User_id = user_id;
        this.Channel_id = channel_id;
        this.Timestamp = timestamp;
        this.Type = type;
        this.Device = device;
        this.Tag = tag;
        this.Pid = pid;
        this.Message = message;
    }
}
