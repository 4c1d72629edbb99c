/*
 * Four id fields and three text fields sent together as one payload.
 */
package com.prinomex.bean;

public class NewsComplain {
    public long ID;
    public long News_id;
    public long Of_id;
    public long Group_id;
    public String Type;
    public String Comment;
    public String Add_black;
}
