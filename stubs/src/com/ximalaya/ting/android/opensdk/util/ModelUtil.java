// Stands in for the Ximalaya SDK's ModelUtil (not served): converts radio models for the player.
package com.ximalaya.ting.android.opensdk.util;

import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class ModelUtil {
    /** A single live slot standing for the whole radio. */
    public static Schedule radioToSchedule(Radio radio) {
        Program program = new Program(radio.getDataId(), radio.getProgramName(), radio.getCoverUrlLarge(), null);
        program.setRate24AacUrl(radio.getRate24AacUrl());
        program.setRate24TsUrl(radio.getRate24TsUrl());
        program.setRate64AacUrl(radio.getRate64AacUrl());
        program.setRate64TsUrl(radio.getRate64TsUrl());
        return new Schedule(radio.getDataId(), null, null, radio.getDataId(), radio.getRadioName(), radio.getRadioPlayCount(), program);
    }

    public static Track scheduleToTrack(Schedule schedule) {
        Program program = schedule.getRelatedProgram() == null ? new Program() : schedule.getRelatedProgram();
        String host = null;
        if (program.getAnnouncerList() != null && !program.getAnnouncerList().isEmpty()) {
            host = program.getAnnouncerList().get(0).getNickName();
        }
        Track track = new Track(schedule.getDataId(), schedule.getKind(), program.getProgramName(), null, null, 0, null,
                new Announcer(0, host, null, null), program.getBackPicUrl(), 0, schedule.getRadioPlayCount(), 0,
                program.getRate64AacUrl());
        track.setRadio(schedule.getRadioId(), schedule.getRadioName(), schedule.getStartTime(), schedule.getEndTime());
        return track;
    }
}
