/*
 * Wraps the ad-reward state of the game activity. Each call reloads DDZGameAdInfo for the root
 * activity, reads the score multiplier and ad counters from it, and saves changes back through
 * that object.
 */
package com.prinomex.manager;

import com.prinomex.bean.DDZGameAdInfo;
import com.prinomex.ui.GameDDZActivity;
import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

@EBean
public class DDZScoreTimesManager {
    @RootContext
    GameDDZActivity activity;

    public DDZGameAdInfo getDDZGameAdInfo() {
        return DDZGameAdInfo.getDDZGameAdInfo(activity);
    }

    public int getScoreTimes() {
        DDZGameAdInfo theInfo = getDDZGameAdInfo();

        return theInfo.getScoreTimes();
    }

    /**
     * Negative scores are not multiplied: with times 2, 30 becomes 60 but -30 stays -30.
     */
    public int getScore(int rawScore) {
        if (rawScore < 0) {
            return rawScore;
        }

        return getScoreTimes() * rawScore;
    }

    public boolean hasCountSingle() {
        DDZGameAdInfo theInfo = getDDZGameAdInfo();

        return theInfo.hasCountSingle();
    }

    public boolean needDisplayAdTips() {
        return getDDZGameAdInfo().needDisplayAdTips();
    }

    public boolean hasCountToday() {
        return getDDZGameAdInfo().hasCountToday();
    }

    /**
     * On a new day the info is first reset and stamped with today's yyyyMMdd date, and then the
     * counters are raised. todayCount has no limit, while singleCount stops at 5: 4 becomes 5, and
     * 5 stays 5.
     */
    public void saveViewAdCount() {
        DDZGameAdInfo theInfo = getDDZGameAdInfo();
        if (!theInfo.isSameDay()) {
            theInfo = theInfo.reset(activity);
            theInfo.date = CCXUtil.getFormatDate("yyyyMMdd");
        }
        theInfo.todayCount++;
        if (theInfo.singleCount < 5) {
            theInfo.singleCount++;
        }

        theInfo.save(activity);
    }

    public void clearSingleCount() {
        DDZGameAdInfo theInfo = getDDZGameAdInfo();

        theInfo.clearSingleCount(activity);
    }

}
