package com.prinomex.bean;

/**
 * Pairs the feed id OFID with its list data. The constructor leaves flowerHistoryData null until
 * it is assigned.
 */
public class XYQAd {
    public long OFID;
    public XYQListData data;
    public FlowerHistoryData flowerHistoryData;

    public XYQAd(long OFID, XYQListData data) {
        this.OFID = OFID;
        this.data = data;
    }
}
