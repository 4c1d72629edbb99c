/*
 * Result holding a single tips string.
 */
package com.prinomex.bean;

public class TipsResult {
    public String Tips;
}
