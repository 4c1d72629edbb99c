/*
 * List of dated life-value records with status codes, which can be reversed in place.
 */
package com.prinomex.bean;

import java.util.ArrayList;
import java.util.Collections;

public class LifeRecords {

    public ArrayList<LifeRecord> Life_list;

    public void reverse() {
        // A null or empty list is left untouched; otherwise the order flips in place.
        if (Life_list == null || Life_list.isEmpty()) return;
        Collections.reverse(Life_list);
    }

    public static class LifeRecord {
        //        生命值
        public int Life;
        public String Date;
        //        状态 0 绿色，1 蓝色 2 黄色 3 红色
        public int Active;
    }
}
