package com.prinomex.manager;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.event.CCXEvent;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.Calendar;
import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * Timed sports of SportTimingActivity, by type ("A" square dance, "B" park exercise). The start
 * time is kept in the settings, so timing goes on while the screen is closed; a sport of at least
 * a minute is submitted as a FitnessRecord of its type when stopped.
 */
public class SportTimingManager {

    private static String getKey(String sportType) {
        return "SPORT_TIMING_START_" + sportType;
    }

    private static long getStartTime(String sportType) {
        String start = CCXUtil.getPara(getKey(sportType), CCXApplication.getInstance());
        return TextUtils.isEmpty(start) ? 0 : Long.valueOf(start);
    }

    public static boolean isTiming(String sportType) {
        return getStartTime(sportType) > 0;
    }

    public static void startTiming(String sportType) {
        if (!isTiming(sportType)) {
            CCXUtil.savePara(CCXApplication.getInstance(), getKey(sportType), String.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * The time passed since the sport started, as the hours, minutes and seconds of a calendar.
     */
    public static Calendar getTimingFromLastLeave(String sportType) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        long start = getStartTime(sportType);
        if (start > 0) {
            calendar.add(Calendar.SECOND, (int) ((System.currentTimeMillis() - start) / 1000));
        }
        return calendar;
    }

    public static boolean isNeedRecord(String sportType) {
        long start = getStartTime(sportType);
        return start > 0 && System.currentTimeMillis() - start >= 60000;
    }

    public static void stop(String sportType) {
        if (isNeedRecord(sportType)) {
            FitnessRecord record = new FitnessRecord();
            record.ID = UserUtil.getCurrentUserID();
            record.Type = sportType;
            record.Start_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss", new Date(getStartTime(sportType)));
            record.End_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
            BDLocation location = LocationManager2.getInstanceAndStart(false).getLastLocation();
            if (location != null) {
                record.Latitude = location.getLatitude();
                record.Longitude = location.getLongitude();
            }
            FitnessRecordManager_.getInstance_(CCXApplication.getInstance()).submit(record);
        }
        CCXUtil.savePara(CCXApplication.getInstance(), getKey(sportType), "");
        Message message = Message.obtain();
        message.obj = sportType;
        CCXEvent.GeneralEvent.EVENT_STOP_TIMING.setMessage(message);
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_STOP_TIMING);
    }
}
