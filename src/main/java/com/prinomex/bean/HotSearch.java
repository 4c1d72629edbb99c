/*
 * Holds hot search entries, each an insertion-ordered map from string keys to string values.
 */
package com.prinomex.bean;

import java.util.LinkedHashMap;
import java.util.List;

public class HotSearch {
    //    热点搜索的词集合, key为"Keywords", "句子内容", 暂时只取Keyword
//    *注意item的key是用的"Keyword"，原有的代码使用"Keywords"要仔细检查
    public List<LinkedHashMap<String, String>> Hot_search;
}
