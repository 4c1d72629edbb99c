/*
 * Shows an order confirmation screen. On open it sends a prepare request, either for one product
 * (oneGoodsId non-zero) or for the selectGoods list, and fills the address, goods, gift coupon,
 * coupon count, freight, price and points sections and the pay bar from the returned
 * ShopOrderPrepareResult. Toggling points or picking coupons rebuilds the request with new flags
 * and reruns the prepare call on a background thread, and the result comes back on the UI thread
 * through onPrepareResult. Address and coupon screens are opened for result with request codes
 * 1000 and 1001. goPay checks the chosen or default address, then hands GoodsPaidManager an order
 * built from the last prepare request. Event-bus events set orderCreated, which makes onResume
 * jump to the order list and close this screen.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CampaignComment;
import com.prinomex.bean.Coupon;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.Response;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopCartGoods;
import com.prinomex.bean.ShopOrderPrepareRequest;
import com.prinomex.bean.ShopOrderPrepareResult;
import com.prinomex.bean.ShopOrderRequest;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GoodsPaidManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.DynamicCalculationTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * The annotation processor binds this layout; ViewById fields are filled before initOrderPage
 * runs, and Extra fields are read from the launching intent.
 */
@EActivity(R.layout.activity_order_confim)
public class OrderConfirmActivity extends BaseActivity {

    /**
     * Its tag holds the ShopAddress currently displayed; updateAddressView writes it and
     * modifyAddress reads it back.
     */
    @ViewById(R.id.addressLayout)
    protected LinearLayout addressLayout;
    /**
     * Shown in place of addressLayout whenever the displayed address has no Address text.
     */
    @ViewById
    protected View noAddressView;
    @ViewById(R.id.tv_name)
    protected TextView nameText;
    @ViewById(R.id.tv_phone)
    protected TextView phoneText;
    @ViewById(R.id.tv_address)
    protected TextView addressText;
    /**
     * Shows "身份证:" followed by the decrypted number; buildOrderRequest strips that prefix and
     * encrypts the rest, so this display format feeds the order request.
     */
    @ViewById(R.id.cardID)
    protected TextView cardIdText;
    /**
     * Used when the prepare result holds exactly one goods entry; manyGoodsLayout shows the first
     * two thumbnails when there are two or more.
     */
    @ViewById(R.id.oneGoodsLayout)
    protected View oneGoodsLayout;
    @ViewById(R.id.manyGoodsLayout)
    protected FrameLayout manyGoodsLayout;
    @ViewById(R.id.goods1)
    protected ImageView goods1;
    @ViewById(R.id.goods2)
    protected ImageView goods2;
    @ViewById(R.id.goods1_num)
    protected TextView goods1Num;
    @ViewById(R.id.goods2_num)
    protected TextView goods2Num;
    @ViewById(R.id.total_num)
    protected TextView totalNum;
    @ViewById(R.id.giftLayout)
    protected LinearLayout giftLayout;
    @ViewById(R.id.giftCouponLayout)
    protected LinearLayout giftCouponLayout;
    /**
     * Its tag is "on" or "off", set by updatePointsDeduction from the prepare result; switchCredit
     * and buildOrderRequest read it, so a prepare result must have been shown first.
     */
    @ViewById
    protected ImageView pointsSwitch;
    @ViewById(R.id.couponAmount)
    protected TextView couponAmount;
    @ViewById(R.id.totalGoods)
    protected TextView totalGoods;
    @ViewById(R.id.coupons)
    protected TextView couponsText;
    @ViewById(R.id.freight)
    protected TextView freight;
    @ViewById(R.id.freightLayout)
    protected LinearLayout freightLayout;
    @ViewById
    protected TextView pointsText;
    @ViewById(R.id.bottom)
    protected RelativeLayout bottomLayout;
    @ViewById(R.id.tip)
    protected DynamicCalculationTextView tipText;

