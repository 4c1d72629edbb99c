/*
 * Holds a goods item's ID, name, description, icon, favor value and comment count.
 */
package com.prinomex.bean;

public class RadioCheck {
    public long Goods_id;
    public String Goods_name;
    public String Goods_desc;
    public String Goods_icon;
    public String Favor;
    public int Comment;
}
