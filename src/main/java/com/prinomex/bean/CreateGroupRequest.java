/*
 * Serializable request for creating or editing a group. It carries an optional nested location
 * whose parts getWholeAddress joins into one display string.
 */
package com.prinomex.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class CreateGroupRequest implements Serializable {
    public long Group_id;
    public long ID;
    public String Name;
    public int Category;
    public String Desc;
    public String Not_in_of;
    public String Icon;
    public boolean isModify;
    public LocationC Location;
    public int Commit_member;

    /**
     * Joins province, city, district and street address with no separator; returns an empty string
     * when locationIsSet is false.
     */
    public String getWholeAddress() {
        if (!locationIsSet()) {
            return "";
        }

        LocationC locationC = Location;
        StringBuilder sb = new StringBuilder();
        sb.append(locationC.ProvinceName)
                .append(locationC.CityName)
                .append(locationC.DistrictName)
                .append(locationC.Address);
        return sb.toString();
    }

    /**
     * A location counts as set only when it exists and its Address is non-empty, even if the
     * region names are filled.
     */
    public boolean locationIsSet() {
        return Location != null && !TextUtils.isEmpty(Location.Address);
    }

    public static class LocationC implements Serializable {
        public int Province;
        public int City;
        public int District;
        public String ProvinceName;
        public String CityName;
        public String DistrictName;
        public String Address;
        public double Longitude;
        public double Latitude;

    }
}
