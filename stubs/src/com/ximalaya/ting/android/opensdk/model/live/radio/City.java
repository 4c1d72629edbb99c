// Stands in for the Ximalaya SDK's City (not served): a city that has radios.
package com.ximalaya.ting.android.opensdk.model.live.radio;

public class City {
    private int cityCode;
    private String cityName;

    public City() {
    }

    public City(int cityCode, String cityName) {
        this.cityCode = cityCode;
        this.cityName = cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
