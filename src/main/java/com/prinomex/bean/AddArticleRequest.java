/*
 * Request payload for adding an article, carrying its text, media, reward and comment settings
 * along with lists of comments, bounties and linked posts. getOfId turns the encrypted Of_id into
 * a number. convert builds a local Article record marked as published, mixing request fields with
 * data from the returned post.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import com.prinomex.dao.Article;
import com.prinomex.secure.SecureUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class AddArticleRequest implements Serializable {

    public long ID;
    public long Group_id;
    public int Version;
    public String Device = "A";
    public String First_read;
    public String MD5;
    public String SHA1;
    public String Of_id;
    public String Name;
    public String Title;
    public String Content;
    public String Background;
    public int Read;
    public long Radio_id;
    public long Bg_radio_id;
    public String Reward_icon;
    public int Reward_user;
    public int Sharer_am;
    public String Reward_currency = "0";
    public String Image;
    public String Comment_popup;
    public String Auto_comment;// 自动评论
    public String Bg_radio_name;// 背景音乐名
    public RadioBean Music;
    public String Original;//是否是原创
    public String Recomm_comment;//是否推荐评论
    public String Anonymous;//是否匿名
    public String MGC_match;
    public String Link_share;
    public long Spend_time;//耗时
    public String Timestamp;

    public ArrayList<NewsComments> Comments;//评论列表

    public ArrayList<PublicBounty> Public_bounty;

    public ArrayList<XYQListData> Postfix_of;

    /**
     * Decrypts Of_id with SecureUtils. An empty result gives 0, and a non-numeric one makes
     * Long.valueOf throw NumberFormatException.
     */
    public long getOfId() {
        String ofId = SecureUtils.decrypt(Of_id);
        if (TextUtils.isEmpty(ofId)) {
            return 0;
        }
        return Long.valueOf(ofId);
    }

    /**
     * Cover, original flag, radio ID, publisher ID and published ID come from ofBean, whose Detail
     * must not be null. Title, content, background, images and group come from this request. Any
     * non-empty Anonymous marks the article anonymous, and the timestamp is the current time.
     */
    public Article convert(XYQListData ofBean) {
        Article article = new Article();
        article.setTitle(Title);
        article.setCover(ofBean.Detail.Image);
        article.setUserId(ofBean.ID);//文章发布者ID
        article.setBgImage(Background);
        article.setContent(Content);
        article.setHasPublished(true);//标记为发布
        article.setImgs(Image);
        article.setIsDraft(false);
        article.setPublishedId(ofBean.Of_id);
        article.setTimestamp(System.currentTimeMillis());
        article.setIsOriginal(ofBean.Detail.Original);
        article.setRadioID(ofBean.Detail.Radio_id);
        article.setGroupId(Group_id);
        article.setIsAnonymous(!TextUtils.isEmpty(Anonymous));
        return article;
    }

}
