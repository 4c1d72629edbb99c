/*
 * Pairs a numeric ID with a type code.
 */
package com.prinomex.bean;

public class AchieveDesc {

    public long ID;
    public String Type;
}
