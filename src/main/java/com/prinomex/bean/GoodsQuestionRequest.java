package com.prinomex.bean;

/**
 * Request body for a question about a product.
 */
public class GoodsQuestionRequest {
    public long ID;//用户表中用户的存根ID
    public long Goods_id;//int 商城中商品ID
    public String Question;//string 用户提问字符串
}
