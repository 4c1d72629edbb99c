/*
 * Shows the outcome of a purchase funded by the recharge described in rechargeParam. After views
 * bind, it shows the price and comment and, when rechargeTo is 1 and the network is available,
 * asks walletManager for the recharge result one second later. The answer comes back on the event
 * bus as EVENT_PAY_SUCCESS, which onEvent turns into showResult. initViews registers the activity
 * with eventBus and onPreDestroy unregisters it, so events reach it only between those hooks.
 */
package com.prinomex.ui;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.RechargeResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_success_v2)
public class RechargeSuccessActivity extends BaseActivity {

    @ViewById(R.id.price)
    protected TextView priceView;

    @ViewById(R.id.tips)
    protected TextView tipsView;

    @ViewById(R.id.pay_success_layout)
    protected LinearLayout successLayout;

    @ViewById(R.id.pay_success_text)
    protected TextView successText;

    @ViewById(R.id.pay_content)
    protected TextView contentView;

    @ViewById(R.id.pay_tips)
    protected TextView tipsText;

    @ViewById(R.id.btn1)
    protected TextView firstButton;

    @ViewById(R.id.btn2)
    protected TextView secondButton;

    /**
     * Arrives as an intent extra; the methods below dereference it, so the screen needs it to be
     * set.
     */
    @Extra
    RechargePara rechargeParam;

    @Bean
    WalletManager walletManager;

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void initViewsAndRecharge() {
        initCustomTitleBar("充值结果", true, -1, -1, -1, false);

        priceView.setText("￥" + rechargeParam.needRechargePrice);
        tipsView.setText(rechargeParam.comment);

        // Only rechargeTo 1 triggers the result query; for any other value no result is requested
        // here.
        if(rechargeParam.rechargeTo == 1) {
            if(!CCXUtil.isNetworkAvailable(this)){
                // Returns before progress is shown, so there is nothing to dismiss on this path.
                showWarning("充值已经成功，但当前没有网络，不能继续购买");
                return;
            }
            progressBar.show();
            configureProgressDialog();
            // Query the recharge result after a short delay
            tipsView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    walletManager.requestRechargeResult(rechargeParam, 0);
                }
            }, 1000);
        }
    }

    public void exit(View view) {
        finish();
    }

    /**
     * Called by the event bus for each posted CCXEvent; only EVENT_PAY_SUCCESS is handled, and a
     * payload that is missing or not a RechargeResult is shown as a null result.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS) {
            Message msg = event.getMessage();
            if (msg != null && msg.obj != null) {
                if (msg.obj instanceof RechargeResult) {
                    showResult((RechargeResult) msg.obj);
                } else {
                    showResult(null);
                }
            } else {
                showResult(null);
            }
        }
    }

    private void showWarning(String message) {
        new CCXDialog(RechargeSuccessActivity.this, null, null, R.drawable.icon_text_known, message, true).show();
    }

    private void showResult(RechargeResult result) {
        boolean hasTracks = !TextUtils.isEmpty(rechargeParam.trackIds);
        // Double.valueOf throws if goodsPrice is null or not numeric.
        double goodsPrice = Double.valueOf(rechargeParam.goodsPrice);
        // Offer another recharge when single tracks were bought and both price and remaining balance are small
        boolean isRechargeFailed = (result != null) && hasTracks
                && (goodsPrice < 10.0)
                && (Double.valueOf(result.Balance) < 10.0);

        // Example: trackIds "3,7", goodsPrice "2.5" and Balance "4" give true, which shows the
        // tips and a second button; Balance "12" gives false and leaves a single confirm button.
        if (isRechargeFailed) {
            tipsText.setVisibility(View.VISIBLE);
            firstButton.setText("不了");
            secondButton.setVisibility(View.VISIBLE);
        } else {
            tipsText.setVisibility(View.GONE);
            firstButton.setText("确定");
            secondButton.setVisibility(View.GONE);
        }

        successText.setText("购买成功(￥" + rechargeParam.goodsPrice + ")");
        contentView.setText(buildSuccessMessage());
        successLayout.setVisibility(View.VISIBLE);
    }

    private String buildSuccessMessage(){
        String trackId = rechargeParam.trackIds;
        // Composed price type 2 is treated as a whole-album purchase; otherwise the message counts
        // comma-separated track ids, so "3,7" gives 2.
        boolean isWholeAlbum = rechargeParam.album.getComposedPriceType() == 2;
        String albumTitle = rechargeParam.album.getAlbumTitle();
        StringBuilder builder = new StringBuilder("您已成功购买了");
        if (isWholeAlbum) {
            builder.append("专辑\"").append(albumTitle).append("\"!");
        } else {
            builder.append("专辑\"").append(albumTitle).append("\"");
            builder.append("下的").append(String.valueOf(trackId.split(",").length));
            builder.append("集声音!");
        }
        return builder.toString();
    }

    public void toRecharge(View view){
        // Logs an analytics event, opens the amount screen, then finishes so this result screen
        // does not stay on the back stack.
        MobclickAgent.onEvent(this, "event_to_recharge_from_buy_success");
        RechargeAmountActivity_.intentBuilder(this).start();
        finish();
    }
}
