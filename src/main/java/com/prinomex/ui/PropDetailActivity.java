/*
 * Shows one purchasable prop and runs its purchase for three kinds, chosen by isTypeS, isTypeD and
 * isTypeP: a choice of three priced options, a fixed cash price, or a points price. bindProp fills
 * the screen. For the option kind, clickAmount stores the tapped option in selectedView, and
 * refreshAmountOptions restyles the options and rewrites the tags that later give price, serial
 * and tips. sure compares the needed amount with prop.Balance and either calls buyProp at once or
 * offers a wallet recharge; an EVENT_RECHARGE_TO_BUY_PROP event then resumes buyProp. A successful
 * purchase posts EVENT_REFRESH_PROP_MARKET so the market list reloads.
 */
package com.prinomex.ui;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.Prop;
import com.prinomex.bean.RechargePara;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.WalletManager;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.Calculator;
import com.prinomex.util.Truss;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_prop_detail)
public class PropDetailActivity extends BaseActivity {

    @ViewById(R.id.icon)
    protected ImageView iconView;
    @ViewById(R.id.title)
    protected TextView titleView;
    @ViewById(R.id.typeSContainer)
    protected LinearLayout typeSContainer;
    @ViewById(R.id.label)
    protected TextView labelView;
    @ViewById(R.id.line1)
    protected LinearLayout amountContainer;
    @ViewById(R.id.tips)
    protected TextView tipsView;
    @ViewById(R.id.typeDContainer)
    protected LinearLayout typeDContainer;
    @ViewById(R.id.other_tips)
    protected TextView otherTipsView;
    @ViewById(R.id.dPrice)
    protected TextView dPriceView;

    @Bean
    WalletManager walletManager;


    @Extra
    public Prop prop;

    @Extra
    public long ownerId;
    @Extra
    public long offerId;

    /**
     * The tapped amount option in amountContainer, or null until the user taps one; the option
     * kind cannot be bought while it is null, because buildBuyRequest reads its price and serial
     * tags.
     */
    private View selectedView = null;

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @AfterViews
    void init() {
        initCustomTitleBar("道具购买", true, -1, -1, -1, false);
        // Registered before bindProp and released in onDestroy, so the wallet manager is ready for
        // a recharge started from sure.
        walletManager.register();
        bindProp();

    }

