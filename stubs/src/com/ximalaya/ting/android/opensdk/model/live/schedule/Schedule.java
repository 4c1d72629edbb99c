// Stands in for the Ximalaya SDK's Schedule (not served): one programme slot of a radio's day.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

public class Schedule extends PlayableModel {
    // "yy:MM:dd HH:mm"
    private String startTime;
    private String endTime;
    private long radioId;
    private String radioName;
    private long radioPlayCount;
    private Program relatedProgram;

    public Schedule() {
        kind = "schedule";
    }

    public Schedule(long id, String startTime, String endTime, long radioId, String radioName, long radioPlayCount,
            Program relatedProgram) {
        this();
        this.dataId = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.radioId = radioId;
        this.radioName = radioName;
        this.radioPlayCount = radioPlayCount;
        this.relatedProgram = relatedProgram;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getRadioId() {
        return radioId;
    }

    public void setRadioId(long radioId) {
        this.radioId = radioId;
    }

    public String getRadioName() {
        return radioName;
    }

    public void setRadioName(String radioName) {
        this.radioName = radioName;
    }

    public long getRadioPlayCount() {
        return radioPlayCount;
    }

    public void setRadioPlayCount(long radioPlayCount) {
        this.radioPlayCount = radioPlayCount;
    }

    public Program getRelatedProgram() {
        return relatedProgram;
    }

    public void setRelatedProgram(Program relatedProgram) {
        this.relatedProgram = relatedProgram;
    }
}
