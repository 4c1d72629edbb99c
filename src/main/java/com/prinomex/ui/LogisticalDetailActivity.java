/*
 * Shows the shipping details of one order: the carrier, its phone number, a status line, the
 * shipment number and the list of delivery stations. After the views are bound, initViews57 sets
 * the title and fills the fields from the orderGoodsHead extra. It hides the phone and status rows
 * when their text is empty and swaps the station list for an empty view when there are no
 * stations.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.OrderGoodsHead;
import com.prinomex.ui.adapter.LogisticsAdapter;
import com.prinomex.ui.custom.LinearLayoutForListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 物流详情
 */
@EActivity(R.layout.activity_logistical_detail)
public class LogisticalDetailActivity extends BaseActivity {
	
	/**
	 * Must be non-null when initViews57 runs, because both bind methods read it directly.
	 */
	@Extra OrderGoodsHead orderGoodsHead;
	
	@ViewById(R.id.logisticalNumber) protected TextView shipNumber;
	@ViewById(R.id.logisticalCompany) protected TextView companyName;
	@ViewById(R.id.logisticalPhone) protected TextView phone;
	@ViewById(R.id.logisticalStatusLayout) protected LinearLayout statusLayout;
	@ViewById(R.id.logisticalStatus) protected TextView statusView;
	@ViewById(R.id.dotLine) protected View dotLine;
	
	//物流站点
	@ViewById(R.id.stations) protected LinearLayoutForListView stationList;
	@ViewById View stationsLayout;
	@ViewById View emptyView;
	@Bean LogisticsAdapter stationAdapter;
	
	private void bindStations(){
		stationAdapter.setDeliveries(orderGoodsHead.Delivery_info);
		stationList.setAdapter(stationAdapter);
		
		// The count is taken after setDeliveries, so it reflects the list just passed in.
		if(stationAdapter.getCount()==0){
			stationsLayout.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}else{
			stationsLayout.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void bindDetails(){
		companyName.setText(orderGoodsHead.Lg_name);
		
		String lgPhone = orderGoodsHead.Lg_tel;
		// A null or empty number hides the row instead of showing the "公司电话：" label with nothing
		// after it.
		if(TextUtils.isEmpty(lgPhone)){
			phone.setVisibility(View.GONE);
		}else{
			phone.setVisibility(View.VISIBLE);
			phone.setText("公司电话："+ lgPhone);
		}
		
		String statusDesc = orderGoodsHead.Status_desc;
		if(TextUtils.isEmpty(statusDesc)){
			statusLayout.setVisibility(View.GONE);
		}else{
			statusLayout.setVisibility(View.VISIBLE);
			statusView.setText(statusDesc);
		}
		

		shipNumber.setText(orderGoodsHead.Ship_code);
	}
	
	@AfterViews void initViews57() {
		initCustomTitleBar("物流详情", true, -1, -1, -1, false);
		bindDetails();
		bindStations();
	}

}
