/*
 * Tracks, per current user, how many ads were watched today and a multiplier counter. Both are
 * persisted as one string, 'date;todayCount;singleCount', through CCXUtil under a key suffixed
 * with the user ID. getDDZGameAdInfo loads it, the counter checks read it, and save or
 * clearSingleCount write it back. The stored counts only survive while the saved date matches
 * today.
 */
package com.prinomex.bean;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

public class DDZGameAdInfo {

    private static final String split = ";";
    private static final String DDZ_VIEW_AD_COUNT_INFO = "DDZ_VIEW_AD_COUNT_INFO";


    public static final int MAX_SINGLE_COUNT = 5;
    public static final int MAX_DAY_COUNT = 15;
    public String date;
    public int todayCount; // 今天看了几次广告
    public int singleCount; // 不看广告加几次倍

    private static String getCache(Context paraContext) {
        return CCXUtil.getPara(DDZ_VIEW_AD_COUNT_INFO+UserUtil.getCurrentUserID(), paraContext);
    }

    /**
     * Always returns an instance. Counts stay 0 unless the cache splits into exactly three parts
     * and its date equals today; an old date is replaced by an empty one.
     */
    public static DDZGameAdInfo getDDZGameAdInfo(Context paraContext) {
        String cache = getCache(paraContext);
        DDZGameAdInfo instance = new DDZGameAdInfo();
        if (!TextUtils.isEmpty(cache) && cache.contains(split)) {
            // The local array shadows the constant, hence the class-qualified DDZGameAdInfo.split
            // here.
            String[] split = cache.split(DDZGameAdInfo.split);
            if (split.length == 3) {
                instance.date = split[0];
                if (instance.isSameDay()) {
                    instance.todayCount = Integer.valueOf(split[1]);
                    instance.singleCount = Integer.valueOf(split[2]);
                } else {
                    // clear
                    instance.date = "";
                }
            }
        }
        return instance;
    }

    public boolean isSameDay() {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // Compares with today's date in yyyyMMdd form, so the stored date must use that form to
        // count as today.
        return date.equals(CCXUtil.getFormatDate("yyyyMMdd"));
    }

    public boolean hasCountToday() {
        return todayCount < MAX_DAY_COUNT;
    }

    public boolean hasCountSingle() {
        return singleCount < MAX_SINGLE_COUNT;
    }

    public int getScoreTimes() {
        // Doubles per single count: 0 gives 1, 3 gives 8, and the cap MAX_SINGLE_COUNT of 5 would
        // give 32.
        return Double.valueOf(Math.pow(2, singleCount)).intValue();
    }

    public void clearSingleCount(Context paraContext) {
        singleCount = 0;
        save(paraContext);
    }

    public void save(Context paraContext) {
        StringBuilder sb = new StringBuilder();
        sb.append(date)
                .append(split)
                .append(todayCount)
                .append(split)
                .append(singleCount);
        CCXUtil.savePara(paraContext,DDZ_VIEW_AD_COUNT_INFO+UserUtil.getCurrentUserID(),sb.toString());
    }

    /**
     * Blanks the stored string and reloads it, which yields a fresh instance with zero counts;
     * this instance itself is left unchanged.
     */
    public DDZGameAdInfo reset(Context paraContext) {
        CCXUtil.savePara(paraContext, DDZ_VIEW_AD_COUNT_INFO+UserUtil.getCurrentUserID(), "");
        return getDDZGameAdInfo(paraContext);
    }

    public boolean needDisplayAdTips() {
        return hasCountToday() || singleCount > 0;
    }
}
