/*
 * Request body for a goods comment tied to an order, with a score and picture addresses.
 */
package com.prinomex.bean;

import java.util.List;

/**
 * 商品评论请求内容
 */
public class SubmitGoodsCommentRequest {
        public long ID;
        public String Comment;
        public long Goods_id;
        public long Order_id;
        public int Score;
        public List<String> Pics;// 图片地址
}
