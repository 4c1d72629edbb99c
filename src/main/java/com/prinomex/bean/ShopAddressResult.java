/*
 * Reply that wraps a list of ShopAddress entries.
 */
package com.prinomex.bean;

import java.util.ArrayList;

public class ShopAddressResult {
	public ArrayList<ShopAddress> Addresses;
}
