// Stands in for the Ximalaya SDK's CityList (not served): the cities of a province.
package com.ximalaya.ting.android.opensdk.model.live.radio;

import java.util.List;

public class CityList {
    private List<City> cities;

    public CityList(List<City> cities) {
        this.cities = cities;
    }

    public List<City> getCities() {
        return cities;
    }
}
