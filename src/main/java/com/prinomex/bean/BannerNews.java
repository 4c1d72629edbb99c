/*
 * Holds one banner or news item as a serializable bean with public fields, and converts between it
 * and the News DAO entity. newsToBannerNews copies a News into a new bean. toDBNews goes the other
 * way and stamps read flags and the current time. toNewsList sorts a list by Seq through
 * compareTo, then maps each item with toDBNews.
 */
package com.prinomex.bean;

import com.prinomex.dao.News;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BannerNews implements Comparable<BannerNews>, Serializable {
    public static final String TYPE_IMAGE = "img";
    public static final String TYPE_WEB = "web";
    public static final String TYPE_ALBUM = "album";
    public static final String TYPE_ALBUMS = "albums";
    public static final String TYPE_WELCOME = "Welcome";
    public static final String TYPE_XYQ_LIST = "Of_list";
    public static final String TYPE_COURSE_LIST = "Article_channels";
    public static final String TYPE_ARTICLE_LIST = "Article_list";
    public static final String TYPE_GROUP = "Group";
    public static final String TYPE_SINGLE_ALBUMS = "single_album";
    public static final String TYPE_GROUP_BOUNTY = "Group_bounty";
    public long Goods_id;
    public Long News_id;
    public String Title;
    public String Name;
    public String URL;
    public String Image;
    public Integer Favour;
    public Integer Comment;
    public String Link;
    public Long Insert_time;
    public String Channel;
    public ArrayList<Channel> Channels;
    public int Category;
    public String Source;
    public String Timestamp;
    public String Ad;
    public String Function;
    public String Hot;
    public String Top;
    public String Album_id;
    public String Album_ids;
    public String User_favour;
    public Boolean isRead;
    public int Seq;
    public String Link_share;
    /**
     * Defaults to TYPE_IMAGE, so an item whose type is never assigned is treated as an image
     * banner.
     */
    public String Type = TYPE_IMAGE;
    public String T;
    public Boolean NoticeIsRead;

    public long Group_id;
    public String Group_name;
    public String Button;

    /**
     * Copies the shared fields one by one. Seq, Type, isRead and the group fields are not set
     * here, so Seq stays 0 and Type keeps its TYPE_IMAGE default.
     */
    public static BannerNews newsToBannerNews(News news) {
        BannerNews bn = new BannerNews();
        bn.News_id = news.getNews_id();
        bn.Title = news.getTitle();
        bn.Image = news.getImage();
        bn.Link = news.getLink();
        bn.Favour = news.getFavour();
        bn.Comment = news.getComment();
        bn.Link_share = news.getLink_share();
        bn.Channel = news.getChannel();
        bn.Source = news.getSource();
        bn.Timestamp = news.getTimestamp();
        bn.Function = news.getFunctionName();
        bn.Hot = news.getHot();
        bn.Top = news.getTop();
        bn.User_favour = news.getUser_favour();
        bn.Insert_time = news.getInsert_time();

        bn.NoticeIsRead = news.getNoticeIsRead();
        return bn;
    }

    /**
     * Returns null, not an empty list, when the input is null. The sort works in place, so the
     * caller's list is left reordered by Seq.
     */
    public static List<News> toNewsList(List<BannerNews> bannerNewsList) {
        List<News> newsList = null;
        if (bannerNewsList == null) {
            return newsList;
        }

        Collections.sort(bannerNewsList);

        newsList = new ArrayList<>();
        for (BannerNews bn : bannerNewsList) {
            newsList.add(bn.toDBNews());
        }

        return newsList;
    }

    /**
     * Marks the resulting News as read and its notice as read, whatever this bean's isRead and
     * NoticeIsRead hold. Insert_time is set to the current clock, not copied from this bean.
     */
    public News toDBNews() {
        News news = new News();
        news.setNews_id(News_id);
        news.setTitle(Title);
        news.setImage(Image);
        news.setLink(Link);
        news.setFavour(Favour);
        news.setComment(Comment);
        news.setLink_share(Link_share);
        news.setChannel(Channel);
        news.setSource(Source);
        news.setTimestamp(Timestamp);
        news.setFunctionName(Function);
        news.setHot(Hot);
        news.setTop(Top);
        news.setIsRead(true);
        news.setUser_favour(User_favour);
        news.setInsert_time(System.currentTimeMillis());
        news.setNoticeIsRead(true);

        // Always sets NotVisible to the fixed value "X" on every converted News.
        news.setNotVisible("X");
        return news;
    }

    @Override
    public int compareTo(BannerNews another) {
        // Orders by Seq ascending. For example, Seq 3 against Seq 5 gives -2, so the item with Seq
        // 3 sorts first.
        return Seq - another.Seq;
    }
}
