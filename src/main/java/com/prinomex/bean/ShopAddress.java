/*
 * Shipping address record that can be copied field by field and flattened into one display string.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class ShopAddress implements Serializable {
	public long ID = 0;
	public int Address_id = 0;
	public String Name;
	public String Phone_no;
	public String Address;
	public int Province;
	public String Province_name;
	public int City;
	public String City_name;
	public int District;
	public String District_name;
	public String IDCard_No = "";

	/**
	 * Copies every field into a fresh instance, so later edits to the copy leave this one
	 * unchanged.
	 */
	public ShopAddress cloneNew() {
		ShopAddress newAddress = new ShopAddress();
		newAddress.ID = this.ID;
		newAddress.Address_id = this.Address_id;
		newAddress.Name = this.Name;
		newAddress.Phone_no = this.Phone_no;
		newAddress.IDCard_No = this.IDCard_No;
		newAddress.Province = this.Province;
		newAddress.Province_name = this.Province_name;
		newAddress.City = this.City;
		newAddress.City_name = this.City_name;
		newAddress.District = this.District;
		newAddress.District_name = this.District_name;
		newAddress.Address = this.Address;
		return newAddress;
	}

	/**
	 * Skips a level whose name repeats the level above it, using the null-aware TextUtils.equals.
	 * For example, province "X", city "X", district "Y" and street "Z" give "XYZ". The district
	 * test compares against the city even when the city itself was skipped.
	 */
	public String getWholeAddress() {
		String address = Province_name;
		if (!TextUtils.equals(address, City_name)) {
			address += City_name;
		}
		if (!TextUtils.equals(City_name, District_name)) {
			address += District_name;
		}
		address += Address;
		return address;
	}
}
