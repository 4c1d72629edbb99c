/*
 * Shows one coupon's detail and lets the user redeem it. Once the views are bound,
 * loadCouponDetail requests the detail for couponId. showCouponDetail then stores the result,
 * loads the background and coupon images, styles the description and reveals the click area.
 * clickExchange uses the stored detail to choose a free or points exchange, a cash exchange or a
 * recharge, and confirms that choice in a dialog before calling exchangeCoupon. The activity
 * listens on the event bus so a later recharge event triggers a cash exchange, and walletManager
 * is registered when loading starts and torn down in onDestroy.
 */
package com.prinomex.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.CouponExchange;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.GoodsPaidManager;
import com.prinomex.manager.WalletManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ResizableImageView;
import com.prinomex.util.Calculator;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_coupon_detail)
public class CouponDetailActivity extends BaseActivity {

    @Extra
    public String couponId;

    @Bean
    WalletManager walletManager;
    @Bean
    GoodsPaidManager goodsPaidManager;

    @ViewById(R.id.scroll)
    protected ScrollView scrollView;
    @ViewById(R.id.coupon)
    protected ResizableImageView couponImage;
    @ViewById(R.id.text)
    protected TextView descText;
    @ViewById(R.id.click_area)
    protected View clickArea;
    @Extra
    public boolean isFromGoodsDetail;

    /**
     * Set only by showCouponDetail when the result is non-null; clickExchange reads it and
     * exchangeCoupon decrements its Remain_times.
     */
    private CouponDetail couponDetail;

