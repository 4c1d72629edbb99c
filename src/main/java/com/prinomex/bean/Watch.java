package com.prinomex.bean;

import java.io.Serializable;

/**
 * One user's entry with identity, experience, guard day counts, contribution, privilege type and
 * description, index and Site. It is Serializable for Java serialization.
 */
public class Watch implements  Serializable{
    public long ID;
    public int Exp;
    public int Guard_consecutive;
    public String Favicon;
    public String Contribution;
    public String Icon;
    public String Name;
    public int Guard_total_days;
    public int index;
    public String Privilege_type;//贵族类型
    public int Site;
    public String Privilege_desc;
}