    /**
     * Registered in initOrderPage, handed to goodsPaidManager there, and released in onDestroy.
     */
    @Bean
    WalletManager walletManager;
    @Bean
    GoodsPaidManager goodsPaidManager;

    /**
     * Non-zero selects the single-goods prepare request and the generic single-goods error
     * messages; zero means the selectGoods list is used.
     */
    @Extra
    long oneGoodsId;
    /**
     * Quantity sent only with the single-goods request.
     */
    @Extra
    int amount = 1;
    /**
     * When true, the address must carry an ID number, which is shown decrypted and encrypted into
     * the order; when false, goPay clears IDCard_No before paying.
     */
    @Extra
    boolean needIdCard;
    @Extra
    ArrayList<SelectGoods> selectGoods;

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Stays null until the coupon screen returns; while null, the order takes the prepare result's
     * Category_deduction.
     */
    private ArrayList<Coupon> selectedCoupons;

    /**
     * Set once the address editor has been opened for a missing ID number, so later refreshes only
     * show the placeholder text and do not reopen the editor.
     */
    private boolean idCardPromptShown = false; //限制身份证提示
    /**
     * switchCredit replaces it with "" or "X", so the initial "A" reaches only the prepare
     * requests sent before the first toggle.
     */
    private String creditFlag = "A"; //积分标记，是否使用，默认：A; 使用：X
    private String couponFlag = ""; //优惠卷标记，是否使用，默认：""; 使用：X
    /**
     * Once non-null, overrides prepareResult.Address for display, validation and the order.
     */
    private ShopAddress selectedAddress;
    /**
     * Rebuilt on each loadPrepareOrder; buildOrderRequest copies Force_coupon, Goods_list and ID
     * from it, so the order matches the last prepare call.
     */
    private ShopOrderPrepareRequest prepareRequest;
    private boolean orderCreated = false;
    /**
     * Marks that pay was pressed, so returning from the address screen with a complete address
     * retries goPay automatically.
     */
    private boolean payClicked = false;

    private ShopOrderPrepareResult prepareResult;

