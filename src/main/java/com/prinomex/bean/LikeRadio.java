package com.prinomex.bean;

//第一次请求为Request_type=1空字段，Request_type=2为所有字段
public class LikeRadio {
    //    逗号隔开，可能多个，也可能为空
    public String Album_ids;
    public String Music_recomm;
    public String Shop_ad;
    //等待展示时长
    public int Time_wait;
    //    收到返回时的时间
    public long requestTime;
    // time the recommended albums were fetched
    public long serverExtractTime;

    /**
     * Expires 86,400,000 ms, which is 24 hours, after requestTime. A requestTime of 0 is always
     * expired.
     */
    public boolean needRemove() {
//        超过一天就清除
        return (System.currentTimeMillis() - requestTime) > 24 * 60 * 60 * 1000;
    }
}
