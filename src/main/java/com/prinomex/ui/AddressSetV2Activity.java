/*
 * Lets the user pick a province, city and district from three successive wheel pickers and type a
 * street address. It then hands that address to a map confirmation screen and returns the finished
 * location to the caller. Division lists come from a REST call made on a background thread. The
 * response is routed back to the UI thread, where its level (1, 2 or 3) decides which wheel opens,
 * and city and district lists are cached per parent code so reopening a wheel needs no second
 * request. The coordinates arrive through an event-bus event, after which the location is written
 * into the request and sent back as the "data" result extra.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.baidu.mapapi.model.LatLng;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.Division;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.OneWheelWindow;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_address_set_v2)
public class AddressSetV2Activity extends BaseActivity implements WheelPicker.OnItemSelectedListener {

    @ViewById
    TextView provinceText, cityText, areaText;
    @ViewById
    ImageButton clearButton;
    @ViewById
    EditText detailInput;
    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler errorHandler;

    public String title = "地址设定";
    @Extra
    CreateGroupRequest initialRequest;
    /**
     * Taken in afterViews from CreateGStep1Activity when it has one, otherwise from the extra;
     * clear, saveLocation and both result intents all act on this object.
     */
    private CreateGroupRequest request; //全局只使用这个，只保存一份

    /**
     * Created lazily by getWheelWindow and reused for all three levels; its current type (1
     * province, 2 city, 3 district) tells onItemSelected which level the picked item belongs to.
     */
    private OneWheelWindow wheelWindow;
    private List<Division> provinces;
    /**
     * Cities are keyed by province code and districts by city code; an entry is added when a list
     * is first shown, and showCity and showArea look here before making a network request.
     */
    private SparseArray<List<Division>> cityMap = new SparseArray<>();
    private SparseArray<List<Division>> areaMap = new SparseArray<>();

    /**
     * Zero means not chosen yet, which validateInput rejects and the show*Wheel methods read as no
     * preselection.
     */
    private int provinceCode, cityCode, areaCode; //设置后的省市区编码
    /**
     * Used as the initial wheel index, and recomputed from the matching code whenever a wheel
     * opens with a nonzero code.
     */
    private int provincePosition, cityPosition, areaPosition; //用于弹出轮盘的选择位置

    /**
     * Keeps the order of the divisions, so a wheel index selects the same entry in the names and
     * in the division list; a null list yields null.
     */
    private List<String> toNameList(List<Division> list) {
        if (list == null) return null;
        List<String> result = new ArrayList<>();
        for (Division division : list) result.add(division.Division_name);
        return result;
    }

    /**
     * Linear search that returns 0 when the code is absent, so an unknown code falls back to the
     * first row. Example: codes [11, 12, 13] with 13 gives 2, with 99 gives 0.
     */
    private int indexOfCode(List<Division> list, int code) {
        int position = 0, index = 0;
        for (Division division : list) {
            if (division.Division_code == code) {
                position = index;
                break;
            }
            index++;
        }
        return position;
    }

    private OneWheelWindow getWheelWindow() {
        if (null == wheelWindow) {
            wheelWindow = new OneWheelWindow(this, this);
            wheelWindow.init();
        }
        return wheelWindow;
    }

    /**
     * Reached after the user confirms the dialog opened by clear; it drops the location and still
     * returns RESULT_OK with the request, so the caller sees the removal.
     */
    private void clearLocationAndFinish(View v) {
        request.Location = null;
        Intent intent = new Intent();
        intent.putExtra("data", request);
        setResult(RESULT_OK, intent);
        finish();
        finish();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Cancels the progress bar first so it closes on errors too. A null response shows a generic
     * error, and a nonzero Code is passed to ExceptionUtil; neither case opens a wheel.
     */
    @UiThread
    public void onDivisionsLoaded(Response<DivisionResult> response, int level, int parentCode) {
        progressBar.cancel();
        if (response == null || response.Code != 0) {
            if (response == null)
                ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
            else ExceptionUtil.handleExceptionCode(response);
            return;
        }

        // level echoes the value passed to loadDivisions, and parentCode is the province or city
        // code used as the cache key.
        if (level == 1) {
            showProvinceWheel(response.getData().Divisions);
        } else if (level == 2) {
            showCityWheel(response.getData().Divisions, parentCode);
        } else {
            showAreaWheel(response.getData().Divisions, parentCode);
        }
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar(title, true, -1, -1, -1, false);
        // The request from the earlier step wins and the extra is only a fallback; the clear
        // button shows only when a location already exists.
        request = CreateGStep1Activity.getRequest();
        if (null == request) request = initialRequest;
        if (request.locationIsSet()) clearButton.setVisibility(View.VISIBLE);
        else clearButton.setVisibility(View.GONE);
        restoreLocation();
    }

    @Background
    public void loadDivisions(int parentCode, int level) {
        // The root URL is looked up from settings on every call, and the response is passed on
        // unchanged, null or not, together with the same level and parent code.
        userService.setRestErrorHandler(errorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_divisions"));
        onDivisionsLoaded(userService.getDivision(parentCode, level), level, parentCode);
    }

    /**
     * Checks province, city, district, then the trimmed detail in that order, stopping at the
     * first failure so only one toast shows. The detail needs at least five characters, so a
     * trimmed value of four characters is rejected.
     */
    protected boolean validateInput() {
        if (provinceCode == 0) {
            showToastLong("请选择一个省份哦", 1);
            return false;
        }
        if (cityCode == 0) {
            showToastLong("请选择一个市哦", 1);
            return false;
        }
        if (areaCode == 0) {
            showToastLong("请选择一个区县哦", 1);
            return false;
        }
        String detail = detailInput.getText().toString().trim();
        if (TextUtils.isEmpty(detail) || detail.length() < 5) {
            showToastLong("请输入一个有效的详细地址哦", 1);
            return false;
        }
        return true;
    }

    /**
     * Three cases. With no request the screen just closes. When modifying, a confirmation dialog
     * comes before clearing and returning a result. Otherwise the location is dropped and the
     * screen closes without setting a result.
     */
    public void clear(View view) {
        if (null == request) finish();
        else if (request.isModify) {
            new CCXDialog(this, v -> {
                clearLocationAndFinish(v);
            }, R.drawable.icon_text_sure, "确定清除小组的位置设定？", false).show();
        } else {
            request.Location = null;
            finish();
        }
    }

    public void next(View view) {
        if (!validateInput()) return;
        // Creates an empty location so the coordinate reads below cannot hit null on a first-time
        // entry.
        if (null == request.Location) request.Location = new CreateGroupRequest.LocationC();
        // The address passed on is the district name plus the untrimmed detail text.
        String address = areaText.getText().toString() + detailInput.getText().toString();
        // If the typed address matches the stored whole address, the saved coordinates are passed
        // along so the confirm screen starts at the known point; otherwise only the address and
        // city are sent.
        if (request.getWholeAddress().equals(provinceText.getText().toString() + cityText.getText().toString() + address)) {
            LocationConfirmActivity_.intentBuilder(this).detailAddress(address).city(cityText.getText().toString()).lat(request.Location.Latitude).lon(request.Location.Longitude).start();
        } else {
            LocationConfirmActivity_.intentBuilder(this).detailAddress(address).city(cityText.getText().toString()).start();
        }
    }

    @Override
    public void onBackPressed() {
        if (canGoBack()) super.onBackPressed();
    }

    /**
     * Coordinates chosen on the confirm screen arrive as a LatLng in the event message. The
     * location is rebuilt from the current fields and returned with RESULT_OK.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_SET_HOME_ADDRESS_SUCCESS) {
            saveLocation((LatLng) event.getMessage().obj);
            Intent intent = new Intent();
            intent.putExtra("data", request);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onItemSelected(WheelPicker wheelPicker, Object o, int position) {
        int type = wheelWindow.getCurrentType();
        // A new province invalidates the city and district, so their codes, positions and labels
        // are reset before the city wheel is opened.
        if (type == 1) {
            provincePosition = position;
            provinceCode = provinces.get(position).Division_code;
            cityPosition = 0;
            cityCode = 0;
            areaPosition = 0;
            areaCode = 0;
            provinceText.setText(o.toString());
            cityText.setText("");
            areaText.setText("");
            // Posted rather than called directly, so the simulated click runs after this selection
            // callback has returned.
            cityText.post(() -> clickCityText());
        } else if (type == 2) {
            cityPosition = position;
            // The city list comes from the cache under the current province code, where
            // showCityWheel stored it before the wheel opened.
            cityCode = cityMap.get(provinceCode).get(position).Division_code;
            areaPosition = 0;
            areaCode = 0;
            cityText.setText(o.toString());
            areaText.setText("");
            areaText.post(() -> clickAreaText());
        } else {
            areaPosition = position;
            // The district list is read from the cache under the current city code, filled by
            // showAreaWheel.
            areaCode = areaMap.get(cityCode).get(position).Division_code;
            areaText.setText(o.toString());
        }
    }

    private void clickCityText() {
        cityText.performClick();
    }

    private void clickAreaText() {
        areaText.performClick();
    }

    /**
     * Copies the stored codes and names into the fields and labels; the positions are left alone
     * and get recalculated from the codes when a wheel opens.
     */
    private void restoreLocation() {
        if (null != request && request.locationIsSet()) {
            CreateGroupRequest.LocationC locationC = request.Location;
            cityCode = locationC.City;
            areaCode = locationC.District;
            provinceCode = locationC.Province;
            areaText.setText(locationC.DistrictName);
            detailInput.setText(locationC.Address);
            provinceText.setText(locationC.ProvinceName);
            cityText.setText(locationC.CityName);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        // Reads the codes and positions under the same keys that onSaveInstanceState writes,
        // before calling the base method.
        cityCode = state.getInt("currentCity");
        areaCode = state.getInt("currentArea");
        provinceCode = state.getInt("currentProvince");
        cityPosition = state.getInt("currentCityPosition");
        areaPosition = state.getInt("currentAreaPosition");
        provincePosition = state.getInt("currentProvincePosition");
        super.onRestoreInstanceState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only codes and positions are saved; the province list and both caches are not, so after
        // recreation the wheels fetch their lists again.
        outState.putInt("currentCity", cityCode);
        outState.putInt("currentArea", areaCode);
        outState.putInt("currentProvince", provinceCode);
        outState.putInt("currentCityPosition", cityPosition);
        outState.putInt("currentAreaPosition", areaPosition);
        outState.putInt("currentProvincePosition", provincePosition);
        super.onSaveInstanceState(outState);
    }

    private void saveLocation(LatLng latLng) {
        CreateGroupRequest.LocationC locationC = new CreateGroupRequest.LocationC();
        // The address and the province and city names are trimmed, while the district name is
        // stored exactly as shown.
        locationC.Address = detailInput.getText().toString().trim();
        locationC.Latitude = latLng.latitude;
        locationC.Longitude = latLng.longitude;
        locationC.City = cityCode;
        locationC.District = areaCode;
        locationC.Province = provinceCode;
        locationC.ProvinceName = provinceText.getText().toString().trim();
        locationC.CityName = cityText.getText().toString().trim();
        locationC.DistrictName = areaText.getText().toString();
        request.Location = locationC;
    }

    public void showArea(View v) {
        // The district wheel needs both a province and a city label; these checks look at the
        // label text, not at the codes.
        if (TextUtils.isEmpty(provinceText.getText().toString())) {
            showToastLong("请先选择一个省份哦", 1);
            return;
        } else if (TextUtils.isEmpty(cityText.getText().toString())) {
            showToastLong("请先选择一个市哦", 1);
            return;
        }

        // On a cache miss the list is fetched with level 3, and onDivisionsLoaded then opens the
        // wheel and cancels the progress bar.
        if (areaMap.indexOfKey(cityCode) >= 0) {
            showAreaWheel(areaMap.get(cityCode), cityCode);
        } else {
            progressBar.show();
            loadDivisions(cityCode, 3);
        }
    }

    /**
     * Caches the list under its parent code, then preselects the stored district if one is set.
     * Example: if areaCode is found at index 4 of the list, the wheel opens on row 4.
     */
    private void showAreaWheel(List<Division> divisions, int parentCode) {
        OneWheelWindow window = getWheelWindow();
        window.setType(3);
        areaMap.append(parentCode, divisions);
        if (0 != areaCode) areaPosition = indexOfCode(divisions, areaCode);
        window.updateData("区县选择", "", toNameList(divisions), areaPosition);
        window.show();
    }

    public void showCity(View v) {
        if (TextUtils.isEmpty(provinceText.getText().toString())) {
            showToastLong("请先选择一个省份哦", 1);
            return;
        }

        if (cityMap.indexOfKey(provinceCode) >= 0) {
            showCityWheel(cityMap.get(provinceCode), provinceCode);
        } else {
            progressBar.show();
            loadDivisions(provinceCode, 2);
        }
    }

    /**
     * Same as showAreaWheel one level up: caches under the province code and preselects the stored
     * city.
     */
    private void showCityWheel(List<Division> divisions, int parentCode) {
        OneWheelWindow window = getWheelWindow();
        window.setType(2);
        cityMap.append(parentCode, divisions);
        if (0 != cityCode) cityPosition = indexOfCode(divisions, cityCode);
        window.updateData("市选择", "", toNameList(divisions), cityPosition);
        window.show();
    }

    public void showProvince(View v) {
        // The province list is requested once with parent code 0 and level 1, then reused from the
        // field.
        if (provinces == null) {
            progressBar.show();
            loadDivisions(0, 1);
        } else {
            showProvinceWheel(provinces);
        }
    }

    private void showProvinceWheel(List<Division> divisions) {
        OneWheelWindow window = getWheelWindow();
        window.setType(1);
        provinces = divisions;
        if (0 != provinceCode) provincePosition = indexOfCode(provinces, provinceCode);
        window.updateData("省份选择", "", toNameList(provinces), provincePosition);
        window.show();
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister call in onPreDestroy.
        eventBus.register(this);
    }

}
