/*
 * Carries an ID and the Recomm text.
 */
package com.prinomex.bean;

public class RecommBountyReq {
    public long ID;
    public String Recomm;
}
