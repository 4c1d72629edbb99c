/*
 * Shows the shopping cart and keeps it in step with the server. Each change made on screen
 * (quantity stepper, check boxes, group headers, delete) edits the local cartResponse and then
 * calls syncCart, which sends the cart state off the UI thread and passes the reply to
 * handleCartResponse on the UI thread. handleCartResponse replaces cartResponse, rebuilds the
 * adapter's rows from it and refreshes the price bar and coupon tips. Opening, a new intent and a
 * restart send an initial request with status "O", while later syncs send "U" with the goods
 * status read from cartResponse, so cartResponse must be set before any non-initial sync.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.snappingstepper.listener.a;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PutShopCartRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.SelectGoods;
import com.prinomex.bean.ShopCartCountryGroup;
import com.prinomex.bean.ShopCartGoods;
import com.prinomex.bean.ShopCartGoodsResponse;
import com.prinomex.ccxinterface.ItemListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.GoodsShopCartAdapter;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.DynamicCalculationTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * 购物车
 */
@EActivity(R.layout.activity_shop_cart)
public class ShopCartActivity extends BaseActivity implements a, ItemListener {

    @ViewById
    ImageView checkAllIcon;

    /**
     * Price bar texts: numView shows the goods count in parentheses, and couponAmount and
     * actualAmount are shown only when the reply carries a deduction other than "0.00".
     */
    @ViewById
    TextView couponAmount, totalAmount, actualAmount, emptyView, numView;

    @ViewById
    RecyclerView listView;

    @ViewById
    View bottomView;
    /**
     * Holds one inflated tip row per coupon comment of the last reply, and is hidden when there
     * are none.
     */
    @ViewById
    LinearLayout topTipsLayout;
    private GoodsShopCartAdapter goodsAdapter;

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;
    /**
     * Request of the latest sync; handleCartResponse compares its Hash with the reply's Hash so
     * that a reply to an earlier request is dropped instead of overwriting newer state.
     */
    private PutShopCartRequest shopCartRequest;

    /**
     * Last accepted reply with data; it carries the check and amount state that the UI edits
     * between syncs, and is null until such a reply arrives or the instance state is restored.
     */
    private ShopCartGoodsResponse cartResponse;

    /**
     * 增加tip显示
     */
    private void addTipView(String comment, List<DynamicCalculationTextView> tipViews) {
        // Inflated with attachToRoot false so the row gets topTipsLayout's layout params but is
        // added explicitly below, after its text view is collected for the later size matching.
        View rootView = LayoutInflater.from(this).inflate(R.layout.item_shop_cart_tip, topTipsLayout, false);
        DynamicCalculationTextView textView = rootView.findViewById(R.id.text);
        textView.setText(comment);
        tipViews.add(textView);
        topTipsLayout.addView(rootView);
    }

