/*
 * Shows one order fetched by its id: it lists the order's goods and after-sale entries in a
 * RecyclerView and offers actions that depend on the order's status. Each network call runs on a
 * background thread through userMethod, which is first pointed at an endpoint looked up by key.
 * The response goes to a UI-thread callback that dismisses the progress bar and then either
 * updates the screen or passes the error code to ExceptionUtil. The loaded orderDetail is shared
 * state: updateButtons sets the bottom button labels from its status, and clickBtn picks the
 * action by reading those labels back. Payment is delegated to goodsPaidManager and walletManager,
 * and event bus events either reload the order or finish a recharge-then-pay flow.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.OrderDetailGoodsListBean;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderGoodsHead;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.GoodsItemClickListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GoodsPaidManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.OrderDetailAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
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
 * Fields and threading annotations here are filled in by the generated OrderDetailActivity_
 * subclass, which is the class other screens start.
 */
@EActivity(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements GoodsItemClickListener {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @ViewById(R.id.listview)
    RecyclerView recyclerView;
    @ViewById
    Button btn1;
    @ViewById
    Button btn2;
    @ViewById
    View bottom;
    /**
     * Read from the "orderId" extra. It keys the detail request, the after-sale screens and the
     * receive-confirmation body.
     */
    @Extra
    long orderId;
    /**
     * Handed unchanged to the payment confirmation dialog; it stays null when the caller set no
     * "Balance" extra.
     */
    @Extra
    String Balance;

    /**
     * Null until the first successful detail response, which also replaces it on each reload. The
     * action methods read it without a check, so they depend on the bottom buttons only getting
     * labels after a load.
     */
    private OrderDetailResult orderDetail;
    private OrderDetailAdapter goodsAdapter;
    @Bean
    WalletManager walletManager;
    @Bean
    GoodsPaidManager goodsPaidManager;
    /**
     * Held so that a repeated contact request dismisses the dialog already showing before it
     * builds a new one.
     */
    private CCXDialog dialog;

    private void contactCustomerService() {
        MobclickAgent.onEvent(this, "event_shop_click_ask_question_from_o_detail");
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        List<OrderDetailResult.AFOrder> af_orders = orderDetail.Af_order;
        //有售后订单时询问是查看售后进展还是新建售后申请，没有就直接新建售后申请
        if (af_orders != null && !af_orders.isEmpty()) {
            recyclerView.scrollToPosition(3);
            // The first listener opens the list of this order's after-sale requests and the second
            // starts a new request. The two drawables are the images for those buttons, in the
            // same order.
            dialog = new CCXDialog(OrderDetailActivity.this, v ->
                    MyAFListActivity_.intentBuilder(OrderDetailActivity.this)
                            .withOrderId(orderId).start(),
                    v -> AQAfterOrderActivity_.intent(OrderDetailActivity.this)
                            .orderId(orderId).start(),
                    R.drawable.icon_text_go_ahead,
                    R.drawable.icon_text_new_question,
                    "系统发现您已经对该订单发起了售后，是否前往查看进展", false);
            dialog.show();
        } else {
            AQAfterOrderActivity_.intent(this).orderId(orderId).start();
        }
    }

    private void goToPay() {
        // This class's name is passed along and comes back as RechargePara.fromPageClassName,
        // which is how onEvent recognises a recharge started from this screen.
        goodsPaidManager.showConfirmDialog(Balance, orderDetail.Final_price, null, null, orderDetail.Order_id, getClass().getName());
    }

    private void setupRecyclerView() {
        // A new adapter is built on each call, so onNewIntent drops the previous order's rows by
        // calling this again.
        goodsAdapter = new OrderDetailAdapter(this);
        recyclerView.setAdapter(goodsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * The event bus delivers to every registered instance. This reloads only when the
     * application's current context is some OrderDetailActivity, which is not necessarily this
     * instance.
     */
    private void refreshIfCurrent() {
        if (CCXApplication.getInstance().getCurrentContext() instanceof OrderDetailActivity) {
            requestDetail();
        }
    }

    private void showSignedGoodsToast() {
        if (orderDetail.hasAStatusInDeliveryGoods)
            showToastLong("系统判断某些货品已签收，如有疑问请联系售后", 2);
    }

    /**
     * The order of steps matters. The error handler is set before the first request, walletManager
     * is registered before it is handed to goodsPaidManager, and the adapter exists before
     * requestDetail so that onDetailResult has something to fill.
     */
    @AfterViews
    protected void initPage() {
        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar("订单详情", true, -1, -1, -1, false);
        walletManager.register();
        goodsPaidManager.init(this, walletManager);

        setupRecyclerView();

        progressBar.show();
        requestDetail();
    }


    @Override
    protected void initViews() {
        // Paired with the unregister in onPreDestroy, so this instance stops receiving onEvent
        // calls before it is destroyed.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Maps the status code to the bottom bar. "I" shows the pay and cancel labels, "O" shows only
     * delete, "P", "D", "S" and "A" show only contact, and any other code, including null, hides
     * the bar.
     */
    private void updateButtons() {

        if (orderDetail == null) {
            bottom.setVisibility(View.GONE);
            return;
        }

        String status = orderDetail.Status;
        if ("I".equals(status)) {
            bottom.setVisibility(View.VISIBLE);

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
            btn1.setText("去支付");
            btn2.setText("取消订单");

        } else if ("O".equals(status)) {
            bottom.setVisibility(View.VISIBLE);

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn1.setText("删除订单");

        } else if ("P".equals(status) || "D".equals(status) || "S".equals(status) || "A".equals(status)) {
            bottom.setVisibility(View.VISIBLE);

            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.GONE);
            btn1.setText("联系客服");

        } else {
            bottom.setVisibility(View.GONE);
        }

    }

    /**
     * The progress bar appears only after the user confirms. The message text depends on whether
     * the action is a cancel or a delete.
     */
    public void showCancelOrDeleteDialog(final boolean isCancel) {

        CCXDialog ccxDialog = new CCXDialog(OrderDetailActivity.this, v -> {
            progressBar.show();
            cancelOrDeleteOrder(isCancel);
        }, isCancel ? "订单尚未付款，取消订单后相应的优惠券会自动返还到您的帐户。确定取消该订单？" : "确定删除该订单?", false);
        ccxDialog.show();
    }


    @Background
    void cancelOrDeleteOrder(boolean isCancel) {
        // The isCancel flag picks both the endpoint key and the call. Both results go to the same
        // callback.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey(isCancel ? "Post_cancel_order" : "Delete_shopping_order"));
        Response<Object> result;
        if(isCancel){
             result = userMethod.cancelOrder(UserUtil.getCurrentUserID(), orderDetail.Order_id);
        }else{
            result = userMethod.deleteOrder(UserUtil.getCurrentUserID(), orderDetail.Order_id);
        }

        onDeleteOrderResult(result);
    }

    @UiThread
    public void onDeleteOrderResult(Response<Object> result) {
        progressBar.dismiss();
        if (result != null && result.Code == 0) {
            showToastLong("删除成功", 2);
            MyOrderListActivity_.intent(OrderDetailActivity.this).start();
            OrderDetailActivity.this.finish();
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    /**
     * The tapped button's tag must hold the OrderDetailGoodsListBean for that row. It is read only
     * when the dialog is confirmed.
     */
    public void confirmReceive(final View button) {
        MobclickAgent.onEvent(this, "event_shop_click_confirm_receive_from_o_detail");
        CCXDialog ccxDialog = new CCXDialog(OrderDetailActivity.this, v ->
                confirmGoodsReceive((OrderDetailGoodsListBean) button.getTag()), "确定已经收到该商品了?", false);
        ccxDialog.show();
    }

    @Background
    void confirmGoodsReceive(OrderDetailGoodsListBean goods) {
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_goods_receive"));
        // The request body pairs the screen's orderId with the chosen goods' id, under the keys
        // "Order_id" and "Goods_id".
        Map<String, Long> postMap = new HashMap<>();
        postMap.put("Order_id", orderId);
        postMap.put("Goods_id", goods.Goods_id);

        Response<Object> response = userMethod.postReceiveConfirm(postMap);
        onReceiveConfirmResult(response, goods);
    }

    @UiThread
    void onReceiveConfirmResult(Response<Object> response, OrderDetailGoodsListBean goods) {
        progressBar.dismiss();
        if (response != null && response.Code == 0) {
            goods.Status = "S";
            goods.Status_desc = "已签收";
            goodsAdapter.notifyDataSetChanged();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Background
    void requestDetail() {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_order_detail"));
        onDetailResult(userMethod.getOrderDetailResult(orderId));
    }

    @UiThread
    void onDetailResult(Response<OrderDetailResult> resp) {
        progressBar.dismiss();

        if (resp != null && resp.Code == 0 && resp.getData() != null) {
            orderDetail = resp.getData();
            goodsAdapter.clearItems();
            goodsAdapter.addItems(orderDetail.getUiData());
            updateButtons();
            showSignedGoodsToast(); //结果返回后再检查，更新UI
        } else if (resp != null) {
            ExceptionUtil.handleExceptionCode(resp);
        }
    }

    public void clickAF(View v) {
        MobclickAgent.onEvent(this, "event_shop_click_af_item_from_o_detail");
        // The tapped view's tag must hold the AFOrder it represents.
        OrderDetailResult.AFOrder afOrder = (OrderDetailResult.AFOrder) v.getTag();
        AFDetailActivity_.intentBuilder(this).afId(afOrder.Af_id).start();
    }

    //按钮显示的文字决定执行的操作
    public void clickBtn(View btn) {
        // The labels compared below must match the texts set in updateButtons exactly. A label
        // that matches none of them does nothing.
        String text = (String) ((Button) btn).getText();
        if ("去支付".equals(text)) {
            goToPay();
            MobclickAgent.onEvent(this, "event_shop_click_go_pay_from_o_detail");
        } else if ("取消订单".equals(text)) {
            showCancelOrDeleteDialog(true);
            MobclickAgent.onEvent(this, "event_shop_click_cancel_o_from_o_detail");
        } else if ("删除订单".equals(text)) {
            showCancelOrDeleteDialog(false);
            MobclickAgent.onEvent(this, "event_shop_click_del_o_from_o_detail");
        } else if ("联系客服".equals(text)) {
            contactCustomerService();
            MobclickAgent.onEvent(this, "event_shop_click_find_customer_from_o_detail");
        }
    }

    public void toLogisticsDetail(View v) {
        MobclickAgent.onEvent(this, "event_shop_click_l_detail_from_o_detail");
        // The tapped view's tag must hold the OrderGoodsHead for that shipment.
        OrderGoodsHead head = (OrderGoodsHead) v.getTag();
        LogisticalDetailActivity_.intentBuilder(this).orderGoodsHead(head).start();
    }

    @Override
    protected void onDestroy() {
        // Releases walletManager, which was registered in initPage.
        walletManager.onDestroy();
        super.onDestroy();
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS ||
                event == CCXEvent.GeneralEvent.EVENT_NEED_REFRESH_AF_STATUS) {
            refreshIfCurrent();
        } else if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_GOODS_SUCCESS) {
            RechargePara rechargePara = (RechargePara) event.getMessage().obj;
            String fromPage = rechargePara.fromPageClassName;
            // Only the screen whose class name was passed in goToPay completes the payment. Both
            // ids come from the recharge payload, not from this screen's fields.
            if (!TextUtils.isEmpty(fromPage) && fromPage.equals(getClass().getName())) {
                goodsPaidManager.postGoodsPaid(rechargePara.goodsOrderId, rechargePara.orderId);
            }
        }
    }

    @Override
    public void clickGoodsItem(GoodsFromServer data) {
        MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_o_detail");
        GoodsDetailActivity_.intentBuilder(this).goodsId(data.Goods_id).goodsName(data.Name).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only orderId is re-read, and it defaults to 0 when the extra is missing. Balance keeps
        // its earlier value. The adapter is rebuilt and the order reloaded as in initPage.
        orderId = intent.getLongExtra("orderId", 0);
        setupRecyclerView();
        progressBar.show();
        requestDetail();
    }

}
