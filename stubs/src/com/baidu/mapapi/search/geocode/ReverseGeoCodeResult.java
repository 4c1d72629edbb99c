// Stand-in for the Baidu Map SDK's ReverseGeoCodeResult (not served): the address at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    AddressComponent addressDetail;

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }
}
