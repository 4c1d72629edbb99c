/*
 * Holds one hot comment record and converts it into the list-item shape of XYQListData, splitting
 * its fields between the item and a new nested DetailBean.
 */
package com.prinomex.bean;

public class HotComment {

    public long Of_id;
    public long ID;
    public String Name;
    public String Icon;
    public String Favicon;
    public int Exp;
    public String Background;
    public String Title;
    public String Image;
    public int Favour;
    public String Timestamp;
    public int Comment_am;
    public String Comment;
    public long Comment_id;

    /**
     * Builds a fresh item on each call; the Comment text goes to DetailBean.Of_comment, the
     * integer Comment_am becomes the item's Comment count, and Favour becomes Flower.
     */
    public XYQListData toXYQListData(){
        XYQListData xyqListData = new XYQListData();
        xyqListData.Name = Name;
        xyqListData.Icon = Icon;
        xyqListData.Favicon = Favicon;
        xyqListData.Exp = Exp;
        xyqListData.Of_id = Of_id;
        XYQListData.DetailBean detailBean = new XYQListData.DetailBean();
        xyqListData.Detail = detailBean;
        detailBean.Of_comment = Comment;
        detailBean.Background = Background;
        detailBean.Image = Image;
        detailBean.Flower = Favour;
        xyqListData.Timestamp = Timestamp;
        xyqListData.Comment = Comment_am;
        // Type and Comment_button get the fixed codes "A" and "X", whatever this record holds.
        xyqListData.Type = "A";
        detailBean.Title = Title;
        detailBean.Comment_button = "X";
        xyqListData.ID = ID;
        detailBean.Comment_id = Comment_id;
        return xyqListData;
    }
}
