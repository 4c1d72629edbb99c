/*
 * Serializable location address with fields from country and province down to street number, plus
 * a full address string.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class CCXLocationAddress implements Serializable{
    public String province;
    public String country;
    public String countryCode;
    public String cityCode;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String address;

    public CCXLocationAddress() {
    }
}
