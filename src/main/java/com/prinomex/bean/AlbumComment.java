/*
 * Serializable album comment with author details, like counts and flags. Replies nests comments of
 * the same type, so comments form a tree, and ID starts at 1 until overwritten.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AlbumComment implements Serializable {

    public long ID = 1;
    public String At;
    public String Click;
    public long Comment_id;
    public String Comment;
    public String Timestamp;
    public String Name;
    public String Icon;
    public String Favicon;
    public int Exp;
    public String Gender;
    public int Age;
    public String Birthyear;
    public int Favour;
    public String User_favour;
    public String New;
    public String Hot;
    public ArrayList<AlbumComment> Replies;
}
