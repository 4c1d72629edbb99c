/*
 * Holds an ID plus flower-list, short-description and bottom-comment setting strings.
 */
package com.prinomex.bean;

@SuppressWarnings("ALL")
public class XYQSetting {
    public long ID;
    public String Flower_list;
    public String Short_desc;
    public String Bottom_comment;
}
