/*
 * Lets the user choose coupons and returns them to the caller. After the views are bound,
 * setupViews builds the adapter around the coupons already selected, shows progress and calls
 * loadCoupons. That runs off the UI thread, points userMethod at the "Get_coupons" URL and fetches
 * the current user's coupons. The response goes to showCoupons on the UI thread, which shows the
 * list, the empty view or an error. Item taps toggle only coupons whose uiCanUse is true, and
 * clickSure returns the selection under "coupons" with RESULT_OK.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Coupon;
import com.prinomex.bean.CouponResult;
import com.prinomex.bean.Response;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.CouponAdapter2;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_select_coupons)
public class SelectCouponActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@ViewById
	ListView listView;
	
	@ViewById
    TextView headerView, emptyView;
	
	@ViewById
    ImageButton sureButton;
	
	CouponAdapter2 adapter;
	
	@Extra
	HashMap<String, String> filterParams;
	
	@Extra
	ArrayList<Coupon> selectedCoupons;
	
	@RestService
	UserMethod userMethod;

	@Bean
	CCXRestErrorHandler errorHandler;
	
	@UiThread
	void showCoupons(Response<CouponResult>  response){
		progressBar.dismiss();
		
		// Four outcomes. Code 0 with a non-empty coupon list shows it. Code 0 with data but a null
		// or empty list shows the empty view. Any other non-null response goes to ExceptionUtil,
		// including code 0 with null data. A null response shows the no-network toast.
		if(response != null && response.Code == 0 && 
				response.getData() != null && response.getData().Coupons != null && !response.getData().Coupons.isEmpty()){
			headerView.setVisibility(View.VISIBLE);
			sureButton.setVisibility(View.VISIBLE);
			CouponResult couponResult = response.getData();
			// init runs with the caller's filterParams before the coupons reach the adapter.
			couponResult.init(filterParams);
			adapter.setCoupons(couponResult.Coupons);
			
			emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
		}else if(response != null && response.Code == 0 &&
				response.getData() != null) {
		    emptyView.setVisibility(View.VISIBLE);
		    listView.setVisibility(View.GONE);
		}else if(response != null){
			ExceptionUtil.handleExceptionCode(response);
		}else{
			showToastById(R.string.network_no, 1);
		}
	}
	
	@AfterViews
	void setupViews(){
		initCustomTitleBar(getString(R.string.mall_coupon_select), true, -1, -1, -1, false);
		adapter = new CouponAdapter2(this, selectedCoupons);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		progressBar.show();
		loadCoupons();
	}
	
	@Background
    void loadCoupons() {
	    // Sets the flag on the shared errorHandler bean and attaches it before the request, so
	    // errors during getCoupon are handled with the flag already set.
	    errorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(errorHandler);
        // The root URL is looked up each time by the "Get_coupons" key and set before getCoupon is
        // called.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_coupons"));
        
        Response<CouponResult> result = userMethod.getCoupon(UserUtil.getCurrentUserID());
        
        // showCoupons is a UI-thread method, so this call hands the result back to the main thread
        // and the views are not touched here.
        showCoupons(result);
    }
	
	public void clickSure(View view){
		// This local shadows the field of the same name; the returned list comes from the
		// adapter's current selection.
		ArrayList<Coupon> selectedCoupons = adapter.getSelectedCoupons();
		
		Intent intent = new Intent();
		intent.putExtra("coupons", selectedCoupons);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A coupon with uiCanUse false cannot be toggled; the user sees a toast instead, so it
        // never enters the selection.
        if(adapter.getItem(position).uiCanUse) {
            adapter.toggleSelection(adapter.getItem(position));
        } else {
            showToastLong("还没达到该优惠券的条件哦！", 2);
        }
    }
	
}
