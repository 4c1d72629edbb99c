/*
 * Holds a single type string.
 */
package com.prinomex.bean;

public class TypeBean {
    public String Type; //当前类型
}
