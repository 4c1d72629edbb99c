/*
 * Alarm record with private fields and plain getters and setters. The repeat mode is kept as a
 * Gson JsonObject whose shapes the comments above list. lastAlarmTime and IsAlarm are transient,
 * so Java serialization and Gson's default settings leave them out. Creator and ID_u are set only
 * through setters.
 */
package com.prinomex.bean;

import com.google.gson.JsonObject;

public class PostAlarm {
    //"ID"  long ,闹钟ID
    //"Alarm_id"  long ,归档ID
    //"ID_t" long ,接收者ID
    //"ID_f" long ,来源ID,自己ID
    //"Time"  DateTime ,闹钟时间
    //"Repeat" Object ,重复模式 {每天： {}}  {每周： [周一, …]} {每月：[1号，……]} {每年：{}}  {单次：{}}  {定制：{‘R’, ‘N’, ‘S}}
    //"Later" string,模式 {“N” ……}
    //"Tag" string, {“无标签”}
    //"Ring" string, 歌曲名称
    private Long ID, Alarm_id, ID_f, ID_t;
    private String Time;
    /**
     * Raw JSON whose shape varies by repeat mode, so readers must inspect its structure.
     */
    private JsonObject Repeat;
    private String Later, Tag, Ring;
    private String Creator;
    /**
     * Primitive, so it defaults to 0, unlike the boxed ids, which default to null.
     */
    private long ID_u;
    /**
     * Boxed and transient: these read null until setLastAlarmTime or setIsAlarm is called.
     */
    private transient Long lastAlarmTime;
    private transient Boolean IsAlarm; //标记是否过期

    public PostAlarm() {
    }

    /**
     * Sets only ID; the other boxed fields stay null and ID_u stays 0.
     */
    public PostAlarm(Long id) {
        this.ID = id;
    }

    public PostAlarm(Long iD, Long alarm_id, Long iD_f, Long iD_t, String time, JsonObject repeat, String later,
                     String tag, String ring, Boolean isAlarm, Long lastAlarmTime) {
        ID = iD;
        Alarm_id = alarm_id;
        ID_f = iD_f;
        ID_t = iD_t;
        Time = time;
        Repeat = repeat;
        Later = later;
        Tag = tag;
        Ring = ring;
    }

    public Long getAlarm_id() {
        return this.Alarm_id;
    }

    public String getCreator() {
        return this.Creator;
    }

    public Long getID() {
        return this.ID;
    }

    public Long getID_f() {
        return this.ID_f;
    }

    public Long getID_t() {
        return this.ID_t;
    }

    public long getID_u() {
        return this.ID_u;
    }

    public Boolean getIsAlarm() {
        return this.IsAlarm;
    }

    public Long getLastAlarmTime() {
        return this.lastAlarmTime;
    }

    public String getLater() {
        return this.Later;
    }

    public JsonObject getRepeat() {
        return this.Repeat;
    }

    public String getRing() {
        return this.Ring;
    }

    public String getTag() {
        return this.Tag;
    }

    public String getTime() {
        return this.Time;
    }

    public void setAlarm_id(Long alarm_id) {
        this.Alarm_id = alarm_id;
    }

    public void setCreator(String creator) {
        this.Creator = creator;
    }

    public void setID(Long iD) {
        this.ID = iD;
    }

    public void setID_f(Long iD_f) {
        this.ID_f = iD_f;
    }

    public void setID_t(Long iD_t) {
        this.ID_t = iD_t;
    }

    public void setID_u(long iD_u) {
        this.ID_u = iD_u;
    }

    public void setIsAlarm(Boolean isAlarm) {
        this.IsAlarm = isAlarm;
    }

    public void setLastAlarmTime(Long lastAlarmTime) {
        this.lastAlarmTime = lastAlarmTime;
    }

    public void setLater(String later) {
        this.Later = later;
    }

    public void setRepeat(JsonObject repeat) {
        this.Repeat = repeat;
    }

    public void setRing(String ring) {
        this.Ring = ring;
    }

    public void setTag(String tag) {
        this.Tag = tag;
    }

    public void setTime(String time) {
        this.Time = time;
    }

}
