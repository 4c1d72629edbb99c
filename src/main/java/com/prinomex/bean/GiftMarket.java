/*
 * A titled group of gifts offered in the gift market.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class GiftMarket {
    public String Title;
    public ArrayList<Gift> Gift_list;
}
