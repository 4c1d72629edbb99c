/*
 * Pairs an album's ID and name with a radio's ID and name.
 */
package com.prinomex.bean;

public class RadioBean {
    public long Album_id;
    public String Album_name;
    public long Radio_id;
    public String Radio_name;
}
