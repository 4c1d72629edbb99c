/*
 * Plain holder of two string fields, Success and Des, filled from a response.
 */
package com.prinomex.bean;

public class DesBean {
    public String Success;
    public String Des;
}
