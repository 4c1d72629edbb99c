/*
 * Mutable data row for an alarm: fourteen fields, a no-arg constructor, an id-only constructor, a
 * full constructor, and a getter and setter for each field. No value is validated, defaulted or
 * copied, so every value a caller sets, null included, is returned as given.
 */
package com.prinomex.dao;

public class AlarmTable {
    /**
     * Boxed Long, so it is null until set; unboxing it before an id is assigned throws
     * NullPointerException.
     */
    private Long Alarm_id;
    private Long ID_f;
    private Long ID_t;
    private String Time;
    private String Repeat;
    private String Later;
    private String Tag;
    private String OneDay;
    private String Ring;
    private String Creator;
    /**
     * The array is stored by reference: setAlarmDays keeps the caller's array and getAlarmDays
     * hands back that same array, so a change made through either side shows in both.
     */
    private byte[] AlarmDays;
    private Integer AlarmType;
    /**
     * IsAlarm and AlarmType are boxed and may be null; testing getIsAlarm() directly in an if
     * unboxes it and throws when unset.
     */
    private Boolean IsAlarm;
    /**
     * AlarmTime is a Long kept apart from the String Time; nothing here keeps the two consistent.
     */
    private Long AlarmTime;

    public AlarmTable() {
    }

    /**
     * Sets only the id; every other field stays null.
     */
    public AlarmTable(Long Alarm_id) {
        this.Alarm_id = Alarm_id;
    }

    /**
     * Positional arguments follow field declaration order, so swapping two values of the same
     * type, such as ID_f and ID_t or any two Strings, compiles but stores them in the wrong
     * fields.
     */
    public AlarmTable(Long Alarm_id, Long ID_f, Long ID_t, String Time, String Repeat, String Later, String Tag, String OneDay, String Ring, String Creator, byte[] AlarmDays, Integer AlarmType, Boolean IsAlarm, Long AlarmTime) {
        this.Alarm_id = Alarm_id;
        this.ID_f = ID_f;
        this.ID_t = ID_t;
        this.Time = Time;
        this.Repeat = Repeat;
        this.Later = Later;
        this.Tag = Tag;
        this.OneDay = OneDay;
        this.Ring = Ring;
        this.Creator = Creator;
        this.AlarmDays = AlarmDays;
        this.AlarmType = AlarmType;
        this.IsAlarm = IsAlarm;
        this.AlarmTime = AlarmTime;
    }

    public Long getAlarm_id() {
        return Alarm_id;
    }

    public void setAlarm_id(Long Alarm_id) {
        this.Alarm_id = Alarm_id;
    }

    public Long getID_f() {
        return ID_f;
    }

    public void setID_f(Long ID_f) {
        this.ID_f = ID_f;
    }

    public Long getID_t() {
        return ID_t;
    }

    public void setID_t(Long ID_t) {
        this.ID_t = ID_t;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public String getRepeat() {
        return Repeat;
    }

    public void setRepeat(String Repeat) {
        this.Repeat = Repeat;
    }

    public String getLater() {
        return Later;
    }

    public void setLater(String Later) {
        this.Later = Later;
    }

    public String getTag() {
        return Tag;
    }

    public void setTag(String Tag) {
        this.Tag = Tag;
    }

    public String getOneDay() {
        return OneDay;
    }

    public void setOneDay(String OneDay) {
        this.OneDay = OneDay;
    }

    public String getRing() {
        return Ring;
    }

    public void setRing(String Ring) {
        this.Ring = Ring;
    }

    public String getCreator() {
        return Creator;
    }

    public void setCreator(String Creator) {
        this.Creator = Creator;
    }

    public byte[] getAlarmDays() {
        return AlarmDays;
    }

    public void setAlarmDays(byte[] AlarmDays) {
        this.AlarmDays = AlarmDays;
    }

    public Integer getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(Integer AlarmType) {
        this.AlarmType = AlarmType;
    }

    public Boolean getIsAlarm() {
        return IsAlarm;
    }

    public void setIsAlarm(Boolean IsAlarm) {
        this.IsAlarm = IsAlarm;
    }

    public Long getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(Long AlarmTime) {
        this.AlarmTime = AlarmTime;
    }

}
