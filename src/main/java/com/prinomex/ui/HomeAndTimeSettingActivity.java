/*
 * Lets the user set a home location and a sleep time window, either for themselves or, from a
 * monitoring account, for the person given by targetId. onCreate picks one of two layouts from
 * UserUtil.isTarget(). Once the views are bound, initSettingPage fills in default times and starts
 * loadTargetSettingInBackground, whose reply goes to onTargetSettingLoaded. The title bar's right
 * button saves the times through saveTargetSettingInBackground, while a new home location arrives
 * as an event from the location page and is saved at once. onSaveResult reports the outcome on the
 * UI thread and closes the page after a time save.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 用户设置家庭位置与作息时间的页面
 */
@SuppressLint("InflateParams")
@EActivity
public class HomeAndTimeSettingActivity extends BaseActivity {

    @ViewById
    TextView startTimeView;
    @ViewById
    TextView addressInfoView;
    @ViewById
    TextView functionTipsView;
    @ViewById
    TextView actionTipsView;
    @ViewById
    TextView timeSettingView;
    @ViewById
    TextView startTimeLabel;
    @ViewById
    TextView endTimeLabel;
    @ViewById
    TextView homeAddressSettingView;
    @Extra
    long targetId;
    @RestService
    UserMethod userService;
    @ViewById
    TextView endTimeView;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById
    TextView tips0View;
    @ViewById
    TextView tips1View;
    /**
     * Home coordinates shared by the load, the location event and the save. They stay 0 until the
     * server or the location page supplies them, and clickRight treats a latitude of 0 as not set.
     */
    private double homeLatitude;
    private double homeLongitude;
    /**
     * Copied from UserUtil.isTarget() in onCreate before the layout is set, so initSettingPage
     * already sees it when view binding calls it.
     */
    private boolean isTarget;

    /**
     * Copies a loaded setting onto the page. startTimeView shows Sleep_end and endTimeView shows
     * Sleep_start, the same mapping saveTargetSettingInBackground uses to write them back. Data
     * without Sleep_end is treated as never set.
     */
    private void applyHomeAndTime(HomeAndTime data) {
        if (data != null && !TextUtils.isEmpty(data.Sleep_end)) {
            addressInfoView.setText("已设置");
            startTimeView.setText(data.Sleep_end);
            endTimeView.setText(data.Sleep_start);
            homeLatitude = data.Home_latitude;
            homeLongitude = data.Home_longitude;
        } else {
            ToastMaster.makeText(HomeAndTimeSettingActivity.this,
                    (UserUtil.isTarget() ? R.string.setting_no_set : R.string.setting_no_set_target),
                    Toast.LENGTH_LONG, 1);
        }
    }

