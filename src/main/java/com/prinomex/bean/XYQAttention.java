package com.prinomex.bean;

/**
 * An attention entry that can be turned into an XYQListData feed item.
 */
public class XYQAttention {

    public long ID;
    public String Type;
    public String Name;
    public String Timestamp;
    public DetailBean Detail;
    public long Of_id;
    public int Inner_comment;

    /**
     * Starts as true, so a converted entry shows as attended unless this flag is cleared first.
     */
    public boolean isAttention = true;

    /**
     * Builds a new XYQListData from this entry and its Detail. Detail must not be null, or the
     * first read of Detail.Image throws.
     */
    public XYQListData convert() {
        XYQListData data = new XYQListData();
        data.Of_id = this.Of_id;
        XYQListData.DetailBean detailBean = new XYQListData.DetailBean();
        data.Detail = detailBean;
        detailBean.Image = Detail.Image;
        detailBean.Title = Detail.Title;
        // Attention is "X" when attended and an empty string otherwise.
        detailBean.Attention = isAttention ? "X" : "";
        detailBean.Link = Detail.Link;
        detailBean.Link_share = Detail.Link_share;
        // Inner_comment is moved from this entry into the new Detail.
        detailBean.Inner_comment = Inner_comment;
        detailBean.News_id = Detail.News_id;
        data.Timestamp = Timestamp;
        data.Name = Name;
        data.Type = Type;
        data.ID = ID;
        return data;
    }


    public static class DetailBean {

        public String Image;
        public String Title;
        public String Link;
        public String Link_share;
        public long News_id;
    }
}
