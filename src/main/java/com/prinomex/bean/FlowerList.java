/*
 * One page of flower history with a total flower count and a province.
 */
package com.prinomex.bean;

import java.util.List;

public class FlowerList {
    public int Total_flower;
    public String My_province;
    public List<FlowerHistoryData> List;
}