    /**
     * Inflates one fee row against freightLayout's params and appends it to ll_pay; a value of
     * "5.00" shows as "：-￥5.00".
     */
    private void addFeeRow(String title, String value, ViewGroup ll_pay) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_freight_activity, freightLayout, false);
        TextView label = (TextView) view.findViewById(R.id.label);
        TextView financial = (TextView) view.findViewById(R.id.value);
        label.setText(title);
        financial.setText("：-￥" + value);
        ll_pay.addView(view);
    }

    /**
     * Amount 1 gives no suffix; Amount 3 gives " x3".
     */
    private String getAmountSuffix(ShopCartGoods goods) {
        int amount = goods.Amount;
        return amount == 1 ? "" : " x" + amount;
    }

    /**
     * Prefers the address picked on the address screen over the prepare result's default, and then
     * sets its ID to the current user ID.
     */
    private ShopOrderRequest buildOrderRequest() {
        ShopOrderRequest orderRequest = new ShopOrderRequest();
        orderRequest.Address = this.selectedAddress == null ? prepareResult.Address.cloneNew() : selectedAddress.cloneNew();
        orderRequest.Address.ID = UserUtil.getCurrentUserID();
        if (needIdCard) {
            //加密身份证号码，上传到订单请求里
            String id = this.cardIdText.getText().toString().replace("身份证:", "");
            orderRequest.Address.IDCard_No = SecureUtils.encrypt(id);
        }
        // Falls back to the coupons the server applied when the user has not chosen any.
        orderRequest.Coupons = this.selectedCoupons == null ? prepareResult.Category_deduction : this.selectedCoupons;
        orderRequest.Force_coupon = this.prepareRequest.Force_coupon;
        orderRequest.Goods_list = this.prepareRequest.Goods_list;
        orderRequest.ID = this.prepareRequest.ID;
        // Reads the switch tag, which mirrors the last prepare result's Use_points rather than
        // creditFlag.
        if (this.pointsSwitch.getTag().equals("on")) {
            orderRequest.Use_points = "X";
        } else {
            orderRequest.Use_points = "";
        }
        return orderRequest;
    }

    /**
     * Takes a goods name from Data when it is one of the two result types, and an empty name
     * otherwise. Codes 244, 243 and 242 show a long toast and close the screen; with a goods list
     * the message names the goods, and for one product it is generic. Any other code goes to
     * ExceptionUtil.
     */
    private void handleOrderPrepareError(Response result) {

        String goodsName = "";
        if (result.Data != null) {
            if (result.Data instanceof ShopOrderPrepareResult) {
                ShopOrderPrepareResult orderPrepareResult = (ShopOrderPrepareResult) result.Data;
                goodsName = orderPrepareResult.Name;
            } else if (result.Data instanceof ShopOrderResult) {
                ShopOrderResult orderPrepareResult = (ShopOrderResult) result.Data;
                goodsName = orderPrepareResult.Name;
            }
        }

        if (result.Code == 244) {//商品已下架
            String msg = "";
            if (oneGoodsId == 0) {
                msg = "商品【" + goodsName + "】为已下架商品,不能参与本次购买哦";
            } else {
                msg = "该商品已经下架，不能购买哦";
            }
            showToastLong(msg, Toast.LENGTH_LONG);
            finish();
        } else if (result.Code == 243) {//商品缺货
            String msg = "";
            if (oneGoodsId == 0) {
                msg = "商品【" + goodsName + "】为缺货商品,不能参与本次购买哦";
            } else {
                msg = "该商品目前是缺货状态，暂不能购买哦";
            }
            showToastLong(msg, Toast.LENGTH_LONG);
            finish();
        } else if (result.Code == 242) {//商品预定数量超过了库存数量
            String msg = "";
            if (oneGoodsId == 0) {
                msg = "商品【" + goodsName + "】的预定数量超出了其库存数量";
            } else {
                msg = "该商品目前是缺货状态，暂不能购买哦";
            }
            showToastLong(msg, Toast.LENGTH_LONG);
            finish();
        } else {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    /**
     * Runs on the UI thread. It returns early once the activity is destroyed, so views are never
     * touched after that; otherwise it dismisses the progress bar before acting on the result.
     */
    @UiThread
    void onPrepareResult(Response<ShopOrderPrepareResult> result) {

        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();

        // A null response leaves the page and any earlier prepareResult unchanged.
        if (result == null) {
        } else if (result.Code == 0) {
            // Code 0 stores the new result and redraws every section from it.
            this.prepareResult = result.getData();
            refreshViews();
        } else {
            handleOrderPrepareError(result);
        }
    }

    /**
     * The error handler and root URL must be set on userMethod before loadPrepareOrder makes the
     * first call, and walletManager is registered before goodsPaidManager receives it.
     */
    @AfterViews
    public void initOrderPage() {

        initCustomTitleBar("订单确认", true, -1, -1, -1, false);
        userMethod.setRestErrorHandler(restErrorHandler);

        this.walletManager.register();
        this.goodsPaidManager.init(this, walletManager);
        // Every call through userMethod on this screen uses the URL stored under this setting key.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_order_prepare"));

        progressBar.show();
        loadPrepareOrder();
    }

    /**
     * Runs on a background thread and builds the request from the current creditFlag, couponFlag
     * and selectedCoupons, so every toggle or coupon change is sent by calling it again. The
     * blocking network call's result is posted to onPrepareResult.
     */
    @Background
    void loadPrepareOrder() {

        if (oneGoodsId != 0) {
            this.prepareRequest = ShopOrderPrepareRequest.getOneGoodsRequest(oneGoodsId, creditFlag, selectedCoupons, couponFlag, amount);
        } else {
            this.prepareRequest = ShopOrderPrepareRequest.getManyGoodsRequest(selectGoods, creditFlag, selectedCoupons, couponFlag);
        }

        Response<ShopOrderPrepareResult> orderPrepareResult = userMethod.postOrderConfirm(prepareRequest);
        onPrepareResult(orderPrepareResult);
    }

    /**
     * 地址选择
     **/
    public void addAddress(View view) {

        // Also called from the no-address dialog with a null view; opens an empty address editor
        // for result 1000 and asks for an ID number when needIdCard is set.
        MobclickAgent.onEvent(this, "event_shop_click_add_address_from_o_c");
        ShopAddressSetActivity_.intent(this)
                .needInputCard(needIdCard)
                .startForResult(1000);
    }

    public void goPay(View view) {

        // Set first, so that an address fixed after any of the checks below triggers an automatic
        // retry in onActivityResult.
        this.payClicked = true;
        MobclickAgent.onEvent(this, "event_shop_click_to_pay_from_o_c");
        // Needs prepareResult to be loaded, since the server's default address is used when none
        // has been picked.
        ShopAddress preAddressOrDefaultAdd = this.selectedAddress == null ? this.prepareResult.Address : selectedAddress;

        // The checks run in order: address text, phone, name, network, then ID number. Each
        // failure shows a prompt and returns before anything is sent.
        if (preAddressOrDefaultAdd == null || TextUtils.isEmpty(preAddressOrDefaultAdd.Address)) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAddress(null);
                }
            }, "您还未曾设置收货地址哦,点击确定前往设置", false).show();
            return;
        }

        // Missing phone or name leads to modifyAddress, which opens the address list with the
        // current address preselected.
        if (TextUtils.isEmpty(preAddressOrDefaultAdd.Phone_no)) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyAddress(null);
                }
            }, "当前地址您还没有设置收件人手机号码哦,点击确定前往设置", false).show();
            return;
        }

        if (TextUtils.isEmpty(preAddressOrDefaultAdd.Name)) {
            new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    modifyAddress(null);
                }
            }, "当前地址您还没有设置收件人姓名哦,点击确定前往设置", false).show();
            return;
        }

        // The network check comes after the address checks, so address problems are reported even
        // when offline.
        if (!CCXUtil.isNetworkAvailable(this)) {
            showWarnToastLong(getString(R.string.network_no));
            return;
        }

        // Copied to a final local so the dialog listener below can pass it to the editor.
        final ShopAddress address = preAddressOrDefaultAdd;
        // An address with no ID number stored shows the "未填写" placeholder in place of one.
        if (needIdCard && TextUtils.isEmpty(address.IDCard_No)) {

            String msg = "您还没有设定收件人身份证号哦！进口海淘商品代购直邮，中国海关会需要依据消费者身份证号进行清关审查，请务必填写和收件人姓名吻合的身份证号！身份证号将会加密保存，请您放心。";

            new CCXDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShopAddressSetActivity_.intent(OrderConfirmActivity.this)
                                    .shopAddress(address)
                                    .needInputCard(OrderConfirmActivity.this.needIdCard)
                                    .startForResult(1000);
                            // Stops updateAddressView from opening the editor again when the
                            // result comes back.
                            idCardPromptShown = true;
                        }
                    }, msg, false).show();
            return;
        } else if (!needIdCard) {
            // Clears the ID number on the displayed address object itself, so no stale number
            // travels with an order that does not need one.
            address.IDCard_No = "";
        }

        // Passes this class name, which comes back in recharge events and lets onEvent accept only
        // the events meant for this page.
        goodsPaidManager.showConfirmDialog(prepareResult.Balance, prepareResult.Final_price, address, buildOrderRequest(), 0, getClass().getName());
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onPreDestroy.
        eventBus.register(this);
    }

    @Override
    protected boolean canGoBack() {
        // Sends the title-bar back action through the same leave-confirmation dialog and reports
        // that it was handled.
        onBackPressed();
        return false;
    }

    /**
     * Relies on updateAddressView having set the tag; opens the address manager in select mode
     * with that address preselected, returning under code 1000.
     */
    public void modifyAddress(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_m_address_from_o_c");
        ShopAddress addressDelegate = (ShopAddress) addressLayout.getTag();
        AddressManagerActivity_.intentBuilder(this)
                .setSelect(true)
                .setDefaultAddressId(addressDelegate.Address_id)
                .setNeedInputCard(OrderConfirmActivity.this.needIdCard)
                .startForResult(1000);
    }

    // 1000: 地址设置/选择返回；1001: 优惠券选择返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every address or coupon screen returns here.
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A new address replaces the selection and redraws only the address section; prices
            // are not requested again.
            this.selectedAddress = (ShopAddress) intent.getSerializableExtra("address");
            updateAddressView();
            // Retries only when pay was already pressed and the new address has a name, phone and
            // whole address; for example, pay pressed with no phone, phone added, result OK, and
            // goPay runs again.
            if (payClicked && this.selectedAddress != null && !TextUtils.isEmpty(selectedAddress.Name) && !TextUtils.isEmpty(this.selectedAddress.Phone_no) && !TextUtils.isEmpty(this.selectedAddress.getWholeAddress())) {
                goPay(null);
            }
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Chosen coupons are stored, couponFlag becomes "X", and the prepare call reruns so
            // the totals reflect them.
            this.selectedCoupons = (ArrayList<Coupon>) intent.getSerializableExtra("coupons");
            this.couponFlag = "X";
            this.progressBar.show();
            loadPrepareOrder();
        }
    }

    @Override
    public void onBackPressed() {

        String msg = "便宜不等人,请三思而行~";

        // Only the listener passed in the second position finishes the activity; the first is
        // null.
        new CCXDialog(this, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, R.drawable.icon_text_think, R.drawable.icon_text_not_buy, msg, false).show();
    }

    @Override
    protected void onDestroy() {
        // Releases the wallet manager registered in initOrderPage before the base class tears
        // down.
        this.walletManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * A recharge success resets orderCreated and, only when the event came from this class, posts
     * the paid goods with both order IDs. An order-created event sets the flag that onResume acts
     * on.
     */
    public void onEvent(CCXEvent event) {

        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_GOODS_SUCCESS) {

            this.orderCreated = false;
            RechargePara para = (RechargePara) event.getMessage().obj;
            // Events from other pages, or with no origin name, are ignored.
            if (TextUtils.isEmpty(para.fromPageClassName) || !para.fromPageClassName.equals(getClass().getName())) {
                return;
            }
            goodsPaidManager.postGoodsPaid(para.goodsOrderId, para.orderId);
        } else if (event == CCXEvent.GeneralEvent.EVENT_CREATE_GOODS_ORDER_SUCCESS) {
            this.orderCreated = true;
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Once an order has been created, coming back to this screen opens the order list and
        // closes this one.
        if (this.orderCreated) {
            MyOrderListActivity_.intent(this).start();
            finish();
        }
    }

    public void selectCoupon(View view) {

        MobclickAgent.onEvent(this, "event_shop_click_to_s_c_from_o_c");

        // Passes the applied deductions as the current selection and the category amounts,
        // returning under code 1001.
        SelectCouponActivity_.intentBuilder(this)
                .withSelectedCoupons(prepareResult.Category_deduction)
                .withSaleGoodsCategory(prepareResult.Category_amount)
                .startForResult(1001);
    }

    public void switchCredit(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_switch_credit_btb_from_o_c");
        // "on" sets creditFlag to "" and anything else to "X". The switch image changes only when
        // the new prepare result reaches updatePointsDeduction.
        String tag = (String) pointsSwitch.getTag();
        if ("on".equals(tag)) {
            creditFlag = "";
        } else {
            creditFlag = "X";
        }
        progressBar.show();
        loadPrepareOrder();
    }

    public void toCredit(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_show_credit_aq_from_o_c");
        // Only shows an explanation dialog; nothing on the order changes.
        String msg = "悦享用户可以使用悦享积分直接抵扣订单消费金额，最高可以抵扣订单应付款的一半。最低抵扣金额1元起。如果积分不够抵扣订单的一半金额，会尽量多的用掉您的所有积分进行抵扣。您也可以点击开关，关闭从而不使用积分抵扣本次消费应付金额。";
        new CCXDialog(this, null, R.drawable.icon_text_known_, msg, true).show();
    }

    public void toGoodsUi(View view) {
        // Converts the prepare result's Order_goods into a cart-goods list for the goods screen.
        CCXGoodsListActivity_.intentBuilder(this)
                .withFromOrderConfirm(true)
                .withArrayList(ShopCartGoods.covertList(this.prepareResult.Order_goods))
                .start();
    }

    /**
     * Shows the picked address, or the prepare result's one, and stores it in addressLayout's tag.
     * Missing name or phone is replaced with placeholder text.
     */
    private void updateAddressView() {

        findViewById(R.id.addressDetail).setVisibility(View.VISIBLE);

        ShopAddress showAddress = this.selectedAddress != null ? this.selectedAddress : this.prepareResult.Address;
        addressLayout.setTag(showAddress);

        if (showAddress == null || TextUtils.isEmpty(showAddress.Address)) {
            addressLayout.setVisibility(View.GONE);
            noAddressView.setVisibility(View.VISIBLE);
        } else {

            addressLayout.setVisibility(View.VISIBLE);
            noAddressView.setVisibility(View.GONE);

            if (TextUtils.isEmpty(showAddress.Name) && !TextUtils.isEmpty(showAddress.Address)) {
                nameText.setTextColor(getResources().getColor(R.color.v2_color_22));
                nameText.setText("未设收件人");
            } else {
                nameText.setText(showAddress.Name);
                nameText.setTextColor(getResources().getColor(R.color.v2_color_1));
            }

            if (TextUtils.isEmpty(showAddress.Phone_no) && !TextUtils.isEmpty(showAddress.Address)) {
                phoneText.setText("未设手机号");
            } else {
                phoneText.setText(showAddress.Phone_no);
            }

            addressText.setText(showAddress.getWholeAddress());

            // The ID line has three cases: missing for the first time shows the placeholder, a
            // toast and the editor once; missing later shows only the placeholder; present shows
            // "身份证:" plus the decrypted number.
            if (this.needIdCard) {

                boolean notSet = TextUtils.isEmpty(showAddress.IDCard_No);
                cardIdText.setVisibility(View.VISIBLE);
                if (notSet && !idCardPromptShown) {
                    cardIdText.setText("身份证:未填写，点击补全");

                    showToastLong("您需要先补全收货地址信息，才能继续购物哦！", Toast.LENGTH_LONG);
                    ShopAddressSetActivity_.intent(OrderConfirmActivity.this)
                            .shopAddress(showAddress)
                            .needInputCard(needIdCard)
                            .startForResult(1000);
                    idCardPromptShown = true;
                } else if (notSet) {
                    cardIdText.setText("身份证:未填写，点击补全");
                } else {
                    cardIdText.setText("身份证:" + SecureUtils.decrypt(showAddress.IDCard_No));
                }
            }
        }
    }

    /**
     * A Final_price of "88.00" shows as "实付款：￥88.00"; with no prepare result the bar stays hidden.
     */
    private void updatePayBar() {
        if (prepareResult != null) {
            bottomLayout.setVisibility(View.VISIBLE);
            tipText.setText("实付款：￥" + prepareResult.Final_price);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Two applied coupons show "2张"; a null or empty list shows "0张".
     */
    private void updateCouponCount() {

        findViewById(R.id.couponLayout).setVisibility(View.VISIBLE);
        ArrayList<Coupon> arrayList = this.prepareResult.Category_deduction;

        if (arrayList == null || arrayList.isEmpty()) {
            couponAmount.setText("0张");
        } else {
            couponAmount.setText(arrayList.size() + "张");
        }
    }

    /**
     * Old rows are removed before the new ones are added, so repeated refreshes do not stack
     * entries.
     */
    private void updateGiftCoupons() {

        ArrayList<String> giftCoupons = this.prepareResult.Coupon_gift;

        if (giftCoupons == null || giftCoupons.isEmpty()) {
            giftLayout.setVisibility(View.GONE);
        } else {

            giftLayout.setVisibility(View.VISIBLE);
            giftCouponLayout.removeAllViews();

            if (giftCoupons.size() == 1) {
                // A single entry gets a fixed 54dp row, converted to pixels by density; at density
                // 3 that is 162 px, centred vertically.
                giftCouponLayout.getLayoutParams().height = (int) (54 * CCXUtil.getDensity(this));
                giftCouponLayout.setGravity(Gravity.CENTER_VERTICAL);
            } else {
                giftCouponLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            for (String info : giftCoupons) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_gift_coupon, giftCouponLayout, false);
                tv.setText(info);
                giftCouponLayout.addView(tv);
            }
        }
    }

    /**
     * Zero entries hide both goods layouts, one uses showOneGoods, and two or more use
     * showManyGoods.
     */
    private void updateGoodsView() {

        ArrayList<ShopCartGoods> goodsList = this.prepareResult.Order_goods;
        if (goodsList == null || goodsList.isEmpty()) {
            manyGoodsLayout.setVisibility(View.GONE);
            oneGoodsLayout.setVisibility(View.GONE);
        } else if (goodsList.size() == 1) {
            showOneGoods();
        } else {
            showManyGoods();
        }
    }

    private void showSingleGoodsImage(ShopCartGoods goods) {
        ImageView goods_url = (ImageView) oneGoodsLayout.findViewById(R.id.goods_url);
        TextView des = (TextView) oneGoodsLayout.findViewById(R.id.des);
        TextView spec = (TextView) oneGoodsLayout.findViewById(R.id.spec);

        des.setText(goods.Name);

        // Glide shows the placeholder drawable until the image loads.
        Glide.with(this)
                .load(goods.Img)
                .apply(new RequestOptions().placeholder(R.drawable.icon_goods_place))
                .into(goods_url);
    }

    /**
     * Three kinds totalling five pieces shows "共3种" and "5件" on two lines.
     */
    private void updateGoodsSummary(int kindSize, int amount) {
        totalNum.setText("共" + kindSize + "种" + "\n" + amount + "件");
    }

    private void showGoodsThumb(ShopCartGoods goods, ImageView goodsView, TextView goodsCount) {
        Glide.with(this)
                .load(goods.Img)
                .apply(new RequestOptions().placeholder(R.drawable.icon_goods_place))
                .into(goodsView);

        // Each thumbnail shows its own quantity, for example "x2".
        goodsCount.setText("x" + goods.Amount);
    }

    /**
     * Splits the price on a literal dot (escaped, since split takes a regex). "12.50" with Amount
     * 2 shows "12" and ".50 x2"; "12" with Amount 1 shows "12" and ".00".
     */
    private void showGoodsPrice(ShopCartGoods goods) {
        TextView priceText = (TextView) oneGoodsLayout.findViewById(R.id.price);
        TextView changeText = (TextView) oneGoodsLayout.findViewById(R.id.change);

        String price = goods.Price;

        if (TextUtils.isEmpty(price)) {
            priceText.setText("");
            changeText.setText("");
        } else {
            String[] splitPrice = price.split("\\.");
            priceText.setText(splitPrice[0]);
            if (splitPrice.length > 1) {
                changeText.setText("." + splitPrice[1] + getAmountSuffix(goods));
            } else {
                changeText.setText(".00" + getAmountSuffix(goods));
            }
        }
    }

    //显示一件的商品.
    private void showOneGoods() {

        oneGoodsLayout.setVisibility(View.VISIBLE);
        manyGoodsLayout.setVisibility(View.GONE);

        ShopCartGoods goods = prepareResult.Order_goods.get(0);
        // The tag keeps the shown goods entry on the layout.
        oneGoodsLayout.setTag(goods);

        showSingleGoodsImage(goods);
        showGoodsPrice(goods);
    }

    /**
     * Needs at least two entries and shows only the first two; the piece count comes from
     * Total_amount, not from summing them.
     */
    private void showManyGoods() {

        manyGoodsLayout.setVisibility(View.VISIBLE);
        oneGoodsLayout.setVisibility(View.GONE);

        ArrayList<ShopCartGoods> arrayList = this.prepareResult.Order_goods;
        showGoodsThumb(arrayList.get(0), goods1, goods1Num);
        showGoodsThumb(arrayList.get(1), goods2, goods2Num);
        updateGoodsSummary(arrayList.size(), this.prepareResult.Total_amount);
    }

    /**
     * Each applied coupon becomes one line such as "优惠券(category)：-￥10.00", with ".00" always
     * appended to the deduction.
     */
    private void updatePriceDetails() {

        totalGoods.setText("￥" + this.prepareResult.Total_price);
        ArrayList<Coupon> arrayList = this.prepareResult.Category_deduction;

        if (arrayList == null || arrayList.isEmpty()) {
            couponsText.setVisibility(View.GONE);
        } else {

            couponsText.setVisibility(View.VISIBLE);

            String msg = "";
            for (Coupon coupon : arrayList) {
                String tmp = "优惠券(" + coupon.Coupon_category + ")" + "：-￥" + coupon.Coupon_deduction + ".00";
                // The newline goes only before later entries, so the text has no leading blank
                // line.
                msg += TextUtils.isEmpty(msg) ? tmp : ("\n" + tmp);
            }

            couponsText.setText(msg);
        }
    }

    /**
     * Tag, image and text all follow the server's Use_points, so the switch reflects what the
     * prepare result applied.
     */
    private void updatePointsDeduction() {
        pointsSwitch.setTag("X".equals(prepareResult.Use_points) ? "on" : "off");
        pointsSwitch.setImageResource("X".equals(prepareResult.Use_points) ? R.drawable.on : R.drawable.off);
        if ("X".equals(prepareResult.Use_points)) {
            this.pointsText.setText("积分抵扣：-￥" + prepareResult.Points_value);
        } else {
            this.pointsText.setText("积分抵扣：-￥0.00");
        }
    }

    /**
     * An empty or "0.00" Lg_price shows free shipping and hides the campaign rows; otherwise the
     * price is shown, plus one row per campaign comment when any exist.
     */
    private void updateFreightView() {

        String lgPrice = this.prepareResult.Lg_price;
        ArrayList<CampaignComment> commentArrayList = this.prepareResult.Campaign_comment;

        if (TextUtils.isEmpty(lgPrice) || "0.00".equals(lgPrice)) {
            this.freight.setText("包邮");
            this.freightLayout.setVisibility(View.GONE);
        } else {
            this.freight.setText("￥" + lgPrice);
            if (commentArrayList == null || commentArrayList.isEmpty()) {
                this.freightLayout.setVisibility(View.GONE);
            } else {

                // Cleared first so refreshes do not duplicate rows.
                this.freightLayout.removeAllViews();
                this.freightLayout.setVisibility(View.VISIBLE);
                for (CampaignComment comment : commentArrayList) {
                    addFeeRow(comment.Campaign_desc, comment.Lg_deduction, this.freightLayout);
                }
            }
        }
    }

    /**
     * Reveals the summary block, then fills freight, price and points.
     */
    private void updateSummary() {
        findViewById(R.id.summary).setVisibility(View.VISIBLE);
        updateFreightView();
        updatePriceDetails();
        updatePointsDeduction();
    }

    /**
     * Runs after every successful prepare; it redraws each section from prepareResult, with the
     * pay bar last.
     */
    private void refreshViews() {
        updateAddressView();
        updateGoodsView();
        updateGiftCoupons();
        updateCouponCount();
        updateSummary();
        updatePayBar();
    }
}
