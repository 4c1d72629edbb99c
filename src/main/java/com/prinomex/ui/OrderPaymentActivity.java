/*
 * Shows the order's final price and lets the user pay it through Alipay or WeChat Pay. Tapping a
 * payment option shows the progress bar and fetches signed payment parameters from the server on a
 * background thread. handleOrderSign then runs on the UI thread and takes one of two paths: it
 * starts an Alipay task on its own thread, whose result comes back through payHandler, or it sends
 * a WeChat request, whose result arrives later as a broadcast to payStatusReceiver. On Alipay
 * success, or on WeChat success with wallet type 5, the code posts EVENT_PAY_SUCCESS, opens
 * PaySuccessActivity_ and finishes. Failures show a toast and send a short code to the client log.
 */
package com.prinomex.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.PayResult;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.bean.WxPayRequestData;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ClientLogManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_payment)

public class OrderPaymentActivity extends BaseActivity {
    /**
     * Shared by requestOrderSign and queryWxPayResult, which both reuse this one instance, so each
     * sets the root URL right before its own call.
     */
    @RestService
    UserMethod userMethod;
    /**
     * Must be present before setupViews runs, because setupViews reads Final_price at once;
     * goToPaySuccess reads it again later.
     */
    @Extra
    ShopOrderResult orderResult;
    /**
     * When true, leaving by the back key or the title-bar back also opens the order list; it stays
     * true when the extra is absent.
     */
    @Extra
    boolean goToOrderListWhenLeave = true;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    ClientLogManager clientLogManager;

    @ViewById
    TextView orderAmountView;

    @ViewById
    View wechatLayout;
    @ViewById
    View alipayLayout;
    /**
     * Marks where the two payment rows are reinserted in setupViews; it is shown only when Alipay
     * is installed.
     */
    @ViewById
    View attentionView;

    /**
     * Created and registered in setupViews and null before that, which is why isWeChatInstalled
     * checks it.
     */
    private IWXAPI wxApi;
    /**
     * Last signed WeChat parameters from the server; sendWxPayRequest replays them until
     * goToWeChat fetches new ones.
     */
    private WxPayRequestData wxPayRequest;
    //上次取得微信支付参数的时间，单位毫秒
    private long lastWxPayTime = 0;

    /**
     * Set only from a successful sign response, just before payWithAlipay reads it on the pay
     * thread.
     */
    private String alipayOrderInfo;

    private BroadcastReceiver payStatusReceiver;

    /**
     * Comment text from the sign response, passed on to the success screen as coupon tips.
     */
    private String comment;

    /**
     * Created on the thread that constructs the activity, so handleMessage runs on the main looper
     * even though payV2 runs on a worker thread; msg.obj is the map returned by payV2.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //支付宝支付结果
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);

            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
            if (TextUtils.equals(resultStatus, "9000")) {
                MobclickAgent.onEvent(OrderPaymentActivity.this, "event_shop_alipay_pay_success_from_pay");

                showToastLong("支付成功", 2);
                // Posted before the success screen starts, so subscribers learn of the payment
                // even though this activity finishes right after.
                eventBus.post(CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS);

                goToPaySuccess();
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                // “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                if (TextUtils.equals(resultStatus, "8000")) {
                    showToastLong("系统处理中，可稍后自行前往订单查看付款结果", 1);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    showToastLong("支付被取消", 1);
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    showToastLong("网络错误，支付失败", 1);
                } else {
                    showToastLong("支付失败", 1);
                }
            }

            // A successful result is not logged; any other, for example "6001", is sent as
            // "A_6001" with tag "P".
            if (!TextUtils.equals(resultStatus, "9000")) {
                clientLogManager.addLogToServer(new StringBuffer("A_" + resultStatus), OrderPaymentActivity.this, "P", true);
            }
        }
    };

    /**
     * Opens the success screen with the final price and the server comment, then finishes so the
     * back key does not return to this payment screen.
     */
    private void goToPaySuccess() {
        PaySuccessActivity_.intent(this).priceAmount(orderResult.Final_price).couponTips(comment).start();
        finish();
    }

