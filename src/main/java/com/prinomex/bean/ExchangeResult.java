/*
 * Result of an exchange, carrying a description and a category string.
 */
package com.prinomex.bean;

public class ExchangeResult {
    public String Desc;
    public String Category;
}
