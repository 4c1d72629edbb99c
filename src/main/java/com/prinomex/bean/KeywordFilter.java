/*
 * Holds three string settings, MGC, Replace and Split, and has no logic.
 */
package com.prinomex.bean;

//敏感词过滤类
public class KeywordFilter {
    public String MGC;
    public String Replace;
    public String Split;
}
