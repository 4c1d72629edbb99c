/*
 * Display settings for one album: its id, an RGB string and a description.
 */
package com.prinomex.bean;

public class PaidAlbumsDesConfig {
    public long Album_id;
    public String RGB;
    public String Des;
}
