/*
 * Runs the checkout of a shop order, from the confirmation dialog through order creation to wallet
 * payment or recharge. showConfirmDialog compares the wallet balance with the price, builds the
 * dialog text, and then either starts a recharge or shows a dialog whose button pays for an
 * existing order or creates a new one. createOrder calls the REST service off the main thread and
 * hands the result to onOrderCreated on the UI thread. onOrderCreated then pays from the wallet,
 * starts a recharge or reports the error. init must run first, because baseActivity and
 * walletManager are only set there.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.GoodsPaid;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopAddress;
import com.prinomex.bean.ShopOrderRequest;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.MyOrderListActivity;
import com.prinomex.ui.MyOrderListActivity_;
import com.prinomex.ui.OrderConfirmActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.Calculator;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * Built and injected by AndroidAnnotations through the generated GoodsPaidManager_ subclass, so
 * callers get instances from its getInstance_ factories.
 */
@EBean
public class GoodsPaidManager extends BaseBusinessManager {

    @RootContext
    Activity rootActivity;

    @RestService
    UserMethod userService;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Null until init is called, and most methods below dereference it without a check.
     */
    private BaseActivity baseActivity;
    private WalletManager walletManager;

    @Override
    Activity getActivity() {
        // Before init, this falls back to the injected root activity.
        return baseActivity == null ? rootActivity : baseActivity;
    }

    private void finishActivity() {
        // An order list screen stays open, so that it is not closed underneath itself; any other
        // screen is closed.
        if (!(baseActivity instanceof MyOrderListActivity)) {
            baseActivity.finish();
        }
    }

    private void handleOrderError(Response response) {
        // Codes 244, 243 and 242 each show a long toast and close the screen. 243 and 242 share
        // the same out-of-stock text. Every other code goes to the shared exception handler.
        if (response.Code == 244) {
            baseActivity.showToastLong("该商品已经下架，不能购买哦", Toast.LENGTH_LONG);
            finishActivity();
        } else if (response.Code == 243) {
            baseActivity.showToastLong("该商品目前是缺货状态，暂不能购买哦", Toast.LENGTH_LONG);
            finishActivity();
        } else if (response.Code == 242) {
            baseActivity.showToastLong("该商品目前是缺货状态，暂不能购买哦", Toast.LENGTH_LONG);
            finishActivity();
        } else {
            ExceptionUtil.handleExceptionCode(response);
        }

    }

    public void init(BaseActivity baseActivity, WalletManager walletManager) {
        this.baseActivity = baseActivity;
        this.walletManager = walletManager;
        // Attaches the error handler to the REST service; the generated subclass does not do this,
        // so it depends on init.
        userService.setRestErrorHandler(restErrorHandler);
    }

