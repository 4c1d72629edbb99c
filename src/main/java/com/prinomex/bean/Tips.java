/*
 * Serializable tip block; Tips is a list of string maps, each keeping key insertion order.
 */
package com.prinomex.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Tips implements Serializable{
    public String Type;

    public String Image;

    public String Des;

    public ArrayList<LinkedHashMap<String, String>> Tips;
}
