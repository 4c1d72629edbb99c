/*
 * Lets the user pick a province, city and district through one reused wheel popup and type a
 * street address, then saves them with a map point as a target's home setting. After views are
 * bound, init3 loads the stored setting in the background, and bindHomeAndTime fills in the codes
 * and labels. Tapping a field loads its division list on first use, caching it per parent code,
 * and shows the picker; onItemSelected records the choice, clears the lower levels and opens the
 * next picker. next validates the input and opens a location-confirm screen. That screen's success
 * event arrives through the event bus and triggers saveHomeSetting, whose reply stores the
 * coordinates and finishes the activity.
 */
package com.prinomex.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.baidu.mapapi.model.LatLng;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Division;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.OneWheelWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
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

@EActivity(R.layout.activity_address_set)
public class AddressSetActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {
    @Extra
    public long targetId;
    @Extra
    public String title = "地址设定";
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod userMethod;

    @ViewById(R.id.province)
    TextView provinceView;
    @ViewById(R.id.city)
    TextView cityView;
    @ViewById(R.id.area)
    TextView areaView;
    @ViewById(R.id.detail)
    EditText detailEdit;
    private OneWheelWindow wheelWindow;
    private List<Division> provinces;
    /**
     * City lists are keyed by province code and area lists by city code, so reopening a picker for
     * the same parent skips the network.
     */
    private SparseArray<List<Division>> cityLists = new SparseArray<>();
    private SparseArray<List<Division>> areaLists = new SparseArray<>();
    /**
     * Codes of the current selection; 0 means nothing is chosen at that level, which validateInput
     * and the show*Picker methods rely on.
     */
    private int provinceCode;
    private int cityCode;
    private int districtCode;
    /**
     * Wheel positions used to preselect each picker; they are reset to 0 when a higher level
     * changes.
     */
    private int provincePosition;
    private int cityPosition;
    private int areaPosition;
    /**
     * Setting loaded from the server, or null until it arrives; it supplies the sleep window kept
     * on save and the coordinates passed to the confirm screen.
     */
    private HomeAndTime homeAndTime;

    /**
     * 获取地区列表字符串
     *
     * @param divisions 地区列表
     * @return 地区名称列表
     */
    private List<String> getDivisionNames(List<Division> divisions) {
        // Null in gives null out, so a missing list is passed to updateData as null rather than as
        // an empty list.
        if (divisions == null) {
            return null;
        }
        List<String> divisionNames = new ArrayList<>();
        for (Division division : divisions) {
            divisionNames.add(division.Division_name);
        }
        return divisionNames;
    }

    /**
     * 获取地区获取对应的ID在列表中的索引号
     *
     * @param divisions    地区列表
     * @param divisionCode 地区ID
     * @return 获取索引号
     */
    private int indexOfDivisionCode(List<Division> divisions, int divisionCode) {
        // Returns 0 when the code is absent, so an unknown stored code preselects the first entry
        // instead of failing. Example: for codes [11, 12, 13], 12 gives 1 and 99 gives 0.
        int index = 0;
        int currentIndex = 0;
        for (Division division : divisions) {
            if (division.Division_code == divisionCode) {
                index = currentIndex;
                break;
            }
            currentIndex++;
        }
        return index;
    }

    private OneWheelWindow getWheelWindow() {
        // Created lazily and only once; every picker level shares this popup and tells it which
        // level it shows through setType.
        if (wheelWindow == null) {
            wheelWindow = new OneWheelWindow(this, this);
            wheelWindow.init();
        }
        return wheelWindow;
    }

    private void clickCity() {
        // Performs a click on the view, so the field's own click handling runs just as it would
        // for a user tap.
        cityView.performClick();
    }

    private void clickArea() {
        areaView.performClick();
    }

