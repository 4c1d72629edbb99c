/*
 * Groups Dimension2Obj goods entries under one first-level dimension value.
 */
package com.prinomex.bean;

import java.util.List;

/**
 * 从服务器获取数据封装类
 */
public class Dimension1Obj {

    public String Dimension1;
    public List<Dimension2Obj> Dimension2_list;

}
