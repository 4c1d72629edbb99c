/*
 * Body of a time response, carrying the time as text in time_long.
 */
package com.prinomex.bean;

public class TimeBody {
    public String time_long;
}
