/*
 * Shows the current user's shop orders under a pull-down curtain of status filters. setupViews
 * wires the REST client, title bar, wallet and paid-goods managers, the status grid and the list,
 * then shows progress and calls loadOrderList. The server reply arrives in onOrderListResult and
 * is cached in orderResult. Filtering, deletion, and the item and button clicks all read that
 * cached result, including its Balance. Payment and recharge events from the event bus trigger a
 * reload or a paid-goods post, and onNewIntent and onRestart reload as well.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.IntStringBean;
import com.prinomex.bean.OrderListBean;
import com.prinomex.bean.OrderResult;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GoodsPaidManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.OrderListAdapter;
import com.prinomex.ui.adapter.OrderStatusAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_order_list)
@SuppressWarnings("deprecation")
public class MyOrderListActivity extends BaseActivity {

	@RestService
	UserMethod userMethod;
	@Bean
	CCXRestErrorHandler restErrorHandler;
	@ViewById
	ListView orderListView;
	@ViewById
	CurtainView curtainView;
	@ViewById
	TextView tipsView, emptyView;

	private OrderListAdapter orderListAdapter;

	private OrderStatusAdapter statusAdapter;

	/**
	 * Holds the last successful reply that had records. It keeps its previous value when a reply
	 * fails or comes back without records.
	 */
	private OrderResult orderResult;
	/**
	 * Status id picked in the grid. It is set only by filterOrdersByStatus, and only when
	 * orderResult has a list; onOrderListResult reuses it to keep the filter across reloads.
	 */
	private String currentStatus;
	@Bean
	WalletManager walletManager;
	@Bean
	GoodsPaidManager goodsPaidManager;

	/**
	 * Records whether the server sent overdue text, so that filterOrdersByStatus can show the tips
	 * again after other states hid them.
	 */
	private boolean overdueShown = false;

	@AfterViews
	void setupViews() {
		// The error handler is attached before the first request is made.
		userMethod.setRestErrorHandler(restErrorHandler);
		initCustomTitleBar(getString(R.string.mall_my_order), true, R.drawable.v2_action_category_set, R.drawable.icon_my_af_text, R.drawable.icon_wait_comment_text, false);
		walletManager.register();
		goodsPaidManager.init(this, walletManager);
		initStatusGrid();
		initOrderList();
		progressBar.show();
		loadOrderList();
	}

	@Background
	public void loadOrderList() {
		// userMethod is shared by loadOrderList and deleteOrder, so each call sets its root URL
		// from a settings key right before its request.
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_order_list"));
		onOrderListResult(userMethod.getOrderList(UserUtil.getCurrentUserID()));
	}

	@Background
	void deleteOrder(OrderListBean order) {
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Delete_shopping_order"));
		onDeleteOrderResult(userMethod.deleteOrder(UserUtil.getCurrentUserID(),order.Order_id), order);
	}

	private void initStatusGrid() {
		final View channelView = LayoutInflater.from(this).inflate(R.layout.item_my_channel, null);
		statusAdapter = new OrderStatusAdapter(this);
		GridView gridView = channelView.findViewById(R.id.gridView);
		gridView.setAdapter(statusAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				final IntStringBean bean = statusAdapter.getItem(position);
				statusAdapter.setSelectedItem(bean);
				// The selection is marked at once, while filtering and closing the curtain run 100
				// ms later on the curtain view's message queue.
				curtainView.postDelayed(new Runnable() {
					@Override
					public void run() {
						filterOrdersByStatus(bean);
						curtainView.onRopeClick();
					}
				}, 100);
			}
		});
		curtainView.setView(channelView);
		statusAdapter.update();
	}

	private void initOrderList() {
		orderListAdapter = new OrderListAdapter(this);
		orderListView.setAdapter(orderListAdapter);
		orderListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (curtainView.isOpen) {
					curtainView.onRopeClick();
				}
				// Returning false leaves the touch unconsumed, so the list still scrolls and
				// clicks while an open curtain is closed.
				return false;
			}
		});
	}

	/**
	 * Sets the title before checking the data, so the title changes even when no orders are
	 * loaded. When a list exists, the adapter is refilled with orderResult's entries for bean.IDS.
	 */
	public void filterOrdersByStatus(IntStringBean bean) {
		if (bean.Keyword.equals("全部")) {
			setTitleBarTitle("我的订单");
		} else {
			setTitleBarTitle("我的订单—" + bean.Keyword);
		}
		if (orderResult == null || orderResult.Order_list == null) {
			emptyView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
			orderListAdapter.update(null);
			return;
		}
		currentStatus = bean.IDS;
		ArrayList<OrderListBean> orders = orderResult.getListByStatus(currentStatus);
		orderListAdapter.update(orders);
		// && binds tighter than ||. This branch is taken when the filtered list has entries, or
		// when currentStatus equals 全部 even if the list is empty. For example, an empty result for
		// any other status falls through to the else branch and its message.
		if (orders != null && !orders.isEmpty() || "全部".equals(currentStatus)) {
			if (orders == null || orders.isEmpty()) {
				emptyView.setText("您还没有下过订单哦！");
				emptyView.setVisibility(View.VISIBLE);
				tipsView.setVisibility(View.GONE);
			} else {
				// The overdue tips reappear only if updateOverdueTips found text in the last
				// reply.
				tipsView.setVisibility(overdueShown ? View.VISIBLE : View.GONE);
				emptyView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setText("您还没有该状态下的订单哦");
			emptyView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
		}
	}

	@UiThread
	public void onDeleteOrderResult(Response<Object> result, OrderListBean order) {
		progressBar.dismiss();
		// A null result only dismisses the progress bar. Code 0 removes the order from the cached
		// result and refreshes the list, and any other Code goes to the shared error-code handler.
		if(result != null && result.Code == 0){
			orderResult.remove(order);
			orderListAdapter.notifyDataSetChanged();
			// The empty view follows the adapter's count after the removal. For example, deleting
			// the only order shows it.
			updateEmptyView();
		}else if(result != null){
			ExceptionUtil.handleExceptionCode(result);
		}
	}

	@UiThread
	public void onOrderListResult(Response<OrderResult> result) {
		progressBar.dismiss();
		// There are four outcomes. Code 0 with records replaces orderResult and refills the list,
		// keeping any status filter. Code 0 without records shows the empty view. A non-zero Code
		// goes to the error handler. A null result, or Code 0 with null data, only dismisses
		// progress.
		if(result != null && result.Code == 0 && result.getData() != null && result.getData().hasOrderRecord()){
			emptyView.setVisibility(View.GONE);
			orderResult = result.getData();
			updateOverdueTips();
			ArrayList<OrderListBean> orders = orderResult.Order_list;
			// An empty currentStatus means no filter has been chosen yet, so the full Order_list
			// is shown.
			if(TextUtils.isEmpty(currentStatus)){
				orderListAdapter.update(orders);
			}else{
				orders = orderResult.getListByStatus(currentStatus);
				orderListAdapter.update(orders);
			}
		}else if(result != null && result.Code == 0 && result.getData() != null){
			emptyView.setVisibility(View.VISIBLE);
			tipsView.setVisibility(View.GONE);
		}else if(result != null && result.Code != 0){
			ExceptionUtil.handleExceptionCode(result);
		}
	}

	private void updateOverdueTips() {
		// Null or empty overdue text hides the tips and clears the flag that filterOrdersByStatus
		// reads.
		if(TextUtils.isEmpty(orderResult.Overdue)){
			overdueShown = false;
			tipsView.setVisibility(View.GONE);
		}else{
			overdueShown = true;
			tipsView.setVisibility(View.VISIBLE);
			tipsView.setText(orderResult.Overdue);
		}
	}

	private void updateEmptyView() {
		tipsView.setVisibility(View.GONE);
		emptyView.setVisibility(orderListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}
	
	@Override
	protected void initViews() {
		// Pairs with the unregister in onPreDestroy, so onEvent stops receiving events after
		// teardown.
		eventBus.register(this);
	}
	
	@Override
	protected void onPreDestroy() {
		eventBus.unregister(this);
	}
	
	public void onEvent(CCXEvent event) {
		if(event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_GOODS_SUCCESS){
			RechargePara para = (RechargePara) event.getMessage().obj;
			String packageName = para.fromPageClassName;
			// Only recharges started from this activity post the paid goods. clickBtn passes the
			// same getClass().getName(), so the names match for the class that opened the dialog.
			if(!TextUtils.isEmpty(packageName) && packageName.equals(getClass().getName())){
				goodsPaidManager.postGoodsPaid(para.goodsOrderId, para.orderId);
			}
		}else if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS) {
			// A successful payment reloads the list so that order statuses are current.
			loadOrderList();
		}
	}

	@Override
	public void clickRight(View btn) {
		switch (btn.getId()) {
		case R.id.btn1:
			curtainView.onRopeClick();
			MobclickAgent.onEvent(this, "event_shop_click_status_from_m_o_l");
			break;
		case R.id.btn2:
			MobclickAgent.onEvent(this, "event_shop_click_my_af_from_m_o_l");
			MyAFListActivity_.intentBuilder(this).start();
			break;
		case R.id.btn3:
			MobclickAgent.onEvent(this, "event_shop_click_wait_c_from_m_o_l");
			WaitCommentGoodsActivity_.createIntentBuilder(this).start();
			break;
		default:
			break;
		}
	}

	public void clickBtn(View view) {
		final OrderListBean bean = (OrderListBean) view.getTag();
		// Status "I" opens the payment confirmation with the cached balance and the order's final
		// price. Any other status offers deletion instead.
		if ("I".equals(bean.Status)) {
			goodsPaidManager.showConfirmDialog(orderResult.Balance, bean.Final_price, null, null, bean.Order_id, getClass().getName());
		} else {
			MobclickAgent.onEvent(this, "event_shop_click_delete_order_from_m_o_l");
			new CCXDialog(this, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					progressBar.show();
					// The progress shown here is dismissed by onDeleteOrderResult when the reply
					// arrives.
					deleteOrder(bean);
				}
			}, "确定删除该订单?", false).show();
		}
	}

	public void clickItem(View view) {
		MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_m_o_l");
		// Item views carry their order under tag_second, while buttons carry it as the plain tag.
		OrderListBean bean = (OrderListBean) view.getTag(R.id.tag_second);
		OrderDetailActivity_.intentBuilder(this).withOrderId(bean.Order_id).withBalance(orderResult.Balance).start();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open curtain first and leaves the activity only when the curtain is shut.
		if (curtainView != null && curtainView.isOpen) {
			curtainView.onRopeClick();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		walletManager.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent resets the grid selection and clears the shown list before reloading.
		statusAdapter.selectFirstItem();
		orderListAdapter.update(null);
		progressBar.show();
		loadOrderList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads on return from another activity. No progress bar is shown for this reload.
		loadOrderList();
	}
}
