// Stands in for the Ximalaya SDK's Program (not served): a radio programme.
package com.ximalaya.ting.android.opensdk.model.live.program;

import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;

import java.util.List;

public class Program {
    private long programId;
    private String programName;
    private String backPicUrl;
    private List<LiveAnnouncer> announcerList;
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;

    public Program() {
    }

    public Program(long programId, String programName, String backPicUrl, List<LiveAnnouncer> announcerList) {
        this.programId = programId;
        this.programName = programName;
        this.backPicUrl = backPicUrl;
        this.announcerList = announcerList;
    }

    public long getProgramId() {
        return programId;
    }

    public String getProgramName() {
        return programName;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public void setBackPicUrl(String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public List<LiveAnnouncer> getAnnouncerList() {
        return announcerList;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public void setRate24AacUrl(String rate24AacUrl) {
        this.rate24AacUrl = rate24AacUrl;
    }

    public void setRate24TsUrl(String rate24TsUrl) {
        this.rate24TsUrl = rate24TsUrl;
    }

    public void setRate64AacUrl(String rate64AacUrl) {
        this.rate64AacUrl = rate64AacUrl;
    }

    public void setRate64TsUrl(String rate64TsUrl) {
        this.rate64TsUrl = rate64TsUrl;
    }
}
