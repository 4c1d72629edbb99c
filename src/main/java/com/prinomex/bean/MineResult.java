/*
 * Holds the user's profile counters, daily task fields and benefit texts. It offers emptiness
 * checks on several string fields and saves or restores the latest instance through CacheUtil
 * under the key "MineResult".
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.util.CacheUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class MineResult implements Serializable {

    public int Article_reply;
    public int Comment_reply;
    public int New_follow;
    public int Resign_days;
    public String Flower_wanglai;
    public String Credit;
    public String Daily_article;
    public String Daily_comment;
    public String Daily_flower;
    public String Daily_group;
    public float Balance;
    public String New_flower;
    public String Today_reward;
    public int Doctor_unread;
    public String Need_recommender;
    public int New_recomm_bounty;
    public int New_of_bounty;
    public String Highlight_item;
    //    签到
    public String Signed;
    //    刚签到时连击的天数，如果为0，则不提示做弹出框
    public int Consecutive_days;
    //    总签到天数，不需要在刚签到时显示
    public int Total_days;
    //    用户当前的免费补签次数
    public int Resign_card;

    //    点开徽章时的文字结果map
    public LinkedHashMap<String, String> User_benifits;
    public int Exp;
    public int Points;

    //    新增兑换奖励
    public String DC_award_button;

    public enum UserBenefitsBean {
        Comment, Resign, Game, Follow, Change_name, Recomm, News, Extra_doctor, Radio, Shopping, Info
    }

    //    判断每日需要完成的任务
    public boolean hasNotCompleteTask() {
        // True if any of the four daily fields is null or empty; only when all four are non-empty
        // is there no pending task.
        return TextUtils.isEmpty(Daily_article) || TextUtils.isEmpty(Daily_flower)
                || TextUtils.isEmpty(Daily_group) || TextUtils.isEmpty(Daily_comment);
    }

    /**
     * 空表示没有新的
     */
    public boolean hasNewProp() {
        // TextUtils.isEmpty treats null the same as an empty string, so an absent field also means
        // nothing new.
        return !TextUtils.isEmpty(Highlight_item);
    }

    /**
     * 空表示没有新的
     */
    public boolean hasNewFlower() {
        return !TextUtils.isEmpty(New_flower);
    }

    /**
     * 空表示没有新的
     */
    public boolean hasNewUserFlowerRecord() {
        return !TextUtils.isEmpty(Flower_wanglai);
    }

    /**
     * A null result is ignored, so the previously cached value stays.
     */
    public static void saveResult(MineResult mineResult) {
        if (mineResult == null) return;
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "MineResult", mineResult);
    }

    public static MineResult getLastResult() {
        // Returns null both when nothing is cached and when the cached object is not a MineResult.
        Object obj = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "MineResult");
        if (obj == null) return null;
        if (obj instanceof MineResult) {
            return (MineResult) obj;
        }
        return null;
    }

}
