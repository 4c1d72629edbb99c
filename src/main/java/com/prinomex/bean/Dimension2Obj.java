/*
 * One goods option under a second-level dimension value, with its ID, price, purchase text, count,
 * image and name.
 */
package com.prinomex.bean;

public class Dimension2Obj {

    public long Goods_id;
    public String Price;
    public String Purchase_desc;
    public int Goods_count;
    public String Goods_img;
    public String Goods_name;
    public String Dimension2;

}
