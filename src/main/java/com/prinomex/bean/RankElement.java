/*
 * Builds a ranking summary line. initTips picks a board name by type and appends getSuffix, which
 * also sets time, needAddIcon and isNoRank as side effects.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.util.CCXUtil;

import java.io.Serializable;
import java.text.ParseException;

/**
 * 排名信息
 */
public class RankElement implements Serializable{
    public int Total_first_days; //冠军总天数
    public String Min_rank_time; //最高排名的起始时间
    public int Min_rank; //最高排名，只保留最靠前的排名
    public String tips = "未曾上榜"; //排行名榜上显示的文案
    public String time = ""; //补充文字 "最近一次 2016.08.01"
    public boolean isNoRank = false;
    public boolean needAddIcon;
    private String getSuffix(){
        // Days at first place take priority over Min_rank.
        if(Total_first_days > 0 ) {

            needAddIcon = true;
            try {
                // Reformats a value such as "2016-08-01 12:00:00" to the date 2016.08.01. On
                // ParseException, time keeps its previous value.
                time = "最近一次 "+ CCXUtil.getFormatDate("yyyy.MM.dd", CCXUtil.stringToDate(Min_rank_time, "yyyy-MM-dd HH:mm:ss"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "上榜第一名共" + Total_first_days + "次";
        }
        if(Min_rank > 0){
            String format = "";
            if(!TextUtils.isEmpty(Min_rank_time)){
                // Takes the first 10 characters, so "2016-08-01 12:00:00" gives " 2016.08.01". A
                // shorter non-empty value would throw here.
                format = " " + Min_rank_time.substring(0,10).replace("-", ".");
            }
            return "历史最佳第" + Min_rank + "名" + format;
        }
        isNoRank = true;
        return "未曾上榜";
    }
    public void initTips(int type){
        String tip = "";
        // Types 0, 1 and 2 map to their own boards, and any other value uses the last one.
        if(type == 0) tip = "人气周榜 ";
        else if(type == 1) tip = "守护日榜 ";
        else if(type == 2) tip = "人气日榜 ";
        else tip = "守护周榜 ";
        tips = tip + getSuffix();
    }
}
