/*
 * Serializable data holder for an article: text content, author and timing, draft and publish
 * flags, media references and background settings. It has a no-arg constructor, an id-only
 * constructor and a full one, plus a plain getter and setter for each field, none of which
 * validate or convert values. Every field is a String, Long or Boolean, all of them Serializable,
 * so an instance can pass through Java serialization as a whole.
 */
package com.prinomex.dao;

import java.io.Serializable;

public class Article implements Serializable {

    /**
     * Local id, null until assigned directly or through the id-only constructor.
     */
    private Long _id;
    private String Title;
    private String Content;
    private Long UserId;
    /**
     * Timestamp and TotalEditTime are raw Long values; no unit or conversion is applied here.
     */
    private Long Timestamp;
    /**
     * IsDraft, HasPublished and PublishedId are stored independently; no check links them, and any
     * of them may be null.
     */
    private Boolean IsDraft;
    private Boolean HasPublished;
    private Long PublishedId;
    private String Imgs;//image info
    private String BgImage;
    private String Cover;
    /**
     * BgMusic is a String while RadioID holds the track id as a Long; nothing here keeps the two
     * in step.
     */
    private String BgMusic;
    private String IsOriginal;//原创声明
    private Long RadioID;//音乐的id
    /**
     * Boolean that may be null; unboxing it in a condition throws when it is unset.
     */
    private Boolean IsAnonymous;
    private Long GroupId;
    private String MediaPath;
    private String MediaCover;
    private Long TotalEditTime;

    public Article() {
    }

    public Article(Long _id) {
        this._id = _id;
    }

    /**
     * Nineteen positional arguments in field order; many share the type String or Long, so a
     * swapped pair compiles without error.
     */
    public Article(Long _id, String Title, String Content, Long UserId,
                   Long Timestamp, Boolean IsDraft, Boolean HasPublished, Long PublishedId,
                   String Imgs, String BgImage, String Cover, String BgMusic, String IsOriginal,
                   Long RadioID, Boolean IsAnonymous, Long GroupId, String MediaPath, String MediaCover, Long TotalEditTime) {
        this._id = _id;
        this.Title = Title;
        this.Content = Content;
        this.UserId = UserId;
        this.Timestamp = Timestamp;
        this.IsDraft = IsDraft;
        this.HasPublished = HasPublished;
        this.PublishedId = PublishedId;
        this.Imgs = Imgs;
        this.BgImage = BgImage;
        this.Cover = Cover;
        this.BgMusic = BgMusic;
        this.IsOriginal = IsOriginal;
        this.RadioID = RadioID;
        this.IsAnonymous = IsAnonymous;
        this.GroupId = GroupId;
        this.MediaPath = MediaPath;
        this.MediaCover = MediaCover;
        this.TotalEditTime = TotalEditTime;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return this.Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getContent() {
        return this.Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public Long getUserId() {
        return this.UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    public Long getTimestamp() {
        return this.Timestamp;
    }

    public void setTimestamp(Long Timestamp) {
        this.Timestamp = Timestamp;
    }

    public Boolean getIsDraft() {
        return this.IsDraft;
    }

    public void setIsDraft(Boolean IsDraft) {
        this.IsDraft = IsDraft;
    }

    public Boolean getHasPublished() {
        return this.HasPublished;
    }

    public void setHasPublished(Boolean HasPublished) {
        this.HasPublished = HasPublished;
    }

    public Long getPublishedId() {
        return this.PublishedId;
    }

    public void setPublishedId(Long PublishedId) {
        this.PublishedId = PublishedId;
    }

    public String getImgs() {
        return this.Imgs;
    }

    public void setImgs(String Imgs) {
        this.Imgs = Imgs;
    }

    public String getBgImage() {
        return this.BgImage;
    }

    public void setBgImage(String BgImage) {
        this.BgImage = BgImage;
    }

    public String getCover() {
        return this.Cover;
    }

    public void setCover(String Cover) {
        this.Cover = Cover;
    }

    public String getBgMusic() {
        return this.BgMusic;
    }

    public void setBgMusic(String BgMusic) {
        this.BgMusic = BgMusic;
    }

    /**
     * IsOriginal is a String, not a Boolean, so callers compare its text rather than testing it as
     * a flag.
     */
    public String getIsOriginal() {
        return this.IsOriginal;
    }

    public void setIsOriginal(String IsOriginal) {
        this.IsOriginal = IsOriginal;
    }

    public Long getRadioID() {
        return this.RadioID;
    }

    public void setRadioID(Long RadioID) {
        this.RadioID = RadioID;
    }

    public Boolean getIsAnonymous() {
        return this.IsAnonymous;
    }

    public void setIsAnonymous(Boolean IsAnonymous) {
        this.IsAnonymous = IsAnonymous;
    }

    public Long getGroupId() {
        return this.GroupId;
    }

    public void setGroupId(Long GroupId) {
        this.GroupId = GroupId;
    }

    public String getMediaPath() {
        return this.MediaPath;
    }

    public void setMediaPath(String MediaPath) {
        this.MediaPath = MediaPath;
    }

    public String getMediaCover() {
        return this.MediaCover;
    }

    public void setMediaCover(String MediaCover) {
        this.MediaCover = MediaCover;
    }

    /**
     * Returns null when no edit time was ever set; callers adding to it must handle that case
     * first.
     */
    public Long getTotalEditTime() {
        return this.TotalEditTime;
    }

    public void setTotalEditTime(Long TotalEditTime) {
        this.TotalEditTime = TotalEditTime;
    }

}
