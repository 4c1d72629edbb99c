/*
 * Middle step of FMListActivity's city lookup. It holds the requested city name, the request
 * params and the outer callback, and turns a found province into a city lookup that
 * CityLookupCallback finishes.
 */
package com.prinomex.ui;

import com.prinomex.bean.FMProvince;
import com.prinomex.manager.ProvinceManager_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

class ProvinceLookupCallback implements IDataCallBack<FMProvince> {
    final IDataCallBack callback;
    final FMListActivity activity;
    final String cityName;
    final Map params;

    ProvinceLookupCallback(FMListActivity activity, String cityName, Map params, IDataCallBack callback) {
        this.activity = activity;
        this.cityName = cityName;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onSuccess(final FMProvince province) {
        // A null province or any lookup error reaches the outer callback as code 1.
        if (province != null) {
            ProvinceManager_.getInstance_(activity).getCityByProvinceCode(activity, String.valueOf(province.provinceCode), cityName, new CityLookupCallback(this));
        } else {
            callback.onError(1, "");
        }
    }

    @Override
    public void onError(int i, String s) {
        callback.onError(1, s);
    }
}
