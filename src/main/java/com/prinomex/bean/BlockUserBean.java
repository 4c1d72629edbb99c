/*
 * One entry in the blocked-user list, holding the user's display and profile fields.
 */
package com.prinomex.bean;

public class BlockUserBean {
    public long ID;
    public String Name;
    public String Gender;
    public String Favicon;
    public int Exp;
    public String Unread;
    public String is_attention;
    public String Icon;
}