    /**
     * Opens a 24-hour picker seeded from the view's text, which is expected as HH:MM:SS. For
     * "22:00:00" the split gives hour 22 and minute 00. Empty text falls back to the current hour
     * and minute.
     */
    private void showTimePicker(final TextView timeView) {
        String initTime = timeView.getText().toString();
        String hour = "" + Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        String minute = "" + Calendar.getInstance().get(Calendar.MINUTE);
        if (!TextUtils.isEmpty(initTime)) {
            hour = initTime.split(":")[0];
            minute = initTime.split(":")[1];
        }

        TimePickerDialog timePicker = new TimePickerDialog(HomeAndTimeSettingActivity.this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {

                String mHour = hour + "";
                String mMinute = minute + "";
                // Pads each part to two digits and appends seconds, so hour 7 and minute 5 become
                // "07:05:00", the same format as the defaults and the saved value.
                if (hour < 10) {
                    mHour = "0" + hour;
                }
                if (minute < 10) {
                    mMinute = "0" + minute;
                }
                String timeStr = mHour + ":" + mMinute + ":00";
                timeView.setText(timeStr);
            }
        }, Integer.valueOf(hour).intValue(), Integer.valueOf(minute).intValue(), true);
        timePicker.setTitle(R.string.target_menu_user_set);
        timePicker.show();
    }

    /**
     * Unregistering pairs with the registration in initViews, so location events stop reaching
     * this page once it is torn down.
     */
    @Override
    protected void onPreDestroy() {
        // 注销事件总线
        eventBus.unregister(HomeAndTimeSettingActivity.this);
    }

    @Click
    void pickEndTime() {
        showTimePicker(endTimeView);
    }

    @UiThread
    void onTargetSettingLoaded(Response<HomeAndTime> response) {
        progressBar.dismiss();
        // There are four outcomes. A null response gives an unknown-error toast, and Code 0
        // without data or Sleep_end means nothing was saved yet, with a message chosen by account
        // type. Any other code goes to ExceptionUtil, and otherwise the data is applied. In the
        // first three cases the defaults from initSettingPage stay on screen.
        if (response == null || response.Code != 0 || response.getData() == null
                || TextUtils.isEmpty(response.getData().Sleep_end)) {
            if (response == null) {
                ToastMaster.makeText(HomeAndTimeSettingActivity.this,
                        R.string.tips_unknown_error, Toast.LENGTH_LONG,
                        1);
            } else {
                if (response.Code == 0) {
                    ToastMaster.makeText(HomeAndTimeSettingActivity.this,
                            (UserUtil.isTarget() ? R.string.setting_no_set : R.string.setting_no_set_target),
                            Toast.LENGTH_LONG, 1);
                } else {
                    ExceptionUtil.handleExceptionCode(response);
                }
            }
            return;
        }
        applyHomeAndTime(response.getData());
    }

    @UiThread
    public <T> void onSaveResult(Response<Object> response, boolean isHomeAddresSaving) {
        progressBar.cancel();
        // A null response or a non-zero Code is a failure. The page stays open and nothing is
        // stored locally.
        if (response == null || response.Code != 0) {
            // 保存失败
            if (response == null) {
                ToastMaster.makeText(HomeAndTimeSettingActivity.this,
                        R.string.tips_unknown_error, Toast.LENGTH_LONG,
                        1);
            } else {
                ExceptionUtil.handleExceptionCode(response);
            }
            return;
        }

        // A location save stores the coordinates as text preferences and keeps the page open. A
        // time save shows a success toast and closes the page.
        if (isHomeAddresSaving) {
            //家庭位置保存
            CCXUtil.savePara(HomeAndTimeSettingActivity.this, "HOME_POSITION_LAT",
                    homeLatitude + "");
            CCXUtil.savePara(HomeAndTimeSettingActivity.this, "HOME_POSITION_LONG",
                    homeLongitude + "");
            ToastMaster.makeText(HomeAndTimeSettingActivity.this, "家庭位置设置成功",
                    Toast.LENGTH_LONG, 2);
            addressInfoView.setText("已设置");
        } else {
            ToastMaster.makeText(HomeAndTimeSettingActivity.this,
                    R.string.tips_handle_success, Toast.LENGTH_LONG,
                    2);
            finish();
        }
    }

    @AfterViews
    void initSettingPage() {
        initCustomTitleBar(
                getString(isTarget ? R.string.setting_home
                        : R.string.target_menu_user_set), true,
                (isTarget ? -1 : R.drawable.v2_btn_save), -1, -1, false);
        // These defaults are shown until the load returns. If the load finds no setting, they are
        // also what a later save sends.
        startTimeView.setText("08:00:00");
        endTimeView.setText("22:00:00");
        View setting_root_view = findViewById(R.id.container);
        setTargetFontSize(setting_root_view);
        // The progress bar stays up until onTargetSettingLoaded dismisses it.
        progressBar.show();
        loadTargetSettingInBackground();

        if (!UserUtil.isTarget()) {//用户监管者端"您" ，改为“老人”
            tips0View.setText(tips0View.getText().toString().replace("您", "老人"));
            tips1View.setText(tips1View.getText().toString().replace("您", "老人"));

            // Larger text sizes and a 2.4x scaled save icon apply only when the current user is
            // not the target.
            functionTipsView.setTextSize(18.0f);
            actionTipsView.setTextSize(18.0f);
            timeSettingView.setTextSize(18f);
            homeAddressSettingView.setTextSize(18f);
            startTimeLabel.setTextSize(16f);
            endTimeLabel.setTextSize(16f);
            endTimeView.setTextSize(16f);
            startTimeView.setTextSize(16f);
            addressInfoView.setTextSize(16f);
            tips0View.setTextSize(15f);
            tips1View.setTextSize(15f);

            //设置按钮放大
            setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(this,R.drawable.v2_btn_save, 2.4f));
        }
    }

    @Background
    void loadTargetSettingInBackground() {
        // The handler and root URL are set on every call, because the same userService is pointed
        // at a different URL for saving.
        userService.setRestErrorHandler(restErrorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_target_setting"));
        onTargetSettingLoaded(userService.getHomeAndTime(targetId));
    }

    @Background
    void saveTargetSettingInBackground(boolean isHomeAddresSaving) {
        // Builds the request from what the page currently shows: the times from the views,
        // targetId and the last known coordinates. A location save therefore also resends the
        // displayed times.
        HomeAndTime homeAndTime = new HomeAndTime();
        homeAndTime.Sleep_start = endTimeView.getText().toString();
        homeAndTime.Sleep_end = startTimeView.getText().toString();
        homeAndTime.ID = targetId;
        homeAndTime.Home_latitude = homeLatitude;
        homeAndTime.Home_longitude = homeLongitude;
        userService.setRestErrorHandler(restErrorHandler);
        userService
                .setRootUrl(SystemSettingManager
                        .getUrlByKey("Put_target_setting"));
        Response<Object> response = userService.setHomeAndTime(homeAndTime);
        onSaveResult(response, isHomeAddresSaving);
    }

    @Click
    void pickStartTime() {
        showTimePicker(startTimeView);
    }

    @Override
    public void clickRight(View view) {
        boolean isTarget = UserUtil.isTarget();
        // A latitude of 0 is taken as no home location, and the times are not saved until one
        // exists.
        if (homeLatitude == 0) {
            ToastMaster.makeText(HomeAndTimeSettingActivity.this, isTarget ? "您的家庭位置好像还没设置好" : "老人的家庭位置好像还没设置好", Toast.LENGTH_LONG, 1);
            return;
        }

        progressBar.show();
        // false marks this as a time save, so onSaveResult closes the page on success.
        saveTargetSettingInBackground(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTarget = UserUtil.isTarget();
        // The target user gets the home-only layout, and others get the layout with both home and
        // time settings. Setting the layout triggers view binding and then initSettingPage.
        setContentView(isTarget ? R.layout.activity_home_setting : R.layout.activity_home_and_time_setting);

    }

    public void onEvent(CCXEvent.GeneralEvent eve) {
        boolean isHomeAddresSaving = false;
        // Only the home-address success event is handled. Its message object carries the chosen
        // LatLng, which replaces the stored coordinates before the save starts.
        if (eve == CCXEvent.GeneralEvent.EVENT_SET_HOME_ADDRESS_SUCCESS) {
            LatLng latLng = (LatLng) eve.getMessage().obj;
            homeLatitude = latLng.latitude;
            homeLongitude = latLng.longitude;
            isHomeAddresSaving = true;
            saveTargetSettingInBackground(isHomeAddresSaving);
        }
    }

    public void toSetHome(View v) {
        // Opens the location page centred on the current coordinates. The chosen location comes
        // back through onEvent, not as an activity result.
        LocationActivity_.intentBuilder(this).lat(homeLatitude).lon(homeLongitude).start();
    }

    /**
     * This registration is what lets onEvent receive the location page's result. onPreDestroy
     * undoes it.
     */
    @Override
    protected void initViews() {
        // 注册事件总线
        eventBus.register(HomeAndTimeSettingActivity.this);
    }
}
