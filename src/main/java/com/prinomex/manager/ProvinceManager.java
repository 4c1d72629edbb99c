/*
 * Reads the bundled city.json asset, keeps the parsed array in memory, and answers province and
 * city lookups from it through callbacks. loadCityJson is the single loader.
 * getCitiesByProvinceCode and getFMProvince give it callbacks that walk the array, and
 * getCityByProvinceCode and getProvinceCodeByName build on those two. The parsed array and the
 * derived province list are cached in fields of this singleton. After a successful load, later
 * lookups read no asset and answer on the caller's thread straight away.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prinomex.bean.FMProvince;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONObject;

@EBean(scope = EBean.Scope.Singleton)
public class ProvinceManager {

    /**
     * Parsed contents of city.json. It is null until a load succeeds, and every later lookup
     * reuses it.
     */
    JSONArray cityJsonArray;
    /**
     * Province list built from cityJsonArray by getFMProvince and reused by later calls.
     */
    private List<FMProvince> provinces;

    private void loadCityJson(final Context context, final IDataCallBack<JSONArray> dataCallBack) {
        if (cityJsonArray != null) {
            dataCallBack.onSuccess(cityJsonArray);
            return;
        }

        // context must be an Activity: the cast throws otherwise, and the Activity's runOnUiThread
        // is how both outcomes reach the main thread.
        final Activity activity = (Activity) context;

        // The asset is read and parsed on a new thread. Calls made before the first load finishes
        // each start their own read.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetManager am = context.getAssets();
                    InputStream inputStream = am.open("city.json");
                    InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
                    BufferedReader reader = new BufferedReader(streamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String text = "";
                    // Lines are joined without separators; that is harmless for JSON, where
                    // newlines are only whitespace.
                    while ((text = reader.readLine()) != null) {
                        stringBuilder.append(text);
                    }
                    reader.close();
                    streamReader.close();
                    cityJsonArray = new JSONArray(stringBuilder.toString());
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataCallBack.onSuccess(cityJsonArray);
                        }});
                } catch (Exception e) {
                    // Any read or parse failure is reported on the UI thread as code 1 with an
                    // empty message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataCallBack.onError(1, "");
                        }});
                }
            }
        });
        t.start();
    }

    public void getCitiesByProvinceCode(Context context, String provinceCode,
                                        final IDataCallBack<List<City>> callBack) {
        loadCityJson(context, new IDataCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                int length = jsonArray.length();
                List<City> cities = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    JSONObject province = jsonArray.optJSONObject(i);
                    long code = province.optLong("provinceCode");
                    // provinceCode is parsed with Long.valueOf and compared as a number, so a
                    // non-numeric string throws NumberFormatException inside this callback.
                    if (code == Long.valueOf(provinceCode)) {
                        JSONArray cityJS = province.optJSONArray("cities");
                        int cityCount = cityJS.length();
                        for (int j = 0; j < cityCount; j++) {
                            City city = new City();
                            JSONObject cityObj = cityJS.optJSONObject(j);
                            city.setCityCode(cityObj.optInt("cityCode"));
                            city.setCityName(cityObj.optString("cityName"));
                            cities.add(city);
                        }
                        // Only the first matching province triggers the callback. If no province
                        // matches, neither onSuccess nor onError is called.
                        callBack.onSuccess(cities);
                        break;
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(1, s);
            }
        });
    }

    public void getCityByProvinceCode(Context context,
                                      final String provinceCode, final String cityName,
                                      final IDataCallBack<City> callBack) {
        getCitiesByProvinceCode(context, provinceCode, new IDataCallBack<List<City>>() {
            @Override
            public void onSuccess(List<City> cities) {
                if (!TextUtils.isEmpty(cityName)) {
                    for (City city : cities) {
                        // Each city name loses its 市 before the prefix test. For example, 杭州市
                        // becomes 杭州, which matches a cityName of 杭州 or 杭州市.
                        String name = city.getCityName().replace("市", "");
                        if (cityName.startsWith(name)) {
                            callBack.onSuccess(city);
                            return;
                        }
                    }
                }
                // When cityName is empty or no city matches, the first city of the province is
                // returned.
                callBack.onSuccess(cities.get(0));
            }

            @Override
            public void onError(int i, String s) {
                // Any failure of the city lookup reaches the caller as code 2 with an empty
                // message.
                callBack.onError(2, "");
            }
        });
    }

    public void getFMProvince(@NonNull Context context,
                              @NonNull final IDataCallBack<List<FMProvince>> callBack) {
        if (provinces != null) {
            callBack.onSuccess(provinces);
            return;
        }
        final List<FMProvince> list = new ArrayList<>();
        loadCityJson(context, new IDataCallBack<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    FMProvince province = new FMProvince();
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    province.provinceName = jsonObject.optString("provinceName");
                    province.provinceCode = jsonObject.optLong("provinceCode");
                    list.add(province);
                }
                // The list is cached only on success, so a failed load leaves both caches null and
                // the next call tries again.
                provinces = list;
                callBack.onSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }

    public void getProvinceCodeByName(Context context, final String provinceName, final IDataCallBack<FMProvince> callBack) {
        getFMProvince(context, new IDataCallBack<List<FMProvince>>() {
            @Override
            public void onSuccess(List<FMProvince> fmProvinces) {
                if (fmProvinces == null || fmProvinces.isEmpty()) {
                    callBack.onError(1, "");
                    return;
                }
                for (FMProvince province : fmProvinces) {
                    // Matching tests whether the argument starts with a stored name. For example,
                    // 浙江省 matches a stored 浙江. The first such province in file order wins; if none
                    // matches, the result is onSuccess(null) rather than an error.
                    if (provinceName.startsWith(province.provinceName)) {
                        callBack.onSuccess(province);
                        return;
                    }
                }
                callBack.onSuccess(null);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(1, s);
            }
        });
    }
}
