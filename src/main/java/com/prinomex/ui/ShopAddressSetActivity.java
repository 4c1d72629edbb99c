/*
 * Edits an existing shipping address or creates a new one, then posts it to the server. Province,
 * city and district are picked one level at a time through a single reusable wheel popup. Each
 * level's list is fetched in the background, handed back on the UI thread, cached, and shown.
 * Picking a province clears the lower levels and opens the city picker, and picking a city opens
 * the district picker. Saving validates the form, copies it into shopAddress, posts it, and on
 * success returns the address as the activity result.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Division;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopAddress;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.push.PushDispatcher;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.OneWheelWindow;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The activity is also the wheel's selection listener, so onItemSelected receives picks for all
 * three levels and tells them apart by the window's current type.
 */
@EActivity(R.layout.activity_shop_address_set)
public class ShopAddressSetActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener{

    /**
     * Created on first use by getWheelWindow and shared by all three levels; its type (1 province,
     * 2 city, 3 district) decides how a selection is read.
     */
    private OneWheelWindow wheelWindow;
    @ViewById
    EditText nameInput,phoneInput,detailInput,cardIdInput;

    @ViewById
    TextView provinceText,cityText,areaText;

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * When present, the screen edits this address and prefills the form from it; when absent,
     * saveAddress creates one. It is also the object posted and returned.
     */
    @Extra
    ShopAddress shopAddress;

    /**
     * When true, the ID card fields are shown, the ID number becomes required, and it is encrypted
     * into the address on save.
     */
    @Extra
    boolean needInputCard;



    /**
     * City lists keyed by province code, filled by showCityPicker so reopening skips the network;
     * onItemSelected reads the current province's list from here.
     */
    private SparseArray<List<Division>> citiesByProvince = new SparseArray<List<Division>>();



    /**
     * District lists keyed by city code, filled by showAreaPicker and read by onItemSelected and
     * showArea.
     */
    private SparseArray<List<Division>> areasByCity = new SparseArray<List<Division>>();


    /**
     * Selected division codes, where 0 means nothing chosen; validateInput rejects 0 and
     * hasUnsavedChanges compares these against the address.
     */
    private int cityCode;
    private int districtCode;
    private int provinceCode;

    /**
     * Wheel indexes used as the starting selection when a picker opens; they are reset to 0
     * whenever a higher level changes.
     */
    private int cityPosition;
    private int areaPosition;
    private int provincePosition;



    /**
     * Null until the first province load; showProvince treats null as the signal to fetch.
     */
    private List<Division> provinces;

    /**
     * Set once the form has been copied into shopAddress for a save; stays set until the save
     * succeeds and the screen finishes.
     */
    private volatile boolean formCopiedUnsaved;




    /**
     * Keeps the names in list order, so a wheel position indexes the same Division in the source
     * list; a null list gives null.
     */
    private List<String> getDivisionNames(List<Division> ds) {
        if (ds == null) return null;
        List<String> names = new ArrayList<>();
        for (Division division:ds) {
            names.add(division.Division_name);
        }
        return names;
    }

    /**
     * Linear search for the first division with the code, falling back to 0 when none matches. For
     * example, codes [11,12,13] with 13 give 2, and with 99 give 0, so an unknown code starts the
     * wheel on the first entry.
     */
    private int findDivisionIndex(List<Division> ds, int code) {
        int position = 0;
        int index = 0;
        for (Division d: ds
                ) {
            if (d.Division_code == code) {
                position = index;
                break;
            }
            index++;
        }
        return position;
    }

    /**
     * The window is built and initialised only once, so later calls just change its type and data.
     */
    private OneWheelWindow getWheelWindow() {

        if (wheelWindow == null) {
            wheelWindow = new OneWheelWindow(this, this);
            wheelWindow.init();
        }
        return wheelWindow;
    }