    /**
     * Copies the stored parameters field by field into a PayReq; if parameters were never fetched,
     * it only shows a toast.
     */
    private void sendWxPayRequest() {
        if (wxPayRequest != null) {
            PayReq request = new PayReq();

            request.appId = wxPayRequest.appid;
            request.partnerId = wxPayRequest.partnerid;
            request.prepayId = wxPayRequest.prepayid;

            request.packageValue = wxPayRequest._package;
            request.nonceStr = wxPayRequest.noncestr;

            request.timeStamp = wxPayRequest.timestamp;
            request.sign = wxPayRequest.sign;
            // No result is returned here; it comes back later as a broadcast handled by
            // payStatusReceiver.
            wxApi.sendReq(request);
        } else {
            showToastLong("参数获取失败，请稍后再试", 1);
        }
    }

    /**
     * Code 0 counts as success only when walletType is 5; code 0 with any other type does nothing,
     * not even a log. Codes -4 and -2 get their own toasts, and any other code, including the -7
     * default from the receiver, gets the generic failure toast.
     */
    private void handleWxPayResult(int code, int walletType) {
        if (code == 0) {
            if (walletType == 5) {
                MobclickAgent.onEvent(this, "event_shop_wx_pay_success_from_pay");
                // Asks the server, in the background, to pull the result for the current user;
                // this call runs on even though the screen finishes below.
                queryWxPayResult();
                eventBus.post(CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS);

                goToPaySuccess();
            }
        } else if (code == -4) {
            showToastLong("支付被拒绝", 1);
        } else if (code == -2) {
            showToastLong("支付被取消", 1);
        } else {
            showToastLong("支付失败", 1);
        }

        // Example: a cancel arrives as code -2 and is logged as "W_-2" with tag "P".
        if (code != 0) {
            clientLogManager.addLogToServer(new StringBuffer("W_" + code), this, "P", true);
        }
    }

    /**
     * Checks only whether an installed activity can handle the Alipay URI scheme; no app is
     * launched.
     */
    public boolean isAlipayInstalled() {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        return componentName != null;
    }

