package com.prinomex.bean;

import java.util.ArrayList;

/**
 * Holds an Attention_list of feed items.
 */
public class XYQAttentionResult {
    public ArrayList<XYQListData> Attention_list;
}
