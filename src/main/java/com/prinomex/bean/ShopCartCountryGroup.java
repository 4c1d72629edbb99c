/*
 * Header row for one shipping country in the cart list, holding the flag, the campaign text and
 * the selection state.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class ShopCartCountryGroup implements Serializable {

	private String country;
	public String countryFlag;

	public boolean isSelect;
	public int Campaign_id;
	public String couponTitle;
	public String Campaign_status;
	/**
	 * setUpUIData sets this to false when a following group starts and this group had no on-shelf
	 * goods.
	 */
	public boolean hasValidGoods = true;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}
}