    /**
     * payV2 blocks until the user is done in Alipay, so it runs on a new thread; the try covers
     * only creating and starting that thread, not failures inside payV2.
     */
    public void payWithAlipay() {
        try {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(OrderPaymentActivity.this);
                    Map<String, String> result = alipay.payV2(alipayOrderInfo, true);

                    Message msg = new Message();
                    // what = 1 is set, but handleMessage ignores it and treats every message as an
                    // Alipay result.
                    msg.what = 1;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread, so it can touch the progress bar and toasts after the background
     * fetch returns.
     */
    @UiThread
    void handleOrderSign(Response<OrderInfoSign> orderInfoSignResponse, String payWay) {
        // Dismissed first, so every branch below, including the silent null-response case, leaves
        // the screen usable.
        progressBar.dismiss();

        if (orderInfoSignResponse != null && orderInfoSignResponse.Code == 0 && orderInfoSignResponse.getData() != null) {
            OrderInfoSign orderInfoSign = orderInfoSignResponse.getData();

            comment = orderInfoSign.Comment;

            // If a response carries both, non-empty Alipay order info takes priority over WeChat
            // data.
            if (!TextUtils.isEmpty(orderInfoSign.Order_info_ali)) {
                alipayOrderInfo = orderInfoSign.Order_info_ali;
                payWithAlipay();
            } else if (orderInfoSign.WeChat != null) {
                wxPayRequest = orderInfoSign.WeChat;
                // The stored fetch time lets goToWeChat reuse these parameters for up to an hour.
                lastWxPayTime = System.currentTimeMillis();
                sendWxPayRequest();
            } else {
                showToastLong("系统异常，请稍后再试", 1);
            }
        } else if (orderInfoSignResponse != null && orderInfoSignResponse.Code == 0) {
            showToastLong("系统异常，请稍后再试", 1);
        } else if (orderInfoSignResponse != null) {
            ExceptionUtil.handleExceptionCode(orderInfoSignResponse);
        }
    }

    /**
     * Runs once the views are bound and registers the WeChat result receiver before any payment
     * can start, so no result broadcast is missed.
     */
    @AfterViews
    void setupViews() {
        initCustomTitleBar("收银台", true, R.drawable.icon_my_order_text, -1, -1, false);

        registerReceiver();

        String wxAppId = SystemSettingManager.getUrlByKey("WXPay_APPID");
        // The app id is looked up by key in the system settings rather than taken from a constant.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId, false);
        wxApi.registerApp(wxAppId);

        userMethod.setRestErrorHandler(restErrorHandler);

        orderAmountView.setText("￥" + orderResult.Final_price);

        // Example order: children [alipay, wechat, attention] become [attention] after both
        // removals, giving index 0. Inserting wechat at 0 and then alipay at 0 yields [alipay,
        // wechat, attention]. All three views must share one parent.
        if (isAlipayInstalled()) {
            ViewGroup parent = (ViewGroup) alipayLayout.getParent();
            parent.removeView(alipayLayout);
            parent.removeView(wechatLayout);

            int index = parent.indexOfChild(attentionView);
            parent.addView(wechatLayout, index);
            parent.addView(alipayLayout, index);

            attentionView.setVisibility(View.VISIBLE);
        } else {
            attentionView.setVisibility(View.GONE);
        }
    }

    public boolean isWeChatInstalled() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }

    /**
     * Runs on a background thread; payWay, "WeChat" or "Alipay", tells the server which signed
     * data to return.
     */
    @Background
    public void requestOrderSign(String payWay) {
        // Clears the flag that queryWxPayResult sets on the shared error handler, so this request
        // is flagged as a foreground one.
        restErrorHandler.isBackGroundRequest = false;

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_order_payinfo"));
        Response<OrderInfoSign> response = userMethod.getOrderSign(orderResult.Order_id, payWay);

        handleOrderSign(response, payWay);
    }

    /**
     * The server's reply to this notice is not read.
     */
    @Background
    void queryWxPayResult() {
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_wxpay_result"));
        userMethod.notifySeverPullResult(UserUtil.getCurrentUserID());
    }

    /**
     * The title-bar right button always opens the order list and closes this screen, whatever
     * goToOrderListWhenLeave holds.
     */
    @Override
    public void clickRight(View view) {
        super.clickRight(view);

        MobclickAgent.onEvent(this, "event_shop_click_to_m_o_l_from_pay");
        MyOrderListActivity_.intent(this).start();

        finish();
    }

    /**
     * Needs WeChat installed; it then either refetches the parameters or replays the stored ones.
     */
    public void goToWeChat(View view) {
        if (!isWeChatInstalled()) {
            showToastLong("未安装微信,不能完成支付", 1);
            return;
        }
        // The window is 3,600,000 ms, one hour. While lastWxPayTime is still 0 the difference is
        // the whole current epoch time, so the first tap always fetches.
        if (System.currentTimeMillis() - lastWxPayTime >= 1 * 60 * 60 * 1000) {
            progressBar.show();
            requestOrderSign("WeChat");
        } else {
            sendWxPayRequest();
        }
    }

    /**
     * Alipay data is fetched fresh on every tap, with no cache and no install check here.
     */
    public void payAliPay(View view) {
        progressBar.show();
        requestOrderSign("Alipay");
    }

    /**
     * Finishes directly and returns false; whether the order list opens first depends on
     * goToOrderListWhenLeave.
     */
    @Override
    public boolean canGoBack() {
        MobclickAgent.onEvent(this, "event_shop_click_t_back_from_pay");
        if (goToOrderListWhenLeave) {
            MyOrderListActivity_.intent(this).start();
        }
        finish();
        return false;
    }

    /**
     * Follows the same order-list rule as canGoBack, but leaves the finishing to the default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (goToOrderListWhenLeave) {
            MyOrderListActivity_.intent(this).start();
        }

        MobclickAgent.onEvent(this, "event_shop_click_t_back_from_pay");
        super.onBackPressed();
    }

    /**
     * Pairs with the registration made in setupViews, so the receiver does not outlive the
     * activity.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(payStatusReceiver);

        super.onDestroy();
    }

    /**
     * Registered as not exported, so broadcasts from other apps do not reach it.
     */
    void registerReceiver() {
        //注册微信支付成功还是失败的广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.prinomex.action.WE_CHAT_PAY_STATUS_RETURN");

        payStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Missing extras default to -7, which handleWxPayResult treats as a generic
                // failure.
                int errCode = intent.getIntExtra("errorCode", -7);
                int payType = intent.getIntExtra("type", -7);
                handleWxPayResult(errCode, payType);
            }
        };
        registerReceiver(payStatusReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
    }
}
