/*
 * Product review list; each nested entry holds the reviewer's name and icons, the comment text, a
 * score, a timestamp and pictures.
 */
package com.prinomex.bean;

import java.util.List;

public class GoodsComment {

    public List<EvaluationsBean> Evaluations;

    public static class EvaluationsBean {
        public String Icon;
        public String Name;
        public String Comment;
        public int Score;
        public String Timestamp;
        public List<String> Pics;
        public String Favicon;
    }
}
