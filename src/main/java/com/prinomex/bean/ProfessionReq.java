/*
 * Carries an ID, the MGC_match value and a title.
 */
package com.prinomex.bean;

public class ProfessionReq {
    public long ID;
    public String MGC_match;
    public String Title;
}
