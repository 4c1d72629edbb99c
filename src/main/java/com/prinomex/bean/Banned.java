/*
 * Row for a banned member: profile fields, admin name, reason, validation and end time.
 */
package com.prinomex.bean;

public class Banned {
    public long				ID;
    public String				Icon;
    public String				Favicon;
    public String				Name;
    public String				Admin_name;
    public String				Timestamp;
    public String				Desc;				//原因描述
    public String				Validation;
    public int                  Exp;
    public String               Till_time;
}
