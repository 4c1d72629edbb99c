/*
 * One wallet log entry. Its type field is not part of the server data and is filled in by
 * BountyLogsV2.getUiData.
 */
package com.prinomex.bean;

public class BountyLogV2 {
    public long ID;
    public String Name;
    public String Timestamp;
    public String Amount;
    public String Icon;
    public String Favicon;
    public String Title;
    public int Exp;
    public int type;

    public String Unread;
    public long Of_id;
    public String Desc;
}
