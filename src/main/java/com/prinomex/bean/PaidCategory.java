/*
 * One paid category: a numeric class value and its display name.
 */
package com.prinomex.bean;

public class PaidCategory {
    public int Class;

    public String Class_name;
}
