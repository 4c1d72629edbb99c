/*
 * Checkout screen that shows the amount still to pay for a RechargePara and passes the chosen
 * payment method to WalletManager, closing itself once a pay-success event arrives. afterViews
 * fills the texts, moves the two payment rows in front of the attention view and registers the
 * wallet manager. The two click handlers send the same parameters with "Alipay" or "WeChat". The
 * event bus is registered in initViews and unregistered in onPreDestroy, and
 * walletManager.onDestroy runs before the parent's teardown.
 */
package com.prinomex.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RechargePara;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payment)
public class FMPaymentActivity extends BaseActivity {

    @ViewById
    TextView orderAmount;
    @ViewById
    TextView tips;
    @ViewById
    View wechatLayout, alipayLayout, attention;

    @Extra
    RechargePara rechargePara;

    @Bean
    WalletManager walletManager;

    @AfterViews
    void afterViews() {
        initCustomTitleBar("收银台", true, -1, -1, -1, false);
        attention.setVisibility(View.GONE);

        // needRechargePrice is a String and is shown as given, so no rounding or formatting
        // happens here.
        String amount = rechargePara.needRechargePrice;

        // Only rechargeTo 2 shows the tip with both the goods price and the remaining amount; any
        // other value hides it.
        if (rechargePara.rechargeTo == 2) {
            tips.setText("本次赞赏"+rechargePara.goodsPrice+"元，还需充值￥"+amount);
            tips.setVisibility(View.VISIBLE);
        } else {
            tips.setVisibility(View.GONE);
        }
        orderAmount.setText("￥" + amount);

        // Move the WeChat and Alipay options in front of the attention view
        ViewGroup viewGroup = (ViewGroup) alipayLayout.getParent();
        viewGroup.removeView(alipayLayout);
        viewGroup.removeView(wechatLayout);
        // The index is taken after both removals. Inserting wechatLayout and then alipayLayout at
        // the same index leaves alipayLayout first, with both directly ahead of attention.
        int index = viewGroup.indexOfChild(attention);
        viewGroup.addView(wechatLayout, index);
        viewGroup.addView(alipayLayout, index);

        walletManager.register();
    }

    public void payAliPay(View view) {
        walletManager.startRechargeWithMethod(this, rechargePara, "Alipay");
    }

    public void goToWeChat(View view) {
        walletManager.startRechargeWithMethod(this, rechargePara, "WeChat");
    }

    @Override
    protected void onDestroy() {
        walletManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    /**
     * Compared by reference with the constant; any other event is ignored and the screen stays
     * open.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS) {
            finish();
        }
    }
}