    private void showAreaPicker(List<Division> divisions, int cityCode1) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(3);
        // Caches the list under its city code; append on a key that is already present replaces
        // its value.
        areaLists.append(cityCode1, divisions);
        // Only a known district moves the wheel; otherwise the last areaPosition is kept.
        if (districtCode != 0) {
            areaPosition = indexOfDivisionCode(divisions, districtCode);
        }
        wheelWindow.updateData("区县选择", "", getDivisionNames(divisions), areaPosition);
        wheelWindow.show();
    }

    private void showCityPicker(List<Division> divisions, int provinceCode1) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(2);
        cityLists.append(provinceCode1, divisions);
        if (cityCode != 0) {
            cityPosition = indexOfDivisionCode(divisions, cityCode);
        }
        wheelWindow.updateData("市选择", "", getDivisionNames(divisions), cityPosition);
        wheelWindow.show();
    }

    private void showProvincePicker(List<Division> divisions) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(1);
        this.provinces = divisions;
        if (provinceCode != 0) {
            provincePosition = indexOfDivisionCode(divisions, provinceCode);
        }
        wheelWindow.updateData("省份选择", "", getDivisionNames(provinces), provincePosition);
        wheelWindow.show();
    }

    @Override
    protected void onPreDestroy() {
        // Balances the register in initViews so the activity stops receiving events once it is
        // being destroyed.
        eventBus.unregister(this);
    }

    @UiThread
    void onTargetSettingLoaded(Response<HomeAndTime> r) {
        // Four outcomes: data is bound; no response gives an unknown-error toast; code 0 without
        // data shows the not-set message, with the text chosen by UserUtil.isTarget(); any other
        // code goes to ExceptionUtil.
        progressBar.dismiss();
        if (r != null && r.Code == 0 && r.getData() != null) {
            bindHomeAndTime(r.getData());
        } else if (r == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else if (r.Code == 0) {
            ToastMaster.makeText(this, UserUtil.isTarget() ? R.string.setting_no_set : R.string.setting_no_set_target, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(r);
        }
    }

    @UiThread
    public void onHomeSaved(Response<Object> r, LatLng point) {
        // On success the chosen coordinates are saved locally as strings before finishing; a null
        // response only closes the progress bar and shows nothing.
        progressBar.cancel();
        if (r != null && r.Code == 0) {
            CCXUtil.savePara(this, "HOME_POSITION_LAT", point.latitude + "");
            CCXUtil.savePara(this, "HOME_POSITION_LONG", point.longitude + "");
            ToastMaster.makeText(this, "家庭位置设置成功", Toast.LENGTH_LONG, 2);
            finish();
        } else if (r != null) {
            ExceptionUtil.handleExceptionCode(r);
        }
    }

    @UiThread
    public void onDivisionsLoaded(Response<DivisionResult> r, int type, int code) {
        progressBar.cancel();
        if (r != null && r.Code == 0) {
            if (type == 1) {
                showProvincePicker(r.getData().Divisions);
            } else if (type == 2) {
                showCityPicker(r.getData().Divisions, code);
            } else {
                showAreaPicker(r.getData().Divisions, code);
            }
        } else if (r == null) {
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        } else {
            ExceptionUtil.handleExceptionCode(r);
        }
    }

    @AfterViews
    protected void init3() {
        // The progress bar stays up until onTargetSettingLoaded dismisses it.
        initCustomTitleBar(title, true, -1, -1, -1, false);
        progressBar.show();
        loadTargetSetting();
    }

    @Background
    public void loadDivisions(int key, int type) {
        // The shared REST client is pointed at this operation's URL on every call, because each
        // request method sets its own root URL before calling.
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_divisions"));
        Response<DivisionResult> r = userMethod.getDivision(key, type);
        // The key and type are handed back with the result so the UI side knows which picker to
        // open and which cache to fill.
        onDivisionsLoaded(r, type, key);

    }

    @Background
    void loadTargetSetting() {
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_target_setting"));
        Response<HomeAndTime> r = userMethod.getHomeAndTime(targetId);
        onTargetSettingLoaded(r);
    }

    @Background
    void saveHomeSetting(LatLng point) {
        // Built from the current codes and edit text; the point comes from the confirm screen's
        // event.
        HomeAndTime homeAndTime = new HomeAndTime();
        homeAndTime.ID = targetId;
        homeAndTime.Home_latitude = point.latitude;
        homeAndTime.Home_longitude = point.longitude;
        homeAndTime.Address = detailEdit.getText().toString();
        homeAndTime.City = cityCode;
        homeAndTime.District = districtCode;
        homeAndTime.Province = provinceCode;
        // The stored sleep window is carried over; fixed values are sent when none was loaded.
        HomeAndTime stored = this.homeAndTime;
        // For example, a stored start of 23:30:00 is sent unchanged, while an empty or missing one
        // is sent as 22:00:00.
        homeAndTime.Sleep_start = stored != null && !TextUtils.isEmpty(stored.Sleep_start) ? stored.Sleep_start : "22:00:00";
        homeAndTime.Sleep_end = stored != null && !TextUtils.isEmpty(stored.Sleep_end) ? stored.Sleep_end : "08:00:00";
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_target_setting"));
        Response<Object> r = userMethod.setHomeAndTime(homeAndTime);
        onHomeSaved(r, point);
    }

    public void bindHomeAndTime(HomeAndTime homeAndTime) {
        // Keeps the loaded codes so the pickers preselect them and a save sends them back even if
        // the user changes nothing.
        this.homeAndTime = homeAndTime;
        provinceCode = homeAndTime.Province;
        cityCode = homeAndTime.City;
        districtCode = homeAndTime.District;
        areaView.setText(homeAndTime.District_name);
        detailEdit.setText(homeAndTime.Address);
        provinceView.setText(homeAndTime.Province_name);
        cityView.setText(homeAndTime.City_name);
        // An empty street address is treated as no home set yet, so the same not-set message as in
        // onTargetSettingLoaded is shown.
        if (TextUtils.isEmpty(homeAndTime.Address)) {
            ToastMaster.makeText(this, UserUtil.isTarget() ? R.string.setting_no_set : R.string.setting_no_set_target, Toast.LENGTH_LONG, 1);
        }
    }

    protected boolean validateInput() {
        // The checks run top-down and stop at the first gap, so the user is told about the highest
        // missing level first.
        if (provinceCode == 0) {
            showToastLong("请选择一个省份哦", 1);
            return false;
        } else if (cityCode == 0) {
            showToastLong("请选择一个市哦", 1);
            return false;
        } else if (districtCode == 0) {
            showToastLong("请选择一个区县哦", 1);
            return false;
        }
        String address = detailEdit.getText().toString().trim();
        // Example: "  12 ab " trims to "12 ab", which has five characters and passes; "12ab" is
        // rejected.
        if (TextUtils.isEmpty(address) || address.length() < 5) {
            showToastLong("请输入一个有效的详细地址哦", 1);
            return false;
        }
        return true;
    }

    public void next(View view) {
        if (validateInput()) {
            // The area label and the street text are joined with no separator to form the address
            // to locate; the coordinates are 0 when no setting was loaded.
            String address = areaView.getText().toString() + detailEdit.getText().toString();
            LocationConfirmActivity_.intentBuilder(this).detailAddress(address).city(cityView.getText().toString()).lat(homeAndTime == null ? 0 : homeAndTime.Home_latitude).lon(homeAndTime == null ? 0 : homeAndTime.Home_longitude).start();
        }
    }

    public void onEvent(CCXEvent.GeneralEvent e) {
        // Only the home-address success event is handled, and its message object must hold the
        // LatLng chosen on the confirm screen.
        if (e == CCXEvent.GeneralEvent.EVENT_SET_HOME_ADDRESS_SUCCESS) {
            LatLng poi = (LatLng) e.getMessage().obj;
            progressBar.show();
            saveHomeSetting(poi);
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object object, int position) {
        // picker type: 1 = province, 2 = city, otherwise area
        int type = wheelWindow.getCurrentType();
        if (type == 1) {
            provincePosition = position;
            // Choosing a province clears the city and area codes, positions and labels, then posts
            // a click on the city field so the city picker opens after this callback returns.
            this.provinceCode = provinces.get(position).Division_code;
            cityPosition = 0;
            cityCode = 0;
            areaPosition = 0;
            districtCode = 0;
            provinceView.setText(object.toString());
            cityView.setText("");
            areaView.setText("");
            cityView.post(this::clickCity);
        } else if (type == 2) {
            cityPosition = position;
            // The city list is looked up by the current province code, the key it was cached under
            // in showCityPicker.
            cityCode = cityLists.get(provinceCode).get(position).Division_code;
            areaPosition = 0;
            districtCode = 0;
            cityView.setText(object.toString());
            areaView.setText("");
            areaView.post(this::clickArea);
        } else {
            areaPosition = position;
            // The area list is looked up by the current city code, the key it was cached under in
            // showAreaPicker.
            districtCode = areaLists.get(cityCode).get(position).Division_code;
            areaView.setText(object.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the selection codes and wheel positions written in onSaveInstanceState, under
        // the same keys.
        cityCode = savedInstanceState.getInt("currentCity");
        districtCode = savedInstanceState.getInt("currentArea");
        provinceCode = savedInstanceState.getInt("currentProvince");
        cityPosition = savedInstanceState.getInt("currentCityPosition");
        areaPosition = savedInstanceState.getInt("currentAreaPosition");
        provincePosition = savedInstanceState.getInt("currentProvincePosition");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only codes and positions are saved; the cached division lists are not, so after
        // recreation each picker loads its list again on first use.
        outState.putInt("currentCity", cityCode);
        outState.putInt("currentArea", districtCode);
        outState.putInt("currentProvince", provinceCode);
        outState.putInt("currentCityPosition", cityPosition);
        outState.putInt("currentAreaPosition", areaPosition);
        outState.putInt("currentProvincePosition", provincePosition);
        super.onSaveInstanceState(outState);
    }

    public void showArea(View view) {
        String provinceName = provinceView.getText().toString();
        String cityName = cityView.getText().toString();

        // The labels, not the codes, decide whether a level has been chosen. A cached list for
        // cityCode opens at once; otherwise the list is fetched with type 3 and cityCode as the
        // key.
        if (TextUtils.isEmpty(provinceName)) {
            showToastLong("请先选择一个省份哦", 1);
        } else if (TextUtils.isEmpty(cityName)) {
            showToastLong("请先选择一个市哦", 1);
        } else if (areaLists.indexOfKey(cityCode) >= 0) {
            showAreaPicker(areaLists.get(cityCode), cityCode);
        } else {
            progressBar.show();
            loadDivisions(cityCode, 3);
        }
    }

    public void showCity(View view) {
        String provinceName = provinceView.getText().toString();
        if (TextUtils.isEmpty(provinceName)) {
            showToastLong("请先选择一个省份哦", 1);
        } else if (cityLists.indexOfKey(provinceCode) >= 0) {
            showCityPicker(cityLists.get(provinceCode), provinceCode);
        } else {
            progressBar.show();
            loadDivisions(provinceCode, 2);
        }
    }

    public void showProvince(View view) {
        // Provinces are requested with key 0 and type 1, and they are kept in provinces after the
        // first load.
        if (provinces == null) {
            progressBar.show();
            loadDivisions(0, 1);
        } else {
            showProvincePicker(provinces);
        }
    }

    @Override
    protected void initViews() {
        // Registers with the event bus so onEvent receives the confirm screen's result;
        // onPreDestroy unregisters.
        eventBus.register(this);
    }
}
