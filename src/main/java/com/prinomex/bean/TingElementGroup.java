/*
 * Group header for a list, tagged with one of the four TYPE constants, a keyword and the count of
 * its child entries.
 */
package com.prinomex.bean;

public class TingElementGroup {
    public static final int TYPE_RADIO = 0;
    public static final int TYPE_ALBUM = 1;
    public static final int TYPE_VOICE = 2;
    public static final int TYPE_PAY_ALBUM = 3;
    public int groupType;
    public String keyword;
    public int childSize;//子成员大小

    public TingElementGroup(int groupType,int childSize,String keyword){
        this.groupType = groupType;
        this.childSize = childSize;
        this.keyword = keyword;
    }
}
