/*
 * Source of one slice: a title, a type and a count of times.
 */
package com.prinomex.bean;

public class PieChartResponseItem {
    public String Title;// "购物",
    public String Type;// "购物",
    public int Times;// 1,
}
