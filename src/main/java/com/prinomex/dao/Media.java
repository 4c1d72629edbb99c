/*
 * Holds one media record with five nullable values: an md5 string, url, local path, article id and
 * timestamp, each reachable through getters and setters. MediaDao uses md5 as the primary key and
 * fills instances through the five-argument constructor or through the setters.
 */
package com.prinomex.dao;

public class Media {
    private String md5;
    private String url;
    private String localPath;
    private Long articleId;
    private Long timestamp;

    public Media() {

    }

    public Long getArticleId() {
        return articleId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUrl() {
        return url;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Media(String md5) {
        this.md5 = md5;
    }

    /**
     * The argument order matches the MEDIA column order that MediaDao.readEntity reads.
     */
    public Media(String md5, String url, String localPath,
            Long articleId, Long timestamp) {
        this.md5 = md5;
        this.url = url;
        this.localPath = localPath;
        this.articleId = articleId;
        this.timestamp = timestamp;
    }

}
