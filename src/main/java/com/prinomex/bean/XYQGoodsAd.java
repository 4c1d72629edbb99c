package com.prinomex.bean;

import java.util.ArrayList;

/**
 * A goods ad that can be shown as an item in the feed list.
 */
public class XYQGoodsAd {

    public String Icon;
    public String Image;
    public String Title;
    public String Sub_title;
    public String Type;
    public String Desc;
    public int Goods_id;
    public String Video;

    /**
     * Builds a feed item of type "2". Of_id is made by joining a fixed digit prefix to the decimal
     * index and parsing the result. Pics always holds Image at position 0 and Video at position 1,
     * even when one of them is null. The ad's Icon goes into Favicon, with Icon set to "1".
     */
    public XYQListData convertToXyqListData(long index) {
        XYQListData xyqListData = new XYQListData();
        xyqListData.Of_id = Long.valueOf("6666666" + String.valueOf(index));
        xyqListData.Type = "2";
        XYQListData.DetailBean detailBean = new XYQListData.DetailBean();
        detailBean.Pics = new ArrayList<>();
        detailBean.Pics.add(this.Image);
        detailBean.Pics.add(this.Video);
        xyqListData.Detail = detailBean;
        xyqListData.Favicon = this.Icon;
        xyqListData.Icon = "1";
        xyqListData.GoodsAdType = this.Type;
        xyqListData.Name = this.Title;
        detailBean.Of_comment = this.Desc;
        detailBean.Title = this.Sub_title;
        xyqListData.Goods_id = this.Goods_id;
        return xyqListData;
    }
}
