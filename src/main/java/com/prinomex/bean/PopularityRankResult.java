/*
 * Daily and weekly popularity and contribution ranking lists, each paired with its own notice
 * text, plus a type value.
 */
package com.prinomex.bean;

import java.util.List;

public class PopularityRankResult {
    public List<PopularityRank> Day_popularity;
    public String Day_popularity_notice;
    public List<PopularityRank> Day_contribute;// 日贡献榜
    public String Day_contribute_notice;
    public List<PopularityRank> Week_contribute;
    public String Week_contribute_notice;
    public List<PopularityRank> Week_popularity;// 周人气榜
    public String Week_popularity_notice;
    public int type;

}
