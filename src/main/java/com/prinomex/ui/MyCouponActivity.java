/*
 * Shows the current user's coupons. setupViews cancels a notification, installs the adapter and
 * starts loadCoupons, which requests the list off the UI thread. handleResult then shows either
 * the list or the empty text.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CouponAdapter;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Description:我的优惠券
 */
@EActivity(R.layout.activity_my_coupons)
public class MyCouponActivity extends BaseActivity {

    @ViewById
    ListView listView;
    CouponAdapter adapter;
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById(R.id.empty)
    TextView emptyView;

    @UiThread
    void handleResult(Response<CouponResult> response) {
        progressBar.dismiss();
        // Code 0 with a non-empty Coupons list shows the list, and Code 0 with data but a null or
        // empty list shows only the empty text. Any other non-null response, including Code 0 with
        // null data, goes to ExceptionUtil. A null response only dismisses the progress bar.
        if (response != null && response.Code == 0
                && response.getData() != null && response.getData().Coupons != null && !response.getData().Coupons.isEmpty()) {
            adapter.setCoupons(response.getData().Coupons);
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (response != null && response.Code == 0 && response.getData() != null) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @AfterViews
    void setupViews() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification this app posted with id 7.
        notificationManager.cancel(7);
        initCustomTitleBar(getString(R.string.mall_my_coupon), true, -1, -1, -1, false);
        adapter = new CouponAdapter(this);
        listView.setAdapter(adapter);
        progressBar.show();
        loadCoupons();
    }

    @Background
    void loadCoupons() {
        // The flag is set on the shared error handler before it is attached to userMethod, so it
        // applies to this request.
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_coupons"));
        handleResult(userMethod.getCoupon(UserUtil.getCurrentUserID()));
    }

}