    /**
     * Caches the list under the city code before showing it, so showArea finds it next time. A
     * chosen district is reselected; otherwise the previous areaPosition is kept.
     */
    private void showAreaPicker(List<Division> data, int cityCode) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(3);
        areasByCity.append(cityCode, data);
        if (districtCode != 0) {
            areaPosition = findDivisionIndex(data, districtCode);
        }
        wheelWindow.updateData("区县选择", "", getDivisionNames(data), areaPosition);
        wheelWindow.show();
    }

    /**
     * Same pattern as the district picker, keyed by province code, with a chosen city reselected.
     */
    private void showCityPicker(List<Division> data, int provinceCode) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(2);
        citiesByProvince.append(provinceCode, data);
        if (cityCode != 0) {
            cityPosition = findDivisionIndex(data, cityCode);
        }
        wheelWindow.updateData("市选择", "", getDivisionNames(data), cityPosition);
        wheelWindow.show();
    }

    /**
     * Stores the list in provinces, which onItemSelected indexes by position.
     */
    private void showProvincePicker(List<Division> data) {
        OneWheelWindow wheelWindow = getWheelWindow();
        wheelWindow.setType(1);
        provinces = data;
        if (provinceCode != 0) {
            provincePosition = findDivisionIndex(data, provinceCode);
        }
        wheelWindow.updateData("省份选择", "", getDivisionNames(provinces), provincePosition);

        wheelWindow.show();
    }

    /**
     * Compares trimmed form values with the address being edited, or with empty values and zero
     * codes for a new address. The result starts from formCopiedUnsaved.
     */
    private boolean hasUnsavedChanges() {
        boolean hasChanges = formCopiedUnsaved;
        String newName = nameInput.getText().toString().trim();
        String newPhoneNo =  phoneInput.getText().toString().trim();
        String newCardId = cardIdInput.getText().toString().trim();
        String newDetail = detailInput.getText().toString().trim();
        if (shopAddress != null) {
            // saveAddress copies the form into shopAddress, so after a save attempt this
            // comparison would find no difference; the flag keeps the result true. The stored ID
            // is encrypted, so it is decrypted before comparing.
            if (!TextUtils.equals(newName,shopAddress.Name) ||
                    !TextUtils.equals(newPhoneNo,shopAddress.Phone_no) ||
                    !TextUtils.equals(newCardId,SecureUtils.decrypt(shopAddress.IDCard_No)) ||
                    !TextUtils.equals(newDetail,shopAddress.Address) ||
                    shopAddress.District != districtCode ||
                    shopAddress.Province != provinceCode ||
                    shopAddress.City != cityCode
                    ) {
                hasChanges = true;
            }
        }else{
            if (!TextUtils.isEmpty(newName) ||
                    !TextUtils.isEmpty(newPhoneNo) ||
                    !TextUtils.isEmpty(newCardId) ||
                    !TextUtils.isEmpty(newDetail) ||
                    districtCode != 0 ||
                    provinceCode != 0 ||
                    cityCode != 0) {
                hasChanges =  true;
            }

        }

        return hasChanges;

    }

    /**
     * Code 0 means the post succeeded: a success toast is shown, the returned id is stored, and
     * the address goes back as extra "address" with RESULT_OK. Other non-null codes go to
     * ExceptionUtil, and a null response only closes the progress bar.
     */
    @UiThread
    public <T> void onAddressPosted(Response<Map<String, Object>> result) {
        progressBar.cancel();
        if (result != null && result.Code == 0) {
            ToastMaster.makeText(this, "地址设置成功", Toast.LENGTH_LONG, 2);
            //设置shopAddress
            try {
                Intent intent = new Intent();
                // The id arrives in an untyped map, so it is converted with PushDispatcher.toInt
                // before use.
                shopAddress.Address_id = PushDispatcher.toInt(result.getData().get("Address_id"));
                intent.putExtra("address",shopAddress);
                setResult(RESULT_OK,intent);
            } catch (Exception e) {
            }


            // finish runs whether or not the result intent was set in the try block.
            finish();
        }
        else if (result != null)   {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    /**
     * currentType is 1 for provinces, 2 for cities, and any other value for districts. parentCode
     * is the id given to loadDivisions and becomes the cache key.
     */
    @UiThread
    public void onDivisionsLoaded(Response<DivisionResult> response, int currentType,int parentCode) {
        progressBar.cancel();
        
        if (response != null && response.Code == 0) {
            switch (currentType) {
                case 1:
                    showProvincePicker(response.getData().Divisions);
                    break;
                case 2:
                    showCityPicker(response.getData().Divisions, parentCode);
                    break;
                default:
                    showAreaPicker(response.getData().Divisions, parentCode);
                    break;
            }

        }
        else if (response == null) {
            // A null response gets a generic error toast, while a non-null failure is handed to
            // ExceptionUtil.
            ToastMaster.makeText(this, R.string.tips_unknown_error, Toast.LENGTH_LONG, 1);
        }
        else {
            ExceptionUtil.handleExceptionCode(response);
        }

    }

    @AfterViews
    protected void initViews88() {

        // The title shows whether the screen is adding or editing; the right title button is the
        // save action handled by clickRight.
        initCustomTitleBar(shopAddress == null?"新增地址":"地址修改", true, R.drawable.v2_btn_save, -1, -1, false);

        // The card layout and the tip stay hidden unless the caller asked for an ID number.
        if (needInputCard) {
            findViewById(R.id.card_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.outer_tips).setVisibility(View.VISIBLE);
        }

        if (shopAddress != null) {
            fillAddress(shopAddress);
        }
    }
    /**
     * Runs off the UI thread and reports back through onDivisionsLoaded. The error handler and
     * root URL are set on every call because the same service also posts addresses to another URL.
     * Provinces are requested with id 0.
     */
    @Background
    public void loadDivisions(int id, int currentType) {
        userService.setRestErrorHandler(errorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_divisions"));
        Response<DivisionResult> response = userService.getDivision(id, currentType);
        onDivisionsLoaded(response, currentType, id);
    }

    /**
     * Runs off the UI thread and raises the unsaved flag first. The ID number is trimmed and
     * upper-cased before encryption, and it is left untouched when not required. Name, phone and
     * detail are copied untrimmed, and all division names come from the text views.
     */
    @Background
    void saveAddress() {
        formCopiedUnsaved = true;
        if (shopAddress == null) {
            shopAddress = new ShopAddress();
        }
        shopAddress.ID = UserUtil.getCurrentUserID();
        shopAddress.Address = detailInput.getText().toString();
        shopAddress.City = cityCode;
        shopAddress.City_name = cityText.getText().toString();
        if (needInputCard) {
            shopAddress.IDCard_No = SecureUtils.encrypt(cardIdInput.getText().toString().trim().toUpperCase());
        }
       
        shopAddress.District = districtCode;
        shopAddress.District_name = areaText.getText().toString();
        shopAddress.Province = provinceCode;
        shopAddress.Province_name = provinceText.getText().toString();
        shopAddress.Name = nameInput.getText().toString();
        shopAddress.Phone_no = phoneInput.getText().toString();

        userService.setRestErrorHandler(errorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_address"));
        Response<Map<String, Object>> response = userService.postAddress(shopAddress);
        onAddressPosted(response);


    }

    /**
     * Restores the codes so validation passes and the pickers reselect the saved entries; the
     * stored ID is decrypted for display.
     */
    public void fillAddress(ShopAddress address) {
        provinceCode = address.Province;
        cityCode = address.City;
        districtCode = address.District;
        nameInput.setText(address.Name);
        phoneInput.setText(address.Phone_no);
        cardIdInput.setText(SecureUtils.decrypt(address.IDCard_No));
        areaText.setText(address.District_name);
        detailInput.setText(address.Address);
        provinceText.setText(address.Province_name);
        cityText.setText(address.City_name);
        detailInput.setText(address.Address);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast, sometimes focuses the
     * field, and returns false.
     */
    protected boolean validateInput() {
        if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
            showToastLong("联系人是必填的哦", Toast.LENGTH_LONG);
            return false;
        }
        if (TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
            showToastLong("联系电话是必填的哦", Toast.LENGTH_LONG);
            return false;
        }

        String idCardId = cardIdInput.getText().toString().trim();
        if (needInputCard && TextUtils.isEmpty(idCardId)) {
            showToastLong("全球购需要您提供收件人的身份证号码哦", Toast.LENGTH_LONG);
            return false;
        }
        
        int len = idCardId.length();

        // With an ID required, only lengths of 15 or 18 and up pass. For example, 14 or 16 fails,
        // while 15, 18 or 19 passes.
        if (needInputCard && (len < 15 || (len > 15 && len < 18))) {
            showToastLong("请输入正确的身份证号码哦", Toast.LENGTH_LONG);
            return false;
        }

        // The untrimmed phone text must have at least 11 characters, so a 10-digit number fails.
        if (phoneInput.getText().toString().length() < 11) {
            showToastLong("请输入一个正确的电话号码哦", Toast.LENGTH_LONG);
            return false;
        }
        if (provinceCode == 0) {
            showToastLong("请选择一个省份哦", Toast.LENGTH_LONG);
            provinceText.requestFocus();
            return false;
        }
        if (cityCode == 0) {
            cityText.requestFocus();
            showToastLong("请选择一个市哦", Toast.LENGTH_LONG);
            return false;
        }

        if (districtCode == 0) {
            areaText.requestFocus();
            showToastLong("请选择一个区县哦", Toast.LENGTH_LONG);
            return false;
        }

        String detail = detailInput.getText().toString().trim();
        // The trimmed detail must have at least 5 characters, so "abcd" fails.
        if (TextUtils.isEmpty(detail) || detail.length() < 5) {
            detailInput.requestFocus();
            showToastLong("请输入一个有效的详细地址哦", Toast.LENGTH_LONG);
            return false;
        }

        return true;
    }

    @Override
    public void clickRight(View rightView) {
        // A save runs only after every check passes.
        if (validateInput()) saveAddress();
    }

    @Override
    public void onBackPressed() {
        // When the form differs, a dialog is shown whose click listener finishes the activity;
        // otherwise back behaves normally.
        if (hasUnsavedChanges()) {
            new CCXDialog(this, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShopAddressSetActivity.this.finish();
                }
            }, "您刚更改过的地址信息尚未保存，点击右上角保存按钮可以保存本次修改哦，立即保存？", false).show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        // The current type is the one set by the last show*Picker call.
        switch (wheelWindow.getCurrentType()) {
            case 1:
                provincePosition = position;
                // The position indexes provinces directly because the wheel names were built in
                // the same order.
                provinceCode = provinces.get(position).Division_code;
                cityPosition = 0;
                cityCode = 0;
                areaPosition = 0;
                districtCode = 0;
                provinceText.setText(data.toString());
                cityText.setText("");
                areaText.setText("");
                // Posting the click lets this callback return first, then runs the city view's
                // click handler to move on to the next level.
                cityText.post(new Runnable() {
                    @Override
                    public void run() {
                        cityText.performClick();
                    }
                });

                break;
            case 2:
                cityPosition = position;
                // This lookup needs the city list cached under the current province code by
                // showCityPicker.
                cityCode = citiesByProvince.get(provinceCode).get(position).Division_code;
                areaPosition = 0;
                districtCode = 0;
                cityText.setText(data.toString());
                areaText.setText("");
                areaText.post(new Runnable() {
                    @Override
                    public void run() {
                        areaText.performClick();
                    }
                });
                break;
            default:
                areaPosition = position;
                // This lookup needs the district list cached under the current city code by
                // showAreaPicker.
                districtCode = areasByCity.get(cityCode).get(position).Division_code;
                areaText.setText(data.toString());
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The keys match onSaveInstanceState. The cached lists and provinces are not saved, so
        // after a restore they are fetched again when a picker opens.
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
        outState.putInt("currentCity", cityCode);
        outState.putInt("currentArea", districtCode);
        outState.putInt("currentProvince",provinceCode);

        outState.putInt("currentCityPosition", cityPosition);
        outState.putInt("currentAreaPosition", areaPosition);
        outState.putInt("currentProvincePosition", provincePosition);
        super.onSaveInstanceState(outState);
    }

    /**
     * 显示区县选择
     */
    public void showArea(View view) {
        // The checks use the visible province and city text rather than the codes.
        String text = provinceText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToastLong("请先选择一个省份哦", Toast.LENGTH_LONG);
            return;
        }
        text = cityText.getText().toString().trim();

        if (TextUtils.isEmpty(text)) {
            showToastLong("请先选择一个市哦", Toast.LENGTH_LONG);
            return;
        }

        // On a cache miss, the list is fetched and the picker opens from the callback; on a hit,
        // the picker opens at once.
        int index = areasByCity.indexOfKey(cityCode);
        if (index < 0) {
            progressBar.show();
            loadDivisions(cityCode, 3);
        }
        else {
            showAreaPicker(areasByCity.get(cityCode), cityCode);
        }

    }

    /**
     * 显示城市选择
     * */
    public void showCity(View view) {
        String provinceName = provinceText.getText().toString();
        // The province name is tested untrimmed, unlike in showArea.
        if (TextUtils.isEmpty(provinceName)) {
            showToastLong("请先选择一个省份哦", Toast.LENGTH_LONG);
            return;
        }
        int index = citiesByProvince.indexOfKey(provinceCode);

        if (index < 0) {
            progressBar.show();
            loadDivisions(provinceCode, 2);
        }
        else {
            showCityPicker(citiesByProvince.get(provinceCode), provinceCode);

        }
    }

    /**
     * 显示省份选择
     * */
    public void showProvince(View view) {
        // Provinces are fetched once, and later taps reuse the stored list.
        if (provinces == null) {
            progressBar.show();
            loadDivisions(0, 1);
        }
        else {
            showProvincePicker(provinces);

        }
    }
}
