package com.prinomex.bean;

/**
 * 意见反馈对象
 */

public class Suggest {
    /**
     * Plain feedback payload. ID identifies the person who sent the feedback.
     */
    public String Detail; //意见反馈内容
    public long ID; //反馈人
    public String Timestamp;
}
