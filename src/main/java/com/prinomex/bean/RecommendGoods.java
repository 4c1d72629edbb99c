/*
 * Display data for one recommended goods item: ID, tags, price, country, flag, image and
 * description.
 */
package com.prinomex.bean;

public class RecommendGoods{
    public long goodsId;
    public String tags;
    public String price;
    public String country;

    public String nationalFlag;
    public String imageUrl;
    public String des;
}
