/*
 * Serializable fan or followed-user record; Gender defaults to empty, and the unread and attention
 * flags arrive as strings.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class Fan implements Serializable {
    public long ID;
    public String Favicon;
    public String Icon;
    public String Name;
    public String Timestamp;
    public String Gender = "";
    public int Exp;
    public String Unread;
    public String ID_o_attention;
    public String Both_attention;
}