    @Override
    protected void initViews() {
        // Registering here, paired with the unregister in onPreDestroy, is what lets onEvent
        // receive recharge events.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void loadCouponDetail() {
        initCustomTitleBar("优惠券详情", true, -1, -1, -1, false);
        // Paired with walletManager.onDestroy in onDestroy; goodsPaidManager receives this
        // activity and the wallet manager before its request is made.
        walletManager.register();
        this.goodsPaidManager.init(this, this.walletManager);
        progressBar.show();
        // Both callbacks dismiss the progress indicator; a null success result is passed on and
        // rejected in showCouponDetail.
        goodsPaidManager.requestCouponDetail(new IDataCallBack<CouponDetail>() {
            @Override
            public void onSuccess(@Nullable CouponDetail data) {
                dismissProgressDialog();
                showCouponDetail(data);
            }

            @Override
            public void onError(int code, final String message) {
                dismissProgressDialog();
                // An error with an empty message only closes the progress indicator, with no
                // toast.
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, couponId);
    }

    private void showCouponDetail(CouponDetail couponDetail) {
        if (couponDetail == null) {
            showWarnToastLong("数据错误，请稍后再试！");
            return;
        }
        this.couponDetail = couponDetail;

        // Glide's into() takes an ImageView or a Target, and the ScrollView is not an ImageView,
        // so this target sets the loaded drawable as its background.
        SimpleTarget simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, @Nullable Transition<? super Drawable> transition) {
                scrollView.setBackgroundDrawable(resource);
            }
        };
        Glide.with(this).load(couponDetail.Background).into(simpleTarget);
        Glide.with(this).load(couponDetail.Image).into(couponImage);
        // Desc_color is given without the leading '#', so "FF0000" becomes "#FF0000"; a value
        // parseColor rejects is caught and the default text color stays.
        try {
            String desColor = this.couponDetail.Desc_color;
            if (!TextUtils.isEmpty(desColor)) {
                descText.setTextColor(Color.parseColor("#" + desColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String desText = this.couponDetail.Desc;
        if (!TextUtils.isEmpty(desText)) {
            descText.setText(desText);
        }
        // Made visible only after couponDetail has been stored.
        clickArea.setVisibility(View.VISIBLE);
    }

    public void clickExchange(View view) {
        // Zero or fewer remaining times stops here with an informational dialog; exchangeCoupon
        // lowers this count after each successful exchange.
        if (couponDetail.Remain_times <= 0) {
            new CCXDialog(this, null, R.drawable.icon_text_known, "您已经领过该代金券啦，不能重复领取哦！", true).show();
            return;
        }

        MobclickAgent.onEvent(CouponDetailActivity.this, "event_to_c_exchange_from_c_p");

        String exchangeType = "X";
        boolean needRecharge = false;
        String tips;
        int points = this.couponDetail.Points;
        int userPoints = this.couponDetail.User_points;
        String price = this.couponDetail.Price;
        String balance = this.couponDetail.Balance;
        boolean isEnoughCash = false;
        String calcResult = "";
        // Balance minus price is evaluated as an expression string, and a result of zero or more
        // means the cash balance covers the price. If evaluation fails, calcResult stays empty and
        // isEnoughCash stays false.
        try {
            calcResult = Calculator.conversion(balance + "-" + price);
            double value = Double.valueOf(calcResult);
            isEnoughCash = value >= 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Removing the minus sign gives the shortfall: a result of "-2.5" gives amount "2.5",
        // which the recharge tip and recharge request use.
        final String amount = calcResult.replace("-", "");
        // The branch order matters: the free case (zero points and zero price) is checked first.
        // Next, too few user points falls back to cash or recharge; otherwise points are spent.
        // Example: points 100, userPoints 40 and a balance covering the price give a type X
        // exchange.
        if (points == 0 && Double.valueOf(price) == 0) {
            tips = "恭喜您，系统免费赠送您一次0积分兑换该优惠券的权利，是否立即兑换？";
            exchangeType = "P";
        } else if (userPoints < points) {  //积分不足，使用心币兑换或充值
            if (isEnoughCash) {
                tips = "您将使用" + price + "心币兑换该优惠券，点击确定进行兑换";
            } else {
                tips = "您还需要充值" + amount + "心币方可兑换，点击确定进行充值";
                needRecharge = true;
            }
        } else {
            tips = "您将使用" + points + "积分兑换该优惠券，点击确定进行兑换";
            exchangeType = "P";
        }

        // The anonymous listener can only capture effectively final values, and needRecharge and
        // exchangeType are reassigned above.
        final boolean finalNeedRecharge = needRecharge;
        final String finalExchangeType = exchangeType;
        CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!finalNeedRecharge) {
                    exchangeCoupon(finalExchangeType);
                } else {
                    // The coupon is not exchanged here; onEvent runs the type X exchange once the
                    // recharge event arrives.
                    walletManager.startRecharge(CouponDetailActivity.this, WalletManager.getMallCouponPara(amount));
                }
            }
        }, null, tips, false);
        dialog.show();
    }

    /**
     * type is "P" or "X" as chosen in clickExchange, or "X" when called from onEvent.
     */
    private void exchangeCoupon(final String type) {
        progressBar.setText("兑换中...");
        walletManager.postCouponExchange(new IDataCallBack<ExchangeResult>() {
            @Override
            public void onSuccess(@Nullable ExchangeResult data) {
                // Decremented first, so a later tap on the click area is caught by the
                // Remain_times check in clickExchange.
                couponDetail.Remain_times--;
                dismissProgressDialog();

                // A null result ends with a success toast and no navigation.
                if (data == null) {
                    showTipsToastLong("优惠券兑换成功！");
                    return;
                }

                String tips = data.Desc;
                // The dialog ignores outside touches and the back key, so the user leaves only
                // through its click. That click finishes the activity when it was opened from
                // goods detail; otherwise it first opens the goods list for the result's Category.
                new CCXDialog(CouponDetailActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isFromGoodsDetail) {
                            finish();
                        } else {
                            CCXGoodsListActivity_.intentBuilder(CouponDetailActivity.this).withDivisionName(data.Category).start();
                            finish();
                        }
                    }
                }, null, R.drawable.icon_text_go_ahead, tips, false).setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();

            }

            @Override
            public void onError(int code, final String message) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, new CouponExchange(couponId, type));
    }

    @Override
    protected void onDestroy() {
        // Releases what walletManager.register set up in loadCouponDetail, before the base class
        // tears down.
        walletManager.onDestroy();
        super.onDestroy();
    }

    /**
     * Reached through the event bus registration in initViews; every event other than the
     * recharge-for-coupons one is ignored.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_COUPONS) {
            exchangeCoupon("X");
        }
    }
}