    /**
     * Click handler for an amount option; the previous selection gets the plain background back
     * before the new one is highlighted, so only one option looks chosen.
     */
    public void clickAmount(View view) {
        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.shape_reward_retangle);
        }
        view.setBackgroundResource(R.drawable.v2_news_title_choosen);
        selectedView = view;
        // Must run before the tag is read below: it rewrites every option's tags and makes the
        // chosen one bold; the tip shown is the chosen option's description from tag_first.
        refreshAmountOptions();
        tipsView.setVisibility(View.VISIBLE);
        tipsView.setText(selectedView.getTag(R.id.tag_first).toString());
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        RechargeDesActivity_.intentBuilder(this).start();
    }

    @Override
    protected void onDestroy() {
        walletManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }


    /**
     * After a recharge, the event's RechargePara carries the paid amount, which becomes
     * prop.Balance before the purchase is retried with the request built earlier in sure; the
     * close event just finishes this screen.
     */
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_PROP) {
            RechargePara rechargePara = (RechargePara) event.getMessage().obj;

            prop.Balance = rechargePara.goodsPrice;

            buyProp(rechargePara.buyPropRequest);
        } else if (event == CCXEvent.GeneralEvent.EVENT_CLOSE_PROP_DETAIL) {
            finish();
        }
    }

    /**
     * Click handler for the confirm button; goodsPrice ends up as the amount still to pay, and an
     * empty goodsPrice means the balance or points already suffice, so the purchase goes ahead at
     * once.
     */
    public void sure(View view) {
        if (!isSelectionValid()) return;

        String goodsPrice = "";

        boolean isVirtualD = prop.isTypeD();

        boolean isVirtualS = prop.isTypeS();

        boolean isVirtualP = prop.isTypeP();

        float rechargePoints = 0;

        // Cash kinds: the expression price-minus-balance, e.g. "30-12", goes to
        // Calculator.conversion; only a valid result above zero becomes goodsPrice and appears in
        // the recharge prompt.
        if (isVirtualS || isVirtualD) {
            String targetPrice = isVirtualD ? prop.Price : selectedView.getTag(R.id.tag_three).toString();
            String amount = Calculator.conversion(targetPrice + "-" + prop.Balance);
            if (Calculator.resultIsValidate(amount)) {
                double result = Double.valueOf(amount);
                if (result > 0) {
                    goodsPrice = String.valueOf(result);
                }
            }

        } else if (isVirtualP) {
            // Points kind: a top-up happens only when the user holds fewer points than the price;
            // the missing points, rounded up by calculateRechargePoints, are turned into money by
            // dividing by Points_rate, and calculatePayment subtracts the balance.
            if (needsMorePoints()) {
                int points = calculateRechargePoints();
                rechargePoints = (points * 1.0f / prop.Points_rate); //充值的金额
                float result = calculatePayment(String.valueOf(rechargePoints));
                if (result > 0) {
                    goodsPrice = String.valueOf(result);
                }
            }

        }

        final BuyPropRequest buyPropRequest = buildBuyRequest();
        if (TextUtils.isEmpty(goodsPrice)) {
            buyProp(buyPropRequest);
        } else {
            final float finalRechargePoints = rechargePoints;
            final String finalGoodsPrice = goodsPrice;
            CCXDialog alertDialog = new CCXDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The amount handed to the recharge is the full price for the fixed kind, the
                    // converted points amount for the points kind and the chosen option's price
                    // otherwise, while finalGoodsPrice is only the shortfall.
                    String actualPrice = prop.isTypeD() ? prop.Price : prop.isTypeP() ? String.valueOf(finalRechargePoints) : selectedView.getTag(R.id.tag_three).toString();
                    walletManager.startRecharge(PropDetailActivity.this, WalletManager.getRechargeParaProp(finalGoodsPrice, buyPropRequest, PropDetailActivity.this.getClass().getSimpleName(), actualPrice));

                }
            }, null, R.drawable.icon_text_go_to_rechage_v2, "您的余额不足以支持本次购买，还需充值￥" + goodsPrice, true);
            alertDialog.setSupportBackKey(false);
            alertDialog.setCanceledOnTouchOutside_(false);
            alertDialog.show();
        }

    }

    /**
     * Returns the positive difference of amount minus prop.Balance, 0 when the balance covers it,
     * and -1 when Calculator rejects the result, so callers treat anything not above zero as
     * nothing to pay.
     */
    private float calculatePayment(String converPriceStr) {
        String currentBalance = Calculator.conversion(converPriceStr + "-" + prop.Balance);
        if (Calculator.resultIsValidate(currentBalance)) {
            float balance = Float.valueOf(currentBalance);
            if (balance > 0) {
                return balance;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Returns the missing points rounded up to a multiple of Points_rate / 100. Example: Points
     * 260, User_points 100 and Points_rate 5000 give a difference of 160 and a step of 50; 160 %
     * 50 is 10, so 40 is added and 200 is returned, which sure divides by 5000 to get 0.04 to pay.
     */
    private int calculateRechargePoints() {
        int currentPoints = prop.User_points;

        int pointsDiffer = prop.Points - currentPoints;

        int points_rate = prop.Points_rate / 100;
        int reminder = pointsDiffer % points_rate;

        int points = pointsDiffer;

        if (reminder != 0) {
            int diff = points_rate - reminder;
            points = pointsDiffer + diff;
        }
        return points;
    }


    /**
     * Two-line option label: "￥" plus the amount, bold when selected, then the description in
     * colour v2_color_2 at 18 dp, since the true flag makes AbsoluteSizeSpan use dip units.
     */
    private CharSequence buildAmountText(String amount, boolean isSelected, String desc) {
        Truss truss = new Truss();
        if (isSelected) {
            truss.pushSpan(new StyleSpan(Typeface.BOLD));
        } else {
            truss.pushSpan(new StyleSpan(Typeface.NORMAL));
        }

        truss.append("￥" + amount);
        truss.popSpan();
        truss.append("\n");
        int color = getResources().getColor(R.color.v2_color_2);
        truss.pushSpan(new ForegroundColorSpan(color));

        int textSize = 18;
        truss.pushSpan(new AbsoluteSizeSpan(textSize, true));
        truss.append(desc);
        truss.popSpan();
        return truss.build();
    }

    /**
     * Child i of amountContainer takes entry i of Price1..3, Name1..3 and Desc1..3, so the
     * container must hold at most three TextView children. tag_first keeps the description used as
     * a tip, tag_second the 1-based serial sent as Serial, and tag_three the price sent as Price.
     */
    private void refreshAmountOptions() {
        String[] prices = new String[]{prop.Price1, prop.Price2, prop.Price3};
        String[] names = new String[]{prop.Name1, prop.Name2, prop.Name3};
        String[] descs = new String[]{prop.Desc1, prop.Desc2, prop.Desc3};
        int count = amountContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) amountContainer.getChildAt(i);
            textView.setText(buildAmountText(prices[i], selectedView == textView, names[i]));
            textView.setTag(R.id.tag_first, descs[i]);
            textView.setTag(R.id.tag_second, String.valueOf(i + 1));
            textView.setTag(R.id.tag_three, prices[i]);
        }
    }


    /**
     * A null request is rebuilt from the current screen state. A prop with Need_input goes to
     * InputPropInfoActivity carrying the request instead of being bought here; otherwise
     * walletManager posts it.
     */
    private void buyProp(BuyPropRequest request) {
        if (request == null) request = buildBuyRequest();
        if (!TextUtils.isEmpty(prop.Need_input)) {
            InputPropInfoActivity_.intent(this).withBuyPropRequest(request).withProp(prop).start();
        } else {

            progressBar.setText("购买中...");
            walletManager.postBuyPropRequest(new IDataCallBack<GrantFlowerResponse>() {
                @Override
                public void onSuccess(@Nullable GrantFlowerResponse response) {
                    dismissProgressDialog();

                    //购买成功之后刷新市场的数据
                    eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_PROP_MARKET);

                    // A non-empty Result text is shown in a dialog that finishes the screen when
                    // tapped; otherwise a toast confirms and the screen closes at once.
                    if (response != null && !TextUtils.isEmpty(response.Result)) {
                        CCXDialog dialog = new CCXDialog(PropDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }, null, R.drawable.icon_text_known, response.Result, true);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setSupportBackKey(false);
                        dialog.show();
                    } else {
                        showTipsToastLong("购买成功！");
                        finish();
                    }

                }

                @Override
                public void onError(int code, String message) {
                    dismissProgressDialog();
                    if (!TextUtils.isEmpty(message)) {
                        showWarnToastLong(message);
                    }
                }
            }, request);
        }
    }

    /**
     * Every field except ID, Serial and Recharge_points passes through SecureUtils.encrypt; unused
     * amounts are sent as "0", and Serial stays 1 unless the option kind supplies the chosen
     * serial. For the option kind it reads selectedView, so it must run after a selection, which
     * sure checks through isSelectionValid.
     */
    private BuyPropRequest buildBuyRequest() {
        BuyPropRequest buyPropRequest = new BuyPropRequest();
        buyPropRequest.ID = UserUtil.getCurrentUserID();
        buyPropRequest.Item_id = SecureUtils.encrypt(String.valueOf(prop.Item_id));
        String points = "0";
        if (prop.isTypeP()) {
            points = String.valueOf(prop.Points);
        }
        buyPropRequest.Points = SecureUtils.encrypt(points);

        String price = "0";
        if (prop.isTypeS()) {
            price = selectedView.getTag(R.id.tag_three).toString();
        } else if (prop.isTypeD()) {
            price = prop.Price;
        }

        buyPropRequest.Price = SecureUtils.encrypt(price);

        int serial = 1;
        if (prop.isTypeS()) {
            serial = Integer.valueOf(selectedView.getTag(R.id.tag_second).toString());
        }

        buyPropRequest.Serial = serial;

        buyPropRequest.Recharge_points = prop.isTypeP() && needsMorePoints() ? calculateRechargePoints() : 0;

        buyPropRequest.ID_t = SecureUtils.encrypt(String.valueOf(ownerId));
        buyPropRequest.Of_id = SecureUtils.encrypt(String.valueOf(offerId));
        return buyPropRequest;
    }

    private boolean needsMorePoints() {
        return prop.Points > prop.User_points;
    }

    private boolean isSelectionValid() {
        if (prop.isTypeS() && selectedView == null) {
            showWarnToastLong(prop.Purchase_desc);
            return false;
        }
        return true;
    }

    private void bindProp() {
        if (prop.isTypeS()) {
            typeSContainer.setVisibility(View.VISIBLE);
            typeDContainer.setVisibility(View.GONE);
            labelView.setText(prop.Purchase_desc);
            refreshAmountOptions();
        } else {
            typeSContainer.setVisibility(View.GONE);
            typeDContainer.setVisibility(View.VISIBLE);
            if (prop.isTypeD()) {
                dPriceView.setText("￥" + prop.Price);
            } else if (prop.isTypeP()) {
                dPriceView.setText(prop.Points + "积分");
            }
        }

        Glide.with(this).load(prop.Icon).into(iconView);

        otherTipsView.setText(prop.Long_desc);

        titleView.setText(prop.Name);
    }


}
