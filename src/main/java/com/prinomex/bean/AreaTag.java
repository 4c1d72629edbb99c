/*
 * Defines four area tag keys as string constants for shared use.
 */
package com.prinomex.bean;

public class AreaTag {

    public static final String AREA_ALARM_F = "Alarm_f";
    public static final String AREA_ALARM_T = "Alarm_t";

    public static final String AREA_FOLLOW = "Follow";
    public static final String AREA_CHILDREN = "Children";

}