    /**
     * 刷新优惠提示显示
     */
    private void refreshCouponComments() {
        if (cartResponse == null) {
            topTipsLayout.setVisibility(View.GONE);
            return;
        }
        ArrayList<String> comments = cartResponse.Coupon_comment;
        if (comments == null || comments.isEmpty()) {
            topTipsLayout.setVisibility(View.GONE);
            return;
        }
        topTipsLayout.setVisibility(View.VISIBLE);
        // Old tips are removed first so that repeated refreshes replace the rows rather than
        // stacking them.
        topTipsLayout.removeAllViews();
        final List<DynamicCalculationTextView> tipViews = new ArrayList<>();
        for (String comment : comments) {
            addTipView(comment, tipViews);
        }

        if (comments.size() > 1) {
            // Posted so it runs after the new tips have been laid out and their text sizes are
            // settled; the smallest size then becomes every tip's max size, e.g. sizes 14, 12 and
            // 13 give all three a max of 12.
            topTipsLayout.post(new Runnable() {
                @Override
                public void run() {
                    float minSize = 0;
                    for (DynamicCalculationTextView tipView : tipViews) {
                        float curSize = tipView.getTextSize();
                        // Zero marks "no value yet", so the first tip's size seeds the minimum
                        // instead of Math.min keeping 0 forever.
                        if (minSize == 0) {
                            minSize = curSize;
                        }
                        minSize = Math.min(minSize, curSize);
                    }
                    for (DynamicCalculationTextView tipView : tipViews) {
                        tipView.setMaxSize(minSize);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        goodsAdapter = new GoodsShopCartAdapter(this);
        goodsAdapter.setStepperListener(this);
        goodsAdapter.setItemListener(this);
        listView.setAdapter(goodsAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setHasFixedSize(true);
    }

    /**
     * Sends the current local state as an update and shows the progress bar until
     * handleCartResponse dismisses it.
     */
    private void refreshCart() {
        progressBar.show();
        syncCart(false);
    }

    @AfterViews
    void afterViews() {
        initCustomTitleBar("购物车", true, R.drawable.icon_my_coupon_text, -1, -1, false);
        userMethod.setRestErrorHandler(restErrorHandler);
        initRecyclerView();
        progressBar.show();
        // First load sends the initial request, which carries no goods status because cartResponse
        // may still be empty.
        syncCart(true);
    }

    /**
     * Invoked through the stepper listener handed to the adapter; value is not used here, as the
     * whole cart state is resent from cartResponse.
     */
    @Override
    public void a(View view, int value) {
        MobclickAgent.onEvent(this, "event_shop_click_amount_change_from_cart");
        refreshCart();
    }

    private void updatePriceViews() {
        // The amount-changed event is posted on every refresh, including when there is no reply
        // yet.
        eventBus.post(CCXEvent.GeneralEvent.EVENT_SHOP_CART_AMOUNT_CHANGED);
        if (cartResponse == null) {
            numView.setText("(0)");
            totalAmount.setText("合计￥0.00");
            couponAmount.setVisibility(View.GONE);
            actualAmount.setVisibility(View.GONE);
        } else {
            // Exactly "0.00" hides the saving and pre-discount total; any other string, e.g.
            // "5.00", shows 已减:￥5.00 and the total beside the final price.
            if ("0.00".equals(cartResponse.Total_deduction)) {
                numView.setText("(" + cartResponse.Total_amount + ")");
                couponAmount.setVisibility(View.GONE);
                actualAmount.setVisibility(View.GONE);
                totalAmount.setText("合计￥" + cartResponse.Final_price);
            } else {
                numView.setText("(" + cartResponse.Total_amount + ")");
                couponAmount.setText("已减:￥" + cartResponse.Total_deduction);
                couponAmount.setVisibility(View.VISIBLE);
                actualAmount.setText("总额:￥" + cartResponse.Total_price);
                actualAmount.setVisibility(View.VISIBLE);
                totalAmount.setText("合计￥" + cartResponse.Final_price);
            }

        }
        bottomView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so bottomView has a real height; the order button is made 10 dp shorter
                // than the bar, e.g. on a density-3 screen a 150 px bar gives 150 - 30 = 120 px.
                findViewById(R.id.goOrder).getLayoutParams().height = bottomView.getHeight() - (int) (CCXUtil.getDensity(ShopCartActivity.this) * 10);
                findViewById(R.id.goOrder).setVisibility(View.VISIBLE);
            }
        });
        updateCheckAllIcon();
    }

    public void checkedAll(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_check_all_from_cart");
        if (null != cartResponse) {
            // Toggles all goods: if any are unchecked everything is checked, otherwise everything
            // is unchecked, and group headers are then set to the same state before resyncing.
            boolean isCheckedAll = cartResponse.isCheckedAll();
            if (!isCheckedAll) {
                cartResponse.checkedAll();
            } else {
                cartResponse.unCheckedAll();
            }
            updateCheckAllIcon();
            cartResponse.letGroupChecked(!isCheckedAll);
            goodsAdapter.notifyDataSetChanged();
            refreshCart();
        }
    }

    private void updateCheckAllIcon() {
        if (cartResponse.isCheckedAll()) {
            checkAllIcon.setImageResource(R.drawable.v2_btn_checkbox_checked);
        } else {
            checkAllIcon.setImageResource(R.drawable.v2_btn_checkbox_empty);
        }
    }

    public void clickCountry(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_country_from_cart");
        // The tapped header's tag must hold its ShopCartCountryGroup; the group's goods and its
        // header flip together to the opposite of "all selected".
        ShopCartCountryGroup group = (ShopCartCountryGroup) view.getTag();
        String key = group.getCountry();
        boolean groupIsSelectAll = cartResponse.groupIsSelectAll(key);
        cartResponse.selectAllGoodsInOneGroup(key, !groupIsSelectAll);
        cartResponse.checkedGroup(key, !groupIsSelectAll);
        updateCheckAllIcon();
        goodsAdapter.notifyDataSetChanged();
        refreshCart();
    }


    @Override
    public void deleteItem(Object t) {
        ShopCartGoods goods = (ShopCartGoods) t;
        // An amount of 0 is sent with the next sync and the list is then rebuilt from the reply.
        goods.setUIAmount(0);
        refreshCart();
    }

    /**
     * 活动点击事件－进入活动页
     */
    public void goActivity(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_campaign_from_cart");
        ShopCartCountryGroup group = (ShopCartCountryGroup) view.getTag();
        ShoppingCampaignActivity_.createIntent(this).setCampaignId(group.Campaign_id).start();
    }

    @Override
    public void clickItem(Object t) {
        MobclickAgent.onEvent(this, "event_shop_click_goods_item_from_cart");
        ShopCartGoods goods = (ShopCartGoods) t;
        GoodsDetailActivity_.intentBuilder(this).goodsId(goods.Goods_id).goodsName(goods.Name).start();
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        MobclickAgent.onEvent(this, "event_shop_click_my_coupon_from_cart");
        MyCouponActivity_.intentBuilder(this).start();
    }

    public void goOrder(View view) {
        MobclickAgent.onEvent(this, "event_shop_click_go_confirm_from_cart");
        // Passes only the goods cartResponse reports as selected to the order confirmation screen.
        ArrayList<SelectGoods> arrayList = cartResponse.getSelectGoods();
        OrderConfirmActivity_.intentBuilder(this).goodsList(arrayList).start();
    }

    @UiThread
    void handleCartResponse(Response<ShopCartGoodsResponse> response) {
        progressBar.dismiss();
        // Four outcomes: success with data rebuilds everything, success without data shows the
        // empty view, a server error code or a missing reply keeps the previous cartResponse and
        // rolls the rows back to it.
        if (null != response && 0 == response.Code && (null != response.getData()) && !response.getData().isEmpty()) {
            //正常有数据返回
            emptyView.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            //结果数据
            ShopCartGoodsResponse data = response.getData();
            // A stale reply is dropped here, after the empty view and bottom bar have already been
            // switched.
            if (!data.Hash.equals(shopCartRequest.Hash)) {
                return;
            }
            // The flat row list of group headers and goods is built from the reply before it
            // becomes cartResponse, and group check marks are recomputed from the goods.
            ArrayList<Object> data_ui = data.setUpUIData();
            cartResponse = data;
            cartResponse.toggleGroupChecked();
            updatePriceViews();
            refreshCouponComments();
            goodsAdapter.getItems().clear();
            goodsAdapter.addItems(data_ui);
        } else if (null != response && 0 == response.Code && (null != response.getData())) {
            //正常但是没数据
            emptyView.setVisibility(View.VISIBLE);
            // The rows and tips are cleared only when the reply has no cart goods at all.
            if (null == response.getData().Cart_goods || response.getData().Cart_goods.isEmpty()) {
                goodsAdapter.getItems().clear();
                goodsAdapter.notifyDataSetChanged();
                topTipsLayout.setVisibility(View.GONE);
            }
            bottomView.setVisibility(View.GONE);
        } else if (null != response && 0 != response.Code) {
            //服务器出错
            ExceptionUtil.handleExceptionCode(response);
            if (null != cartResponse) {
                bottomView.setVisibility(View.VISIBLE);
                // The old cartResponse resets the amounts in the adapter's rows, undoing local
                // edits the server did not accept.
                cartResponse.resetGoodsAmount(goodsAdapter.getItems());
                cartResponse.toggleGroupChecked();
                goodsAdapter.notifyDataSetChanged();
                updatePriceViews();
            }
        } else if (null != cartResponse) {
            //网络无数据
            bottomView.setVisibility(View.VISIBLE);
            cartResponse.resetGoodsAmount(goodsAdapter.getItems());
            cartResponse.toggleGroupChecked();
            goodsAdapter.notifyDataSetChanged();
            updatePriceViews();
        }
    }

    @Background
    void syncCart(boolean intiRequest) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_shopping_cart"));
        // A fresh request and hash are built for every sync, and the field is overwritten so only
        // the newest hash matches in handleCartResponse.
        shopCartRequest = new PutShopCartRequest();
        shopCartRequest.initHash();
        shopCartRequest.Status = intiRequest ? "O" : "U";
        shopCartRequest.ID = UserUtil.getCurrentUserID();
        if (!intiRequest) {
            // Update requests send each goods' check and amount state from cartResponse.
            shopCartRequest.Cart_goods = cartResponse.getShopCartGoodsStatus();
        }
        Response<ShopCartGoodsResponse> response = userMethod.putShopCartStatus(shopCartRequest);
        handleCartResponse(response);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the adapter and reloads the cart from scratch.
        initRecyclerView();
        progressBar.show();
        syncCart(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return to the screen without showing the progress bar, although
        // handleCartResponse still dismisses it.
        syncCart(true);
    }

    public void selectedGoods(View view) {
        ShopCartGoods goods = (ShopCartGoods) view.getTag();
        // The tapped goods' tag must hold its ShopCartGoods; its check state is toggled inside
        // cartResponse before the list and icon refresh and the cart resyncs.
        cartResponse.checkOneGoods(goods);
        updateCheckAllIcon();
        goodsAdapter.notifyDataSetChanged();
        refreshCart();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the last reply so taps on the restored screen have state to edit before the
        // next sync answers.
        cartResponse = (ShopCartGoodsResponse) savedInstanceState.getSerializable("currentResponse");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the same key read back in onRestoreInstanceState.
        outState.putSerializable("currentResponse", cartResponse);
    }
}
