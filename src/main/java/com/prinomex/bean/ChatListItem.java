/*
 * One chat list row with user details, last message data, and an isAD flag for ad rows.
 */
package com.prinomex.bean;

public class ChatListItem {
    public long ID;
    public String Icon;
    public String Favicon;
    public String Name;
    public int Exp;
    public String Unread;
    public String Timestamp;
    public String Message;
    public String Content;
    public String Amount;
    public String Desc;
    public String Type;
    public String Gender = "";
    public boolean isAD;
}
