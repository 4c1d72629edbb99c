/*
 * Pairs an id with a Long timestamp, both of which may be null. The no-argument constructor leaves
 * both null, and ofID serves as the row key in ArticleReadStatusDao.
 */
package com.prinomex.dao;

/**
 * Entity mapped to table "ARTICLE_READ_STATUS".
 */
public class ArticleReadStatus {

    private Long ofID;
    private Long Timestamp;

    public ArticleReadStatus(){

    }

    public Long getOfID() {
        return ofID;
    }

    public Long getTimestamp() {
        return Timestamp;
    }

    public void setOfID(Long ofID) {
        this.ofID = ofID;
    }

    public void setTimestamp(Long timeStamp) {
        this.Timestamp = timeStamp;
    }

    public ArticleReadStatus(Long ofID) {
        this.ofID = ofID;
    }

    public ArticleReadStatus(Long ofID, Long timestamp) {
        this.ofID = ofID;
        this.Timestamp = timestamp;
    }

}
