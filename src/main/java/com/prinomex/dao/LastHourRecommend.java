/*
 * Holds one LAST_HOUR_RECOMMEND row: userId is the primary key and time the only other column.
 * Both are boxed, so either can be null, as LastHourRecommendDao reads them.
 */
package com.prinomex.dao;

/**
 * Entity mapped to table "LAST_HOUR_RECOMMEND".
 */
public class LastHourRecommend {

    private Long userId;
    private Long time;

    public LastHourRecommend() {
    }

    public LastHourRecommend(Long userId) {
        this.userId = userId;
    }

    public LastHourRecommend(Long userId, Long time) {
        this.userId = userId;
        this.time = time;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
