/*
 * Holds the running figures of one workout and turns them into a FitnessRecord for the server.
 * getTime derives active time from the clock, startTime and the total paused time, while
 * sportToRecord copies the user id, coordinates, start and end times and the detail values into a
 * new record, rounding or scaling the numeric ones.
 */
package com.prinomex.bean;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.Date;

/**
 * 需要返回给服务器的运动信息
 */
public class SportInfo {

    /**
     * 消耗热量 默认0.0
     */
    public double calories = 0.0;
    /**
     * 平均速度 默认0.0
     */
    public double averageSpeed = 0.0;

    /**
     * 步数 默认0
     */
    public int steps = 0;

    /**
     * 行程距离 默认0
     */
    public double distance = 0;

    /**
     * 瞬间速度 默认0
     */
    public double speed = 0;

    /**
     * 运动起始时间
     */
    public long startTime;

    /**
     * 暂停的时间
     */
    public long pauseTime;

    public long elapsedTimeInPause;//暂停的时长
    /**
     * 心率值
     */
    public int frequency;

    public double lat; //纬度

    public double lon; //经度

    public long getTime() {
        // Milliseconds of active time: with startTime 1,000,000, now 1,600,000 and 100,000 paused,
        // the result is 500,000.
        return System.currentTimeMillis() - startTime - elapsedTimeInPause;
    }

    public FitnessRecord sportToRecord() {
        FitnessRecord record = new FitnessRecord();
        record.ID = UserUtil.getCurrentUserID();
        record.Latitude = lat;
        record.Longitude = lon;
        record.Type = "C";
        record.Start_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss",new Date(startTime));
        // End_time is formatted without passing a date, unlike Start_time which uses startTime.
        record.End_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");

        record.Detail = new FitNessDetail();
        record.Detail.Calorie = calories;
        // Scaled by 1000 and truncated toward zero, so 2.3456 becomes 2345.
        record.Detail.Distance = (int) (distance * 1000);
        record.Detail.Frequency = frequency;
        record.Detail.Pause = pauseTime;
        // Rounded to the nearest long, then narrowed to int, so 4.6 becomes 5.
        record.Detail.Speed = Long.valueOf(Math.round(speed)).intValue();
        record.Detail.Steps = steps;
        return record;
    }
}
