/*
 * Builds province-and-city JSON in the shape ProvinceManager reads, by asking the Ximalaya open
 * SDK for the provinces and then for each province's cities. getAll drives the process.
 * requestProvince delivers the province list, and getCityByProvinceCode is started once per
 * province. Each reply, success or failure, appends its province to one shared array. When the
 * array holds as many entries as there are provinces, saveCityJson writes it out on a background
 * thread.
 */
package com.prinomex.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.prinomex.Constants;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.live.provinces.Province;
import com.ximalaya.ting.android.opensdk.model.live.provinces.ProvinceList;
import com.ximalaya.ting.android.opensdk.model.live.radio.City;
import com.ximalaya.ting.android.opensdk.model.live.radio.CityList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.EBean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过喜马拉雅接口获取省市列表，并保存为 city.json
 */
@EBean(scope = EBean.Scope.Singleton)
public class ProvinceManagerT {

    /**
     * Runs on its own thread so the caller is not blocked, and any I/O failure is only printed.
     * The path is the directory string plus city.json, so fileDir must end with a separator. mkdir
     * creates only the last directory level, and an existing file is overwritten.
     */
    final void saveCityJson(final String sJson) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String sDir = Constants.DirPaths.fileDir;
                    File dir = new File(sDir);
                    File sFile = new File(sDir + "city.json");

                    if (!dir.exists()) {
                        dir.mkdir();
                    }

                    if (!sFile.exists()) {
                        sFile.createNewFile();
                    }

                    FileOutputStream fos = new FileOutputStream(sFile);
                    fos.write(sJson.getBytes());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public void getAll(Context context) {
        JSONArray jsonArray = new JSONArray();
        requestProvince(context, new IDataCallBack<ProvinceList>() {
            @Override
            public void onSuccess(ProvinceList provinceList) {
                List<Province> ps = provinceList.getProvinceList();
                for (Province province : ps) {
                    JSONObject provinceJson = new JSONObject();
                    // cityJson is stored in provinceJson before it is filled. JSONObject keeps the
                    // reference, so cities added later in the callback appear in the province
                    // entry.
                    final JSONArray cityJson = new JSONArray();
                    try {
                        provinceJson.put("provinceCode", province.getProvinceCode());
                        provinceJson.put("cities", cityJson);
                        provinceJson.put("provinceName", province.getProvinceName());
                        getCityByProvinceCode(String.valueOf(province.getProvinceCode()), new IDataCallBack<CityList>() {
                            @Override
                            public void onSuccess(CityList cityList) {
                                // A null list or null city set is handled through this callback's
                                // own onError, which appends the province with no cities.
                                if (cityList == null || cityList.getCities() == null) {
                                    onError(0, "");
                                    return;
                                }
                                for (City city : cityList.getCities()) {
                                    JSONObject json = new JSONObject();
                                    try {
                                        // cityCode is stored as a string, while provinceCode keeps
                                        // the SDK's numeric value.
                                        json.put("cityCode", String.valueOf(city.getCityCode()));
                                        json.put("cityName", city.getCityName());
                                        cityJson.put(json);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Provinces are appended in the order their replies arrive, not in
                                // list order, so the saved order depends on which city request
                                // answers first.
                                jsonArray.put(provinceJson);
                                // Save once every province has received its cities
                                if (jsonArray.length() == ps.size()) {
                                    saveCityJson(jsonArray.toString());
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                                // A failed reply still appends the province, with an empty cities
                                // array, so the count can still reach ps.size() and the file gets
                                // written.
                                jsonArray.put(provinceJson);
                                if (jsonArray.length() == ps.size()) {
                                    saveCityJson(jsonArray.toString());
                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void getCityByProvinceCode(String provinceCode, final IDataCallBack<CityList> callBack) {
        Map<String, String> map = new HashMap<String, String>();
        // The SDK receives the code under the province_code key. Failures reach the caller as code
        // 1 with an empty message.
        map.put("province_code", provinceCode);
        CommonRequest.getCitys(map, new IDataCallBack<CityList>() {
            @Override
            public void onSuccess(CityList cityList) {
                callBack.onSuccess(cityList);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(1, "");
            }
        });
    }

    public void requestProvince(@NonNull Context context, @NonNull final IDataCallBack<ProvinceList> callBack) {
        // An empty parameter map is sent. Errors keep the SDK's message but are reported with code
        // 1.
        Map<String, String> params = new HashMap<>();
        CommonRequest.getProvinces(params, new IDataCallBack<ProvinceList>() {
            @Override
            public void onSuccess(ProvinceList provinceList) {
                callBack.onSuccess(provinceList);
            }

            @Override
            public void onError(int i, String s) {
                callBack.onError(1, s);
            }
        });
    }
}