    @UiThread
    void onOrderCreated(Response<ShopOrderResult> result, boolean hasEnoughMoneyInWallet, String prepayID, String shopping_ID) {
        // A null result only dismisses the progress bar.
        if (result != null && result.Code == 0) {
            // Subscribers are told the order exists before payment starts, so they are notified
            // even if the later payment fails.
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_CREATE_GOODS_ORDER_SUCCESS);
            if (hasEnoughMoneyInWallet) {  //无需其他支付
                // The progress bar is left showing here because postGoodsPaid dismisses it in both
                // of its callbacks.
                postGoodsPaid(result.Data.Order_id, 0);
            } else {   //钱款不足
                // The recharge gets the prepayID and shopping_ID strings exactly as createOrder
                // passed them, together with the new order id.
                walletManager.startRecharge(baseActivity, WalletManager.getMallGoodsPara(prepayID, result.Data.Order_id, shopping_ID));
            }
        } else {
            baseActivity.progressBar.dismiss();
            if (result != null) {
                handleOrderError(result);
            }
        }
    }

    @Background
    void createOrder(boolean isEnough, String prepayID, ShopOrderRequest request, String shopping_ID) {
        // The root URL is set just before each call, because one service instance serves every
        // endpoint this manager uses.
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Post_order_creation"));
        onOrderCreated(userService.postOrderCreate(request), isEnough, prepayID, shopping_ID);
    }

    public void postGoodsPaid(final long orderID, final long price) {
        baseActivity.progressBar.setText("购买中...");
        // The order id is turned into a decimal string and encrypted before it is sent; the price
        // passed by both callers in this class is 0.
        GoodsPaid goodsPaid = new GoodsPaid(SecureUtils.encrypt(orderID + ""), price);

        // The wallet manager makes the request. Both callbacks dismiss the progress dialog and
        // open the order list.
        walletManager.postGoodsPaid(new IDataCallBack<Object>() {

            @Override
            public void onError(int errorCode, String errorMessage) {
                baseActivity.dismissProgressDialog();
                if (!TextUtils.isEmpty(errorMessage)) {
                    baseActivity.showWarnToastLong(errorMessage);
                }

                MyOrderListActivity_.intent(baseActivity).start();
                // On failure, only an order confirmation screen is closed behind the order list.
                if (baseActivity instanceof OrderConfirmActivity) {
                    baseActivity.finish();
                }
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                baseActivity.dismissProgressDialog();
                baseActivity.showTipsToastLong("购买成功！");
                EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS);

                MobclickAgent.onEvent(baseActivity, "event_shop_click_to_pay_success_from_o_c");

                MyOrderListActivity_.intent(baseActivity).start();

                // On success, any screen other than the order list itself is closed.
                if (!(baseActivity instanceof MyOrderListActivity)) {
                    baseActivity.finish();
                }
            }
        }, goodsPaid);
    }

    @Background
    public void requestCouponDetail(IDataCallBack<CouponDetail> callBack, String couponCodeID) {
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_coupon_detail"));
        // The coupon is looked up for the current user, and the response reaches the callback
        // through the base class's notifyResponse.
        notifyResponse(callBack, userService.getCouponDetail(UserUtil.getCurrentUserID(), couponCodeID));
    }

    public void showConfirmDialog(final String prepayID, String credits, final ShopAddress addressAlias, final ShopOrderRequest request, final long shopping_ID, final String remark) {
        // If the calculation below throws, the difference falls back to the raw credits value and
        // the balance counts as insufficient.
        String difference = credits;
        boolean isCreditsSuffice;  //余额是否充足
        try {
            // The expression is prepayID minus credits. If conversion returns "-20" for a balance
            // of 30 and a price of 50, the balance is short and the amount still to pay becomes
            // "20".
            String result = Calculator.conversion(prepayID + "-" + credits);
            isCreditsSuffice = Double.valueOf(result) >= 0;
            difference = result;
        } catch (Exception e) {
            e.printStackTrace();
            isCreditsSuffice = false;
        }
        // Only the minus sign is removed, so the shortfall is shown and passed on as a positive
        // amount.
        final String exchangeCreditsFinalPrice = difference.replace("-", "");

        // A missing address or an empty card number leaves the ID line out of the text.
        String idCardNo = addressAlias == null ? "" : addressAlias.IDCard_No;
        String idCard;
        if (TextUtils.isEmpty(idCardNo)) {
            idCard = "";
        } else {
            idCard = "\n身份证:\n" + SecureUtils.decrypt(idCardNo);
        }

        String tips;
        // A sufficient balance and a known address lead to text saying payment is automatic. A
        // known address alone leads to text showing the remaining amount to pay. No address gives
        // empty text.
        if (addressAlias != null && isCreditsSuffice) {
            String tip1 = "您的钱包余额充足，确认订单后将自动通过钱包余额支付\n\n";
            tips = tip1 + "请再次确认收货信息:\n收件人:" + addressAlias.Name + "\n手机号:" + addressAlias.Phone_no + idCard + "\n\n" + addressAlias.getWholeAddress();
        } else if (addressAlias != null) {
            // A prepayID that is not numeric is shown as a balance of 0. The first branch is
            // skipped whenever the calculation failed.
            double prepayID1;
            try {
                prepayID1 = Double.valueOf(prepayID);
            } catch (Exception e) {
                prepayID1 = 0;
            }
            String tip1 = prepayID1 == 0 ? "您的钱包余额为0元" : "扣除您的钱包余额" + prepayID + "元后";
            String tip2 = tip1 + ",您还需支付" + exchangeCreditsFinalPrice + "元。\n\n";
            tips = tip2 + "请再次确认收货信息:\n收件人:" + addressAlias.Name + "\n手机号:" + addressAlias.Phone_no + idCard + "\n\n" + addressAlias.getWholeAddress();
        } else {
            tips = "";
        }

        String tip = tips;
        // For an existing order with enough balance, the dialog shows only the automatic-payment
        // sentence with its line breaks removed.
        if (shopping_ID > 0 && isCreditsSuffice) {
            tip = "您的钱包余额充足，确认订单后将自动通过钱包余额支付\n\n".replace("\n", "");
        }

        // For an existing order without enough balance, the recharge screen opens straight away
        // and no dialog is shown.
        if (shopping_ID > 0 && !isCreditsSuffice) { //余额不足，需要充值
            walletManager.startRecharge(baseActivity, WalletManager.getMallGoodsPara(exchangeCreditsFinalPrice, shopping_ID, remark));
        } else {
            final boolean finalIsCreditsSuffice = isCreditsSuffice;
            CCXDialog orderDialog = new CCXDialog(baseActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    baseActivity.progressBar.show();
                    // An existing order is paid directly. Otherwise a new order is created, with
                    // the absolute difference and the remark filling createOrder's prepayID and
                    // shopping_ID parameters.
                    if (shopping_ID > 0 && finalIsCreditsSuffice) {
                        postGoodsPaid(shopping_ID, 0);
                    } else {
                        createOrder(finalIsCreditsSuffice, exchangeCreditsFinalPrice, request, remark);
                    }
                }
            }, tip, false);
            orderDialog.show();

            // Dialogs that include an ID card number use a text size of 20.
            if (!TextUtils.isEmpty(idCardNo)) {
                orderDialog.setContentTextSize(20);
            }
        }
    }
}
