/*
 * Holds a list of question-and-answer records, each with question, answer, name, purchase field,
 * timestamp, pictures and a Ps_id.
 */
package com.prinomex.bean;

import java.util.List;

public class AQBeforeSaleResult {

    public List<PsOrdersBean> Ps_orders;

    public static class PsOrdersBean {
        public String Answer;
        public String Purchase;
        public String Name;
        public String Question;
        public String Timestamp;
        public int Ps_id;
        public List<String> Pics;
    }
}
