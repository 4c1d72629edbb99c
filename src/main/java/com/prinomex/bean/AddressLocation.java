/*
 * Holds an address with coordinates and province, city and district codes and names, and converts
 * it to the location type used by CreateGroupRequest.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class AddressLocation implements Serializable {

    public long ID;
    public double Latitude;
    public double Longitude;
    public String Address;
    public int Province;
    public String Province_name;
    public int City;
    public String City_name;
    public int District;
    public String District_name;

    /**
     * Returns null for null input. Otherwise it copies each location field and renames the *_name
     * fields to ProvinceName, CityName and DistrictName; ID is not copied.
     */
    public static CreateGroupRequest.LocationC toLocationC(AddressLocation addressLocation) {
        if (addressLocation == null) {
            return null;
        }
        CreateGroupRequest.LocationC locationC = new CreateGroupRequest.LocationC();
        locationC.Province = addressLocation.Province;
        locationC.City = addressLocation.City;
        locationC.District = addressLocation.District;
        locationC.Address = addressLocation.Address;
        locationC.Longitude = addressLocation.Longitude;
        locationC.Latitude = addressLocation.Latitude;
        locationC.ProvinceName = addressLocation.Province_name;
        locationC.DistrictName = addressLocation.District_name;
        locationC.CityName = addressLocation.City_name;
        return locationC;
    }
}
