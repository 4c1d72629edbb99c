/*
 * Holds one amount option's value, price and Legacy_price, all as strings.
 */
package com.prinomex.bean;

/**
 * 一次性金额
 */
public class RechargePrice {

    public String Value;
    public String Price;
    public String Legacy_price;

}
