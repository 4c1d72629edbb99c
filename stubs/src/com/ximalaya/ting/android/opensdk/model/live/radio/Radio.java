// Stands in for the Ximalaya SDK's Radio (not served): a live radio station.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    // Free key the app's list puts on its ad placeholder entries.
    public long weikeLessonId;
    private String radioName;
    private String programName;
    private long radioPlayCount;
    private String coverUrlSmall;
    private String coverUrlLarge;
    private String rate24AacUrl;
    private String rate24TsUrl;
    private String rate64AacUrl;
    private String rate64TsUrl;

    public Radio() {
        kind = "radio";
    }

    public Radio(long id, String radioName, String programName, long radioPlayCount, String cover, String streamUrl) {
        this();
        this.dataId = id;
        this.radioName = radioName;
        this.programName = programName;
        this.radioPlayCount = radioPlayCount;
        this.coverUrlSmall = cover;
        this.coverUrlLarge = cover;
        this.rate24AacUrl = streamUrl + "24.aac";
        this.rate24TsUrl = streamUrl + "24.ts";
        this.rate64AacUrl = streamUrl + "64.aac";
        this.rate64TsUrl = streamUrl + "64.ts";
    }

    public String getRadioName() {
        return radioName;
    }

    public String getProgramName() {
        return programName;
    }

    public int getRadioPlayCount() {
        return (int) radioPlayCount;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getRate24AacUrl() {
        return rate24AacUrl;
    }

    public String getRate24TsUrl() {
        return rate24TsUrl;
    }

    public String getRate64AacUrl() {
        return rate64AacUrl;
    }

    public String getRate64TsUrl() {
        return rate64TsUrl;
    }
}
