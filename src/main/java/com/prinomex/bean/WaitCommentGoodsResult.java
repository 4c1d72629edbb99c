package com.prinomex.bean;

import java.util.List;

/**
 * Lists the goods still waiting for an evaluation. Each entry carries its goods id, order id, name
 * and image.
 */
public class WaitCommentGoodsResult {

    public List<EvaluateGoodsBean> Evaluate_goods;

    public static class EvaluateGoodsBean {

        public int Goods_id;
        public int Order_id;
        public String Name;
        public String Img;

    }
}
