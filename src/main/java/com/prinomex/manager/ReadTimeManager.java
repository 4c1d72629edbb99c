/*
 * Measures how long the current user reads each item, keyed by ofId, and records the highest
 * reading percentage. startReadOf creates or restarts a timer, pauseRead adds the elapsed time to
 * the running total, and setPercent only ever raises the percentage. endRadOf adds the open
 * interval and hands the entry to submit. submit turns milliseconds into seconds, drops the entry
 * and posts it through XYQManager unless it comes to zero seconds.
 */
package com.prinomex.manager;

import com.prinomex.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ReadTimeManager {

    @Bean
    XYQManager xyqManager;

    /**
     * One entry per ofId, created only by startReadOf; the other methods ignore ids that have no
     * entry.
     */
    public Map<Long, ReadTime> map = new HashMap<>();

    /**
     * With createIfMissing, a new entry is tagged with the current user ID; without it, null is
     * returned for unknown ids.
     */
    private ReadTime getReadTime(long ofId, boolean createIfMissing) {
        ReadTime readTime = map.get(ofId);
        if (readTime == null && createIfMissing) {
            readTime = new ReadTime();
            readTime.Of_id = ofId;
            readTime.ID = UserUtil.getCurrentUserID();
            map.put(ofId, readTime);
        }
        return readTime;
    }

    public void destroy() {
        map.clear();
    }

    public void endRadOf(long ofId) {
        ReadTime readTime = getReadTime(ofId, false);
        if (readTime == null) {
            return;
        }
        // startTime is 0 after a pause, so a paused item adds nothing more here.
        if (readTime.startTime > 0L) {
            readTime.Second += System.currentTimeMillis() - readTime.startTime;
        }
        submit(readTime);
    }

    public int getPercent(long ofId) {
        ReadTime readTime = getReadTime(ofId, false);
        if (readTime == null) {
            return 0;
        }
        return readTime.Percent;
    }

    public void pauseRead(long ofId) {
        ReadTime readTime = getReadTime(ofId, false);
        if (readTime == null) {
            return;
        }
        // Example: start at 10,000 ms and pause at 12,500 ms adds 2,500 ms and resets startTime,
        // so a second pause adds nothing.
        if (readTime.startTime > 0L) {
            readTime.Second += System.currentTimeMillis() - readTime.startTime;
            readTime.startTime = 0L;
        }
    }

    public void setPercent(long ofId, int percent) {
        // Values above 100 are dropped; lower values than the stored one are ignored by the max
        // below, e.g. 40 then 30 keeps 40.
        if (percent > 100) {
            return;
        }
        ReadTime readTime = getReadTime(ofId, false);
        if (readTime == null) {
            return;
        }
        readTime.Percent = Math.max(percent, readTime.Percent);
    }

    public synchronized void startReadOf(long ofId) {
        getReadTime(ofId, true).startTime = System.currentTimeMillis();
    }

    void submit(ReadTime readTime) {
        try {
            // 毫秒转换为秒
            readTime.Second /= 1000L;
            // The entry is removed before the zero check, so a reading under one second is
            // discarded without being posted.
            map.remove(readTime.Of_id);
            if (readTime.Second == 0L) {
                return;
            }
            xyqManager.postReadOfLog(readTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second holds milliseconds while tracking and seconds after submit; startTime is 0 whenever
     * no timed interval is open.
     */
    public static class ReadTime {
        long ID;
        long Of_id;
        int Percent;
        long Second;
        long startTime;
    }
}
