/*
 * Final step of the city lookup that FMListActivity starts: it takes the City found for the
 * resolved province, records its code on the activity, adds it to the shared params as city_code,
 * and passes those params to the original callback.
 */
package com.prinomex.ui;

import android.widget.Toast;

import com.prinomex.R;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;

class CityLookupCallback implements IDataCallBack<City> {
    final ProvinceLookupCallback provinceCallback;

    CityLookupCallback(ProvinceLookupCallback provinceCallback) {
        this.provinceCallback = provinceCallback;
    }

    @Override
    public void onSuccess(City city) {
        // Later pages reuse selectedCityCode, so they skip the lookup chain.
        provinceCallback.activity.selectedCityCode = city.getCityCode();
        provinceCallback.params.put("city_code", String.valueOf(provinceCallback.activity.selectedCityCode));
        provinceCallback.callback.onSuccess(provinceCallback.params);
        // The list still loads. A tip appears only when the requested name does not start with the
        // returned city's name, for example when Foo was requested and Bar came back.
        if (!provinceCallback.cityName.startsWith(city.getCityName())) {
            ToastMaster.makeText(provinceCallback.activity, R.string.fm_city_not_support_and_recommend_tips, Toast.LENGTH_LONG, 2);
        }
    }

    @Override
    public void onError(int i, String s) {
        provinceCallback.callback.onError(1, s);
    }
}
