package com.prinomex.bean;

/**
 * 商品列表
 */
public class GoodsListBean {
 /**
  * Product list entry with id, name and thumbnail.
  */
 public int Goods_id;       // 商品ID
 public String Name;         // 商品名称
 public String Img;                  // 小图url
}
