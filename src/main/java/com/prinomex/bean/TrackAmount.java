/*
 * Response holding a single track count.
 */
package com.prinomex.bean;

public class TrackAmount {
    public int Track_amount;
}
