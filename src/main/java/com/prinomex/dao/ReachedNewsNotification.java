/*
 * Plain holder for one REACHED_NEWS_NOTIFICATION row, with a nullable Long Pushid key and Long
 * Timestamp; ReachedNewsNotificationDao builds it through the two-argument constructor.
 */
package com.prinomex.dao;

public class ReachedNewsNotification {

    private Long Pushid;
    private Long Timestamp;

    public ReachedNewsNotification() {
    }

    public Long getPushid() {
        return Pushid;
    }

    public Long getTimestamp() {
        return Timestamp;
    }

    public void setPushid(Long pushid) {
        Pushid = pushid;
    }

    public void setTimestamp(Long timestamp) {
        Timestamp = timestamp;
    }

    public ReachedNewsNotification(Long pushid) {
        Pushid = pushid;
    }

    public ReachedNewsNotification(Long pushid, Long timestamp) {
        Pushid = pushid;
        Timestamp = timestamp;
    }
}
