/*
 * Filter options, given as lists of countries and of classes.
 */
package com.prinomex.bean;

import java.util.List;

/**
 * 为了筛选使用， 模型通用
 */
public class GoodsFilterResult {

    public List<String> Country;
    public List<String> Classes;
}
