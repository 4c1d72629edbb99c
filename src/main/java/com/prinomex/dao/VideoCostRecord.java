/*
 * Holds one video cost record: a key _id, the ID and TargetUserID numbers, an IsDuration string, a
 * Duration count and a RoomId string. Every field is a wrapper or String type, so any of them can
 * be null. It has no session and no active methods, only constructors, getters and setters.
 */
package com.prinomex.dao;

public class VideoCostRecord {

    /**
     * Key field, null until a value is assigned through the constructor or set_id.
     */
    private Long _id;
    private Long ID;
    private Long TargetUserID;
    /**
     * Kept as a String, not a boolean, so it can hold any text value.
     */
    private String IsDuration;
    private Integer Duration;
    private String RoomId;

    public VideoCostRecord() {
    }

    public VideoCostRecord(Long _id) {
        this._id = _id;
    }

    public Integer getDuration() {
        return this.Duration;
    }

    public Long getID() {
        return this.ID;
    }

    public String getIsDuration() {
        return this.IsDuration;
    }

    public String getRoomId() {
        return this.RoomId;
    }

    public Long getTargetUserID() {
        return this.TargetUserID;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDuration(Integer Duration) {
        this.Duration = Duration;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIsDuration(String IsDuration) {
        this.IsDuration = IsDuration;
    }

    public void setRoomId(String RoomId) {
        this.RoomId = RoomId;
    }

    public void setTargetUserID(Long TargetUserID) {
        this.TargetUserID = TargetUserID;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    /**
     * Takes the values in field order: _id, ID, TargetUserID, IsDuration, Duration, RoomId.
     */
    public VideoCostRecord(Long _id, Long ID, Long TargetUserID, String IsDuration,
            Integer Duration, String RoomId) {
        this._id = _id;
        this.ID = ID;
        this.TargetUserID = TargetUserID;
        this.IsDuration = IsDuration;
        this.Duration = Duration;
        this.RoomId = RoomId;
    }
}
