/*
 * Flower advertisement with a flower count, wish text and ad type.
 */
package com.prinomex.bean;

public class FlowerAd {
    public int Ad_flower;
    public String Flower_wish;
    public String Ad_type;

}
