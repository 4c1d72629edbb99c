/*
 * Today's task states, each daily item paired with a count of days, plus a banner used for
 * sharing.
 */
package com.prinomex.bean;

public class TodayTask {
    public int Daily_comment_days;

    public String Daily_comment;

    public String Daily_bounty;

    public int Daily_bounty_days;

    public String Daily_flower;

    public int Daily_flower_days;

    public String Daily_group;

    public int Daily_group_days;

    public String Daily_article;

    public int Daily_article_days;

    public BannerNews Share_banner; //分享Banner


}
