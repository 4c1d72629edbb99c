/*
 * Tool entry ordered by Seq: compareTo returns this Seq minus the other's, so Seq 3 against Seq 5
 * gives -2 and sorts first.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ToolItem implements Comparable<ToolItem>, Serializable {

    public String Img;

    public String Channel;

    public String Name;

    public int Seq;

    public String Type;

    public ArrayList<Channel> Channels;

    @Override
    public  int compareTo(ToolItem otherItem) {
        return this.Seq - otherItem.Seq;
    }
}
