/*
 * Serializable comment record whose Replies list nests more comments of the same type; the
 * constructor presets ID to 1, so an unset ID reads as 1, not 0.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsComments implements Serializable  {

    public String User_favour;
    public long ID;
    public long Comment_id;
    public String New;
    public long Of_ID;

    public String Icon;
    public String Favicon;

    public String Name;
    public String Gender;
    public String Birthyear;
    public int Age;
    public int Exp;
    public String Comment;
    public String Pic_url;
    public String At;
    public String Hot;
    public String Click;
    public String Timestamp;
    public String Lucky;
    public int Favour ;
    public int Flower;
    public ArrayList<NewsComments> Replies;

    public NewsComments(){
        ID=1;
    }
}
