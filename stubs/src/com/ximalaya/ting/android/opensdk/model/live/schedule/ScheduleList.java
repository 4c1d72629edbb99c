// Stands in for the Ximalaya SDK's ScheduleList (not served): a radio's programme slots of one day.
package com.ximalaya.ting.android.opensdk.model.live.schedule;

import java.util.List;

public class ScheduleList {
    private List<Schedule> mScheduleList;

    public ScheduleList(List<Schedule> scheduleList) {
        this.mScheduleList = scheduleList;
    }

    public List<Schedule> getmScheduleList() {
        return mScheduleList;
    }
}
