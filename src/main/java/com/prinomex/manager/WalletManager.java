/*
 * Drives paid actions that may need a top-up: it builds a RechargePara describing what a top-up is
 * for, creates a recharge order on the server, pays it through Alipay or WeChat, then confirms the
 * result with the server and tells the waiting page through EventBus. The path is startRecharge →
 * postCreateOrder → handleOrderDetail → requestOrderInfo → launchPayment → goToAliPay or
 * sendWxPayRequest; either payment result reaches onRechargeSucceeded, which runs
 * requestRechargeResult or opens the success page. State shared across these steps lives in the
 * bean: the rechargePara of the payment in flight, the WeChat API handle and the receiver for
 * WeChat results. register() must run before any WeChat payment, and onDestroy() undoes it. Album
 * and track purchases paid from the balance go through toBuyAlbumOrTrack, which is also called
 * again after a top-up made for that purchase.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.alipay.sdk.app.PayTask;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AlbumOrderRequest;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.ChatTarget;
import com.prinomex.bean.CouponExchange;
import com.prinomex.bean.CreateOrderReq;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GoodsPaid;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderInfo;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.PayResult;
import com.prinomex.bean.PostVideoGift;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.TipsResult;
import com.prinomex.bean.VideoGift;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.WelcomeRedReq;
import com.prinomex.bean.WxPayRequestData;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.ui.AgentServiceActivity_;
import com.prinomex.ui.FMPaymentActivity;
import com.prinomex.ui.FMPaymentActivity_;
import com.prinomex.ui.RechargeAmountActivity;
import com.prinomex.ui.RechargeSuccessActivity;
import com.prinomex.ui.RechargeSuccessActivity_;
import com.prinomex.ui.SelectPayVoiceListActivity;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.Calculator;
import com.prinomex.util.OSUtil;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.BuyAlbumOrTrackPopWindow;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations bean scoped to its root activity, so each screen that injects it gets its own
 * payment state, receiver and dialogs.
 */
@EBean
public class WalletManager extends BaseBusinessManager {

    /**
     * Host activity for every toast, progress dialog and CCXDialog in this class; the finish
     * helpers test its concrete type.
     */
    @RootContext
    BaseActivity rootActivity;

    /**
     * Shared error handler; setupRestErrorHandler attaches it after injection, and
     * queryWxPayResult sets its background flag before attaching it again.
     */
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * One REST client for all requests here; each request method sets its root URL just before
     * calling, so the URL always belongs to the most recent call.
     */
    @RestService
    UserMethod userRestClient;

    /**
     * Created only in register(); sendWxPayRequest uses it without a null check.
     */
    private IWXAPI wxApi;

    /**
     * Para of the payment in flight, stored by launchPayment and read by the Alipay and WeChat
     * result handlers; those handlers do nothing while it is null.
     */
    private RechargePara rechargePara;

    /**
     * Kept so onDestroy knows whether a receiver was registered through WxPayReceiverManager.
     */
    private BroadcastReceiver wxPayReceiver;


    /**
     * Shows a dialog with no cancel path confirming a balance purchase; its text is built from
     * fixed strings plus the album title and either nothing more, the number of tracks bought, or
     * the single track's name.
     */
    private void showPurchaseSuccessDialog(com.ximalaya.ting.android.opensdk.model.album.Album album, String trackIds, String trackName) {
        // Composed price type 2 is the case where the order's Pay_content is the album id (see
        // toBuyAlbumOrTrack), so it gets the whole-album wording.
        boolean isWholeAlbum = 2 == album.getComposedPriceType();
        // A comma in trackIds means several tracks; for "11,12,13" the message uses
        // split(",").length, which gives 3, and a single id such as "11" falls through to the
        // trackName wording.
        boolean isBuyPartTracks = !isWholeAlbum && trackIds.contains(",");
        String albumTitle = album.getAlbumTitle();
        // The click handler closes the host only when it is the track selection page or the
        // recharge success page, so the user goes back to the screen that started the purchase.
        Dialog ccxDialog = new CCXDialog(rootActivity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Other hosts, such as player screens, stay open after the dialog is dismissed.
                if (rootActivity instanceof SelectPayVoiceListActivity || rootActivity instanceof RechargeSuccessActivity) {
                    rootActivity.finish();
                }
            }
        }, R.drawable.icon_text_known,

                isWholeAlbum ?
                        ("\u60a8\u5df2\u6210\u529f\u8d2d\u4e70\u4e86".concat("\u4e13\u8f91\"").concat(albumTitle).concat("\"!")) :

                        (isBuyPartTracks ?
                                ("\u60a8\u5df2\u6210\u529f\u8d2d\u4e70\u4e86".concat("\u4e13\u8f91\"").concat(albumTitle).concat("\"\u4e0b\u7684").concat(String.valueOf(trackIds.split(",").length)).concat("\u96c6\u58f0\u97f3!")) :

                                ("\u60a8\u5df2\u6210\u529f\u8d2d\u4e70\u4e86".concat("\u4e13\u8f91\"").concat(albumTitle).concat("\"\u4e0b\u7684\u58f0\u97f3\"").concat(trackName).concat("\"!")))


                , true).setSupportBackKey(false);
        // With the back key and outside touches both disabled, the button is the only way to close
        // the dialog, so the finish logic in the listener always runs.
        ccxDialog.setCanceledOnTouchOutside(false);
        ccxDialog.show();
    }

    /**
     * Plain informational dialog with no listener; requestRechargeResult uses it to show server
     * error text.
     */
    final void showMessageDialog(BaseActivity context, String message) {
        CCXDialog dialog = new CCXDialog(context, null, null, R.drawable.icon_text_known, message, true);
        dialog.show();
    }


    /**
     * Para for a top-up with rechargeTo 7; goodsPrice is copied from the shortfall because no
     * separate goods price is passed.
     */
    public static RechargePara getMallCouponPara(String needRechargePrice) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.goodsPrice = needRechargePrice;
        rechargePara.rechargeTo = 7;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 6, carrying the goods order id and the calling page's class name so the
     * page can recognise its own result event.
     */
    public static RechargePara getMallGoodsPara(String needRechargePrice, long goodsOrderId, String fromPageClassName) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.goodsPrice = needRechargePrice;
        rechargePara.goodsOrderId = goodsOrderId;
        rechargePara.rechargeTo = 6;
        rechargePara.fromPageClassName = fromPageClassName;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 1; it keeps the album, track ids and track name so requestRechargeResult
     * can call toBuyAlbumOrTrack once the top-up is confirmed.
     */
    public static RechargePara getRechargeParaAlbum(String trackIds, Album album, String needRechargePrice, String trackName, String goodsPrice) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.album = album;
        rechargePara.goodsPrice = goodsPrice;
        rechargePara.trackIds = trackIds;
        rechargePara.trackName = trackName;
        rechargePara.rechargeTo = 1;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 3, which sets only the shortfall; onRechargeSucceeded sends this type
     * straight to the success page without asking the server to confirm.
     */
    public static RechargePara getRechargeParaBalance(String needRechargePrice) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.rechargeTo = 3;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 5 aimed at a target user; goodsPrice equals the shortfall.
     */
    public static RechargePara getRechargeParaCard(String needRechargePrice, long targetUserID) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.goodsPrice = needRechargePrice;
        rechargePara.targetUserID = targetUserID;
        rechargePara.rechargeTo = 5;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 4, carrying the target user and a flowerResult string that is passed
     * through unread here.
     */
    public static RechargePara getRechargeParaFlower(String flowerResult, String needRechargePrice, long targetUserID) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.goodsPrice = needRechargePrice;
        rechargePara.flowerResult = flowerResult;
        rechargePara.targetUserID = targetUserID;
        rechargePara.rechargeTo = 4;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 11; goodsPrice comes from videoGift.Price rather than the shortfall, and
     * the gift objects ride along to the page that listens for EVENT_RECHARGE_TO_VIDEO_GIFT.
     */
    public static RechargePara getRechargeParaGift(PostVideoGift postVideoGift, String needRechargePrice, VideoGift videoGift) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.goodsPrice = videoGift.Price;
        rechargePara.postVideoGift = postVideoGift;
        rechargePara.videoGift = videoGift;
        rechargePara.rechargeTo = 11;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 8, holding the pending prop purchase and the calling page's class name.
     */
    public static RechargePara getRechargeParaProp(String needRechargePrice, BuyPropRequest buyPropRequest, String fromPageClassName, String goodsPrice) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.rechargeTo = 8;
        rechargePara.buyPropRequest = buyPropRequest;
        rechargePara.fromPageClassName = fromPageClassName;
        rechargePara.goodsPrice = goodsPrice;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 9, holding the WelcomeRedReq in the para field; no goodsPrice is set.
     */
    public static RechargePara getRechargeParaRed(String needRechargePrice, WelcomeRedReq para) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.rechargeTo = 9;
        rechargePara.para = para;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 2; getLoadingMessage gives this type its own waiting text in the
     * unconfirmed-payment dialog.
     */
    public static RechargePara getRechargeParaReward(long rewardTargetID, String needRechargePrice, String goodsPrice, String rewardType) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.rewardTargetID = rewardTargetID;
        rechargePara.goodsPrice = goodsPrice;
        rechargePara.rewardType = rewardType;
        rechargePara.rechargeTo = 2;
        return rechargePara;
    }

    /**
     * Para for rechargeTo 10, which sets only the shortfall; requestRechargeResult posts its event
     * even when the check fails.
     */
    public static RechargePara getRechargeParaValidateUser(String needRechargePrice) {
        RechargePara rechargePara = new RechargePara();
        rechargePara.needRechargePrice = needRechargePrice;
        rechargePara.rechargeTo = 10;
        return rechargePara;
    }

    /**
     * Listens for the app broadcast that carries the WeChat SDK result and passes its error code
     * and request type to onWxPayResult.
     */
    private void registerReceiver() {
        IntentFilter wxPayFilter = new IntentFilter();
        wxPayFilter.addAction("com.prinomex.action.WE_CHAT_PAY_STATUS_RETURN");
        wxPayReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The default of -7 for a missing extra is neither 0 nor one of the codes with a
                // named toast, so a broadcast without extras ends in the generic failure toast and
                // a "W_-7" log.
                int errorCode = intent.getIntExtra("errorCode", -7);
                int type = intent.getIntExtra("type", -7);
                onWxPayResult(errorCode, type);
            }
        };
        // Registration goes through the WxPayReceiverManager singleton, and onDestroy unregisters
        // through the same singleton.
        WxPayReceiverManager.INSTANCE.registerWxPayReceiver(wxPayReceiver, wxPayFilter);
    }

    /**
     * Closes the host only when it is one of the three recharge flow screens; called from other
     * pages it does nothing.
     */
    final void finishPaymentActivities() {
        if (rootActivity instanceof RechargeAmountActivity
                || rootActivity instanceof FMPaymentActivity
                || rootActivity instanceof RechargeSuccessActivity) {
            rootActivity.finish();
        }
    }


    /**
     * Common continuation after a successful Alipay or WeChat payment; it still needs rechargePara
     * from launchPayment.
     */
    private void onRechargeSucceeded() {
        // Guards against a result that arrives after the host is destroyed or before any payment
        // was started; in either case nothing is posted.
        if (rechargePara != null && rootActivity != null && !rootActivity.isActivityIsDestroyed()) {
            // The general success event is posted for every type, before the type-specific check
            // and even if that check later fails.
            CCXEvent event = CCXEvent.GeneralEvent.EVENT_RECHARGE_SUCCESS;
            EventBus.getDefault().post(event);
            rootActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    /*这些充值类型先向服务器校验充值结果*/
                    if (rechargePara.rechargeTo == 2
                            || rechargePara.rechargeTo == 4
                            || rechargePara.rechargeTo == 5
                            || rechargePara.rechargeTo == 6
                            || rechargePara.rechargeTo == 7
                            || rechargePara.rechargeTo == 8
                            || rechargePara.rechargeTo == 9
                            || rechargePara.rechargeTo == 10
                            || rechargePara.rechargeTo == 11) {
                        // Types 2 and 4 to 11 are checked with the server starting from retry
                        // count 0; the retry dialog in requestRechargeResult raises the count.
                        requestRechargeResult(rechargePara, 0);
                    } else {
                        //其余充值进入充值成功页
                        RechargeSuccessActivity_.newIntentBuilder(rootActivity).setPara(rechargePara).start();
                        // Types 1 and 3 go to RechargeSuccessActivity with the para, and the
                        // payment screens behind it are closed.
                        finishPaymentActivities();
                    }

                }
            });

        }
    }


    /**
     * Copies the server's signed prepay fields into a WeChat PayReq and sends it; the result comes
     * back later through wxPayReceiver, not from this call.
     */
    private void sendWxPayRequest(BaseActivity context, WxPayRequestData wxPayRequestData) {
        // A missing WeChat block returns after a toast but leaves the progress dialog open.
        if (wxPayRequestData == null) {
            context.showToastLong("参数获取失败，请稍后再试", 1);
            return;
        }
        PayReq req = new PayReq();
        req.appId = wxPayRequestData.appid;
        req.partnerId = wxPayRequestData.partnerid;
        req.prepayId = wxPayRequestData.prepayid;
        req.packageValue = wxPayRequestData._package;
        req.nonceStr = wxPayRequestData.noncestr;
        req.timeStamp = wxPayRequestData.timestamp;
        req.sign = wxPayRequestData.sign;
        // Needs register() to have run; wxApi is null until then.
        wxApi.sendReq(req);
    }

    /**
     * Second step of startRecharge: takes the created order and either hands the user to
     * FMPaymentActivity to pick a method, or fetches the signed order for the one client to use.
     */
    private void handleOrderDetail(final BaseActivity context, final RechargePara rechargePara, OrderDetailResult orderDetailResult) {
        // An order id of 0 counts as a failed creation, the same as a null result.
        if (orderDetailResult == null || orderDetailResult.Order_id == 0) {
            context.dismissProgressDialog();
            context.showWarnToastLong("数据异常，请稍后再试");
            return;
        }
        // Both checks look for installed client apps; the branch below depends only on these two
        // flags.
        boolean installAliPay = OSUtil.hasInstalledAlipayClient(context);
        boolean installWeixinPay = OSUtil.hasInstalledWeiXinClient(context);
        // The server's final price replaces the requested amount, so later screens show what the
        // order will actually charge.
        rechargePara.needRechargePrice = orderDetailResult.Final_price;
        // The order id is stored in the para because startRechargeWithMethod and
        // requestRechargeResult read it from there.
        final long orderId = rechargePara.orderId = orderDetailResult.Order_id;

        /*两个客户端都已安装时由用户选择支付方式，否则直接调起已安装的那个*/
        if (installAliPay && installWeixinPay) {
            // FMPaymentActivity receives the para with orderId set and later calls
            // startRechargeWithMethod with the chosen method.
            context.dismissProgressDialog();
            FMPaymentActivity_.intentBuilder(context).resultPara(rechargePara).start();
        } else {
            // When WeChat is missing, or neither client is installed, the order is requested for
            // "Alipay"; the progress dialog stays up until the payment result arrives.
            final String payType = installWeixinPay ? "WeChat" : "Alipay";
            requestOrderInfo(new IDataCallBack<OrderInfoSign>() {
                @Override
                public void onError(int i, String s) {
                    context.dismissProgressDialog();
                    if (!TextUtils.isEmpty(s)) {
                        context.showWarnToastLong(s);
                    }
                }

                @Override
                public void onSuccess(@Nullable OrderInfoSign orderInfoSign) {
                    launchPayment(context, rechargePara, orderInfoSign);
                }
            }, orderId, payType);
        }

    }

    /**
     * Final step before handing off to a payment client: keeps the para as the in-flight payment
     * and starts whichever channel the signed order supplies.
     */
    private void launchPayment(BaseActivity context, RechargePara rechargePara, OrderInfoSign orderInfoSign) {
        if (orderInfoSign == null) {
            context.dismissProgressDialog();
            context.showWarnToastLong("数据异常，请稍后再试");
            return;
        }
        // The server comment is stored on the para before it becomes the shared in-flight para.
        rechargePara.comment = orderInfoSign.Comment;
        // From here on the result handlers act on this para; a newer payment replaces it.
        this.rechargePara = rechargePara;
        // A non-empty Alipay order string wins over a WeChat block when the server returns both.
        if (!TextUtils.isEmpty(orderInfoSign.Order_info_ali)) {
            goToAliPay(orderInfoSign.Order_info_ali);
        } else if ((orderInfoSign.WeChat != null)) {
            sendWxPayRequest(context, orderInfoSign.WeChat);
        } else {
            context.showToastLong("系统异常，请稍后再试", 1);
        }
    }

    /**
     * Handles the WeChat result delivered by the broadcast; code 0 is the only success path, and
     * any other code shows a toast and is logged.
     */
    private void onWxPayResult(final int errorCode, final int requestType) {
        // Without a stored para the broadcast is not for a payment started here, so it is ignored.
        if (rechargePara == null || rootActivity == null || rootActivity.isActivityIsDestroyed()) {
            return;
        }
        rootActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rootActivity.dismissProgressDialog();
                int code = errorCode;
                // Only code 0 continues; the progress dialog has already been closed above for
                // every outcome.
                if (code == 0) {
                    // Success is acted on only for request type 5; other types with code 0 just
                    // close the dialog.
                    if (requestType == 5) {
                        MobclickAgent.onEvent(rootActivity, "event_shop_wx_pay_success_from_pay");
                        // Asks the server to pull the WeChat result, then continues to
                        // onRechargeSucceeded whether that call succeeds or fails; the per-type
                        // check in onRechargeSucceeded then asks the server about the order
                        // itself.
                        queryWxPayResult(new IDataCallBack<Object>() {
                            @Override
                            public void onError(int i, String s) {
                                onRechargeSucceeded();
                            }

                            @Override
                            public void onSuccess(@Nullable Object o) {
                                onRechargeSucceeded();
                            }
                        });
                    }
                } else {
                    // -4 and -2 get their own toasts; every other non-zero code, including the -7
                    // default, gets the generic failure text.
                    if (code == -4) {
                        rootActivity.showToastLong("支付被拒绝", 1);
                    } else if (code == -2) {
                        rootActivity.showToastLong("支付被取消", 1);
                    } else {
                        rootActivity.showToastLong("支付失败", 1);
                    }
                    // The failed code is sent to the server log with a "W_" prefix, for example
                    // "W_-2" for a cancellation.
                    ClientLogManager_.getInstance_(rootActivity).addLogToServer(new StringBuffer("W_" + errorCode), rootActivity, "P", true);
                }
            }
        });

    }


    /**
     * **********************************************************建立请求*********************************************************
     */


    @Background
    void queryWxPayResult(IDataCallBack<Object> callBack) {
        // The shared error handler is flagged for a background request and attached again before
        // this one call.
        restErrorHandler.isBackGroundRequest = true;
        userRestClient.setRestErrorHandler(restErrorHandler);
        // Each request method sets its endpoint by key from SystemSettingManager on the shared
        // client before calling, and notifyResponse delivers the reply to the callback.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_wxpay_result"));
        notifyResponse(callBack, userRestClient.notifySeverPullResult(UserUtil.getCurrentUserID()));
    }

    @Background
    public void getWalletBalance(IDataCallBack<Wallet> iDataCallBack) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_wallet_balance"));
        notifyResponse(iDataCallBack, userRestClient.getWalletBalance(UserUtil.getCurrentUserID()));
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a background thread; the
     * result map goes to handleAlipayResult, which AndroidAnnotations runs on the UI thread.
     */
    @Background
    public void goToAliPay(String orderInfo) {
        try {
            // The second argument asks the SDK to show its loading UI while it works.
            Map<String, String> resultMap = new PayTask(rootActivity).payV2(orderInfo, true);
            handleAlipayResult(resultMap);
        } catch (Exception exception) {
            exception.printStackTrace();
            rootActivity.dismissProgressDialog();
            rootActivity.showWarnToastLong("数据异常，请稍后再试！");
        }
    }

    /**
     * Turns the Alipay result map into a toast or into onRechargeSucceeded; "9000" is the only
     * status treated as success.
     */
    @UiThread
    public void handleAlipayResult(Map<String, String> resultMap) {
        rootActivity.dismissProgressDialog();
        PayResult payResult = new PayResult(resultMap);
        String resultStatus = payResult.getResultStatus();
        // "8000" is shown as still in progress and does not continue the flow, so the user has to
        // check the order later.
        if (TextUtils.equals(resultStatus, "9000")) {
            MobclickAgent.onEvent(rootActivity, "event_shop_alipay_pay_success_from_pay");
            onRechargeSucceeded();
        } else if (TextUtils.equals(resultStatus, "8000")) {
            rootActivity.showToastLong("系统处理中，可稍后自行前往订单查看付款结果", 1);
        } else if (TextUtils.equals(resultStatus, "6001")) {
            rootActivity.showToastLong("支付被取消", 1);
        } else if (TextUtils.equals(resultStatus, "6002")) {
            rootActivity.showToastLong("网络错误，支付失败", 1);
        } else {
            /*其他状态均视为支付失败*/
            rootActivity.showToastLong("支付失败", 1);
        }
        // Every status other than "9000" is logged with an "A_" prefix, for example "A_6001".
        if (!TextUtils.equals(resultStatus, "9000")) {
            ClientLogManager_.getInstance_(rootActivity).addLogToServer(new StringBuffer("A_" + resultStatus), rootActivity, "P", true);
        }
    }

    /**
     * **********************************************************生命周期*********************************************************
     */

    public void onDestroy() {
        // Both cleanups are in one try, so if unregistering the receiver throws, unregisterApp is
        // skipped.
        try {
            if (wxPayReceiver != null) {
                WxPayReceiverManager.INSTANCE.unregisterWXPayReceiver();
            }
            if (wxApi != null) {
                wxApi.unregisterApp();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * **********************************************************建立请求*********************************************************
     */


    @Background
    public void postAlbumBuy(IDataCallBack<RechargeResult> callBack, AlbumOrderRequest albumOrderRequest) {
        // Album or track purchase from the balance; toBuyAlbumOrTrack builds the request and maps
        // the error codes.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_album_buy"));
        notifyResponse(callBack, userRestClient.postAlbumOrderRequest(albumOrderRequest));
    }

    @Background
    public void postBuyPropRequest(IDataCallBack<GrantFlowerResponse> callBack, BuyPropRequest buyPropRequest) {
        // Prop purchase request; its result type is GrantFlowerResponse, as the client method
        // declares.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_item_purchase"));
        notifyResponse(callBack, userRestClient.postBuyProp(buyPropRequest));
    }

    @Background
    public void postCouponExchange(IDataCallBack<ExchangeResult> callBack, CouponExchange couponExchange) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_coupon_exchange"));
        notifyResponse(callBack, userRestClient.postCouponExchange(couponExchange));
    }

    @Background
    public void postCreateOrder(IDataCallBack<OrderDetailResult> callBack, CreateOrderReq createOrderReq) {
        // Creates the recharge order used by startRecharge; a reply with Order_id 0 is rejected in
        // handleOrderDetail.
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_order_creation"));
        notifyResponse(callBack, userRestClient.createOrderRequest(createOrderReq));
    }

    @Background
    public void postGoodsPaid(IDataCallBack<Object> callBack, GoodsPaid goodsPaid) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_goods_paid"));
        notifyResponse(callBack, userRestClient.postGoodsPaid(goodsPaid));
    }

    @Background
    public void postWelcomeRed(IDataCallBack<Object> callBack, WelcomeRedReq welcomeRedReq) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Post_welcome_red"));
        notifyResponse(callBack, userRestClient.postWelcomeRed(welcomeRedReq));
    }

    /**
     * Must be called before any WeChat payment: it registers the result receiver and creates and
     * registers wxApi. It returns this so the call can be chained after injection.
     */
    public WalletManager register() {
        registerReceiver();
        // The WeChat app id is read from the same key-based settings as the endpoints.
        String appId = SystemSettingManager.getUrlByKey("WXPay_APPID");
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxApi = WXAPIFactory.createWXAPI(rootActivity, appId, false);
        // 将应用的appId注册到微信
        wxApi.registerApp(appId);
        return this;
    }

    /**
     * Fetches the signed payment data for an order and a method name ("WeChat" or "Alipay" as
     * passed here); launchPayment picks the channel from which field is filled.
     */
    @Background
    public void requestOrderInfo(final IDataCallBack<OrderInfoSign> callBack, long orderId, String orderType) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_order_payinfo"));
        notifyResponse(callBack, userRestClient.getOrderSign(orderId, orderType));
    }

    /**
     * Server-side confirmation of a recharge order for the current user, used by the
     * requestRechargeResult overload that takes a para.
     */
    @Background
    public void requestRechargeResult(IDataCallBack<RechargeResult> callBack, long orderId) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recharge_result"));
        notifyResponse(callBack, userRestClient.requestRechargeResult(UserUtil.getCurrentUserID(), orderId));
    }

    /**
     * Fetches recharge tips for the current user; nothing else in this class uses the result.
     */
    @Background
    public void requestRechargeTips(IDataCallBack<TipsResult> callBack) {
        userRestClient.setRootUrl(SystemSettingManager.getUrlByKey("Get_recharge_tips"));
        notifyResponse(callBack, userRestClient.requestRechargeTips(UserUtil.getCurrentUserID()));
    }

    /**
     * Entry point for a top-up: shows progress, creates a one-item order for the shortfall, then
     * continues in handleOrderDetail.
     */
    public void startRecharge(final BaseActivity context, final RechargePara rechargePara) {
        context.showProgressDialog();
        // The progress dialog stays up through order creation and payment, and error or result
        // handlers close it.
        context.progressBar.setText("充值启动中...");
        CreateOrderReq createOrderReq = new CreateOrderReq();
        createOrderReq.Goods_list = new ArrayList<>();
        OrderInfo rechargeListItem = new OrderInfo();
        rechargeListItem.Goods_id = 1L;
        // The price string gets "*100" appended and is evaluated by Calculator, so "12.5" is sent
        // as "12.5*100"; Long.valueOf needs a plain integer text back, and Math.abs keeps the
        // amount non-negative.
        rechargeListItem.Amount = Math.abs(Long.valueOf(Calculator.conversion(rechargePara.needRechargePrice + "*100")));
        createOrderReq.Goods_list.add(rechargeListItem);
        createOrderReq.ID = UserUtil.getCurrentUserID();
        // On failure the server message is shown only when it is non-empty; an empty one just
        // closes the dialog.
        postCreateOrder(new IDataCallBack<OrderDetailResult>() {
            @Override
            public void onError(int i, String s) {
                context.dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    context.showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(@Nullable OrderDetailResult o) {
                handleOrderDetail(context, rechargePara, o);
            }
        }, createOrderReq);
    }

    /**
     * Resumes an order that already exists, used after the user picks a method; it needs
     * rechargePara.orderId to have been set by handleOrderDetail.
     */
    public void startRechargeWithMethod(final BaseActivity context, final RechargePara rechargePara, final String payType) {
        context.showProgressDialog();
        // Shares launchPayment with the direct path, so the in-flight para and channel choice work
        // the same way.
        requestOrderInfo(new IDataCallBack<OrderInfoSign>() {
            @Override
            public void onError(int i, String s) {
                context.dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    context.showWarnToastLong(s);
                }
            }

            @Override
            public void onSuccess(@Nullable OrderInfoSign orderInfoSign) {
                launchPayment(context, rechargePara, orderInfoSign);
            }
        }, rechargePara.orderId, payType);
    }

    /**
     * Buys an album or tracks from the balance and turns the server's error codes into UI plus a
     * simple code for the caller (600, 602, 615, 616, or 999 for anything else). isBatchBuy
     * suppresses the progress and success dialogs so a batch caller handles them itself.
     */
    public void toBuyAlbumOrTrack(IDataCallBack<RechargeResult> callBack, final com.ximalaya.ting.android.opensdk.model.album.Album album, final String trackIds, final String trackTitle, final boolean isBatchBuy) {
        String albumPrice = PayAlbumUtil.getAlbumPrice(album);

        final int composedPriceType = album.getComposedPriceType();

        AlbumOrderRequest albumOrderRequest = new AlbumOrderRequest();
        // The album id, the paid content and the price are encrypted with SecureUtils before they
        // go into the request.
        albumOrderRequest.Album_id = SecureUtils.encrypt(String.valueOf(album.getId()));
        albumOrderRequest.Album_name = album.getAlbumTitle();
        albumOrderRequest.ID = UserUtil.getCurrentUserID();
        // With price type 2 the paid content is the encrypted album id itself; otherwise it is the
        // encrypted comma-separated track id list.
        albumOrderRequest.Pay_content = composedPriceType == 2 ? albumOrderRequest.Album_id : SecureUtils.encrypt(trackIds);
        albumOrderRequest.Price_type = album.getComposedPriceType();
        albumOrderRequest.Price = SecureUtils.encrypt(albumPrice);

        // In batch mode no progress dialog is shown, and the dismiss calls below then have nothing
        // to close.
        if (!isBatchBuy) {
            rootActivity.showProgressDialog();
        }

        postAlbumBuy(new IDataCallBack<RechargeResult>() {
            @Override
            public void onError(int i, String s) {
                // 600 shows a removed-or-missing toast and reports 600 to the caller.
                if (i == 600) {
                    rootActivity.dismissProgressDialog();
                    rootActivity.showWarnToastLong("待购买内容已下架或不存在");
                    if (callBack != null) {
                        callBack.onError(600, "");
                    }
                } else if (i == 602) {
                    // On 602 the purchase popup is closed and the album is fetched again from the
                    // open SDK; the caller hears 602 only after that fetch ends, whether it
                    // succeeds or fails.
                    BuyAlbumOrTrackPopWindow.toggleCloseWindow();
                    long albumId = album.getId();
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ids", String.valueOf(albumId));
                    // The ids parameter holds the single album id as text, so at most one album is
                    // expected back and only index 0 is used.
                    CommonRequest.batchGetPaidAlbum(params, new IDataCallBack<BatchAlbumList>() {
                        @Override
                        public void onError(int i, String s) {
                            rootActivity.dismissProgressDialog();
                            if (!TextUtils.isEmpty(s)) {
                                rootActivity.showWarnToastLong(s);
                            }
                            if (callBack != null) {
                                callBack.onError(602, "");
                            }
                        }

                        @Override
                        public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                            rootActivity.dismissProgressDialog();
                            rootActivity.showWarnToastLong("价格发生变化，请重新下单！");
                            // The refreshed album is posted with EVENT_ALBUM_PRICE_CHANGE so
                            // listening screens can update their price; an empty list gets a
                            // system error toast instead.
                            if (batchAlbumList != null && batchAlbumList.getAlbums() != null && !batchAlbumList.getAlbums().isEmpty()) {
                                Album serverAlbum = batchAlbumList.getAlbums().get(0);
                                CCXEvent event = CCXEvent.GeneralEvent.EVENT_ALBUM_PRICE_CHANGE;
                                Message message = Message.obtain();
                                message.obj = serverAlbum;
                                event.setMessage(message);
                                EventBus.getDefault().post(event);

                            } else {
                                rootActivity.showWarnToastLong("系统错误，请稍后再试");
                            }
                            if (callBack != null) {
                                callBack.onError(602, "");
                            }
                        }
                    });
                } else if (i == 615) {
                    // 615 closes progress and reports to the caller before showing a dialog that
                    // points the user to content already bought.
                    rootActivity.dismissProgressDialog();
                    if (callBack != null) {
                        callBack.onError(615, "");
                    }
                    new CCXDialog(rootActivity, null, R.drawable.icon_text_known, "您已经购买过了，无需重复购买！您可以进入电台右上角“已购”功能中进行收听", true).show();
                } else if (i == 616) {
                    // 616 shows a toast about parts already owned and reports 616.
                    rootActivity.dismissProgressDialog();
                    rootActivity.showWarnToastLong("本次购买的部分内容以前买过，无需重复购买！");
                    if (callBack != null) {
                        callBack.onError(616, "");
                    }
                } else if (!TextUtils.isEmpty(s)) {
                    // Any other code with server text shows that text and reports 999; without
                    // text it just reports 999.
                    rootActivity.dismissProgressDialog();
                    rootActivity.showWarnToastLong(s);
                    if (callBack != null) {
                        callBack.onError(999, "");
                    }
                } else {
                    rootActivity.dismissProgressDialog();
                    if (callBack != null) {
                        callBack.onError(999, "");
                    }
                }
            }

            @Override
            public void onSuccess(@Nullable RechargeResult rechargeResult) {

                // On success the popup closes in both modes; only the success dialog depends on
                // isBatchBuy.
                rootActivity.dismissProgressDialog();
                //隐藏窗口
                BuyAlbumOrTrackPopWindow.toggleCloseWindow();

                //弹框提示购买成功
                if (!isBatchBuy) {
                    // The dialog text is built from the same album, trackIds and title that were
                    // bought.
                    showPurchaseSuccessDialog(album, trackIds, trackTitle);
                }

                //更新购买状态
                PayAlbumUtil.updatePlayerPayStatus(rootActivity, album, trackIds);

                //回调
                if (callBack != null) {
                    // The caller's callback runs last, after the player's paid status was updated
                    // for these tracks.
                    callBack.onSuccess(rechargeResult);
                }
            }
        }, albumOrderRequest);
    }

    /**
     * Runs once after injection so every request from the shared client goes through
     * restErrorHandler.
     */
    @AfterInject
    void setupRestErrorHandler() {
        userRestClient.setRestErrorHandler(restErrorHandler);
    }

    /**
     * Base class hook that answers with the bound activity.
     */
    @Override
    Activity getActivity() {
        return rootActivity;
    }

    /**
     * Asks the server to confirm a recharge and routes the outcome by rechargeTo: an event for the
     * waiting page, a toast, a retry dialog, or the pending album purchase. delayRequestCount
     * counts the user's retries and starts at 0 from onRechargeSucceeded.
     */
    public void requestRechargeResult(final RechargePara rechargePara, final int delayRequestCount) {
        // Any exception from setting the progress text is printed and ignored, so the confirmation
        // request still goes out.
        try {
            rootActivity.progressBar.setText("充值结果验证中...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.requestRechargeResult(new IDataCallBack<RechargeResult>() {
            @Override
            public void onError(int i, String s) {
                // The progress dialog closes before any branch, so the retry dialog replaces it.
                rootActivity.dismissProgressDialog();

                //不走重试
                if (RechargePara.RECHARGE_FREE_WALL == rechargePara.rechargeTo) {
                    // RECHARGE_FREE_WALL types only show the server message and are never retried.
                    rootActivity.showWarnToastLong(s);
                    return;
                }

                //支付结果未确认时可重试
                if (rechargePara.rechargeTo != 6
                        && i == Constants.CCX_ERROR_CODE_PAYMENT_UNCONFIRMED
                        && delayRequestCount < Constants.CCX_EVENT_TRY_COUNT) {
                    //直接走对应页面的回调
                    if (rechargePara.rechargeTo == 9) {
                        // For an unconfirmed type 9 payment the page's event is posted at once
                        // instead of asking the user to retry, so the page decides what to do.
                        EventBus.getDefault().post(rechargeEvent(rechargePara));
                        finishPaymentActivities();
                    } else {
                        // Three-way dialog: retry with the count raised by one, open customer
                        // service chat, or give up. For example, a first retry arrives here with
                        // count 1 and stops offering retries once the count reaches
                        // CCX_EVENT_TRY_COUNT.
                        CCXDialog dialog = new CCXDialog(rootActivity, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.text_positive) {
                                    // Each retry raises the count, so repeated unconfirmed replies
                                    // end in the plain error dialog below.
                                    requestRechargeResult(rechargePara, delayRequestCount + 1);
                                } else if (v.getId() == R.id.text_menu_item) {
                                    //联系客服
                                    Intent intent = new Intent();
                                    // Opens the agent service chat aimed at the fixed contact
                                    // target and closes the payment screens.
                                    intent.setClass(rootActivity, AgentServiceActivity_.class);
                                    ChatTarget chatTarget = new ChatTarget();
                                    chatTarget.IDFromPage = Constants.FROM_PAGE_CONTACT_US;
                                    chatTarget.Name = "";
                                    chatTarget.ID = Constants.COAOER_ID;
                                    chatTarget.Photo = "";
                                    intent.putExtra(Constants.BUNDLE_KEY_CHAT_TARGET_PARA, chatTarget);
                                    rootActivity.startActivity(intent);
                                    finishPaymentActivities();
                                } else if (v.getId() == R.id.text_show_false) {
                                    //走对应页面的回调
                                    if (rechargePara.rechargeTo == 11) {
                                        // Giving up still posts the event for video gifts (type
                                        // 11); every other type just closes the payment screens.
                                        EventBus.getDefault().post(rechargeEvent(rechargePara));
                                        finishPaymentActivities();
                                    } else {
                                        finishPaymentActivities();
                                    }
                                }
                            }
                        }, R.drawable.icon_dialog_button_unsure, getLoadingMessage(rechargePara.rechargeTo), true);
                        // Back and outside touches are disabled, so the user must pick one of the
                        // three actions.
                        dialog.setSupportBackKey(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // The button labels are retry, contact service and wait; the message text
                        // comes from getLoadingMessage for this type.
                        dialog.setDoubleButton(R.string.retry, R.string.concat_service, R.string.title_waiting);
                        dialog.show();
                    }

                } else {
                    // Both branches show the server message in a dialog; they differ only in the
                    // CCXDialog constructor used.
                    if (!rootActivity.isActivityIsPause()) {
                        showMessageDialog(rootActivity, s);
                    } else {
                        new CCXDialog(rootActivity, null, R.drawable.icon_text_known, s, true).show();
                    }
                    //走对应页面的回调
                    if (10 == rechargePara.rechargeTo) {
                        // Type 10 posts its event even on failure, so its page is always told the
                        // flow ended.
                        EventBus.getDefault().post(rechargeEvent(rechargePara));
                        finishPaymentActivities();
                    }
                }

            }

            @Override
            public void onSuccess(@Nullable RechargeResult rechargeResult) {
                // Progress is closed first; the branches below only decide who is told and which
                // screens close.
                rootActivity.dismissProgressDialog();
                //礼品支付等直接返回
                if (rechargePara.rechargeTo == 11
                        || RechargePara.RECHARGE_FREE_WALL == rechargePara.rechargeTo
                        || (RechargePara.RECHARGE_WELCOME_RED == rechargePara.rechargeTo
                        && rechargeResult != null
                        && rechargeResult.Remind != null
                        && !TextUtils.isEmpty(rechargeResult.Recharge_description))) {
                    // Video gifts, free wall, and a welcome red result carrying a Remind and a
                    // description go straight to the waiting page and close all three recharge
                    // screens.
                    EventBus.getDefault().post(rechargeEvent(rechargePara));
                    finishPaymentActivities();
                } else {
                    if (rechargePara.rechargeTo == 7
                            || rechargePara.rechargeTo == 6
                            || 8 == rechargePara.rechargeTo
                            || 9 == rechargePara.rechargeTo
                            || 10 == rechargePara.rechargeTo) {
                        //直接走对应页面的回调
                        EventBus.getDefault().post(rechargeEvent(rechargePara));
                        // Here RechargeSuccessActivity is not closed, unlike
                        // finishPaymentActivities; only the amount and payment screens close.
                        if (rootActivity instanceof RechargeAmountActivity
                                || rootActivity instanceof FMPaymentActivity) {
                            rootActivity.finish();
                        }
                    } else {
                        //提示兑换结果
                        rootActivity.showTipsToastLong(getConversionResult(rechargeResult, rechargePara));
                        // The exchange result toast is shown before the screens close, so it stays
                        // visible over the previous page.
                        if (rootActivity instanceof RechargeAmountActivity
                                || rootActivity instanceof FMPaymentActivity) {
                            rootActivity.finish();
                        }
                        //充值成功后继续购买专辑或声音，结果交给充值结果页
                        if (rechargePara.rechargeTo == 1) {
                            // For type 1 the album or track purchase that needed the top-up is
                            // retried from the stored para, with the success dialog enabled.
                            toBuyAlbumOrTrack(new IDataCallBack<RechargeResult>() {
                                @Override
                                public void onSuccess(@Nullable RechargeResult buyResult) {
                                    // The purchase result is posted as EVENT_PAY_SUCCESS; errors
                                    // are left to the UI handling inside toBuyAlbumOrTrack.
                                    CCXEvent event = CCXEvent.GeneralEvent.EVENT_PAY_SUCCESS;
                                    Message message = Message.obtain();
                                    message.obj = buyResult;
                                    event.setMessage(message);
                                    EventBus.getDefault().post(event);
                                }

                                @Override
                                public void onError(int i, String s) {
                                }
                            }, rechargePara.album, rechargePara.trackIds, rechargePara.trackName, false);
                        }
                    }
                }
            }
        }, rechargePara.orderId);
    }


    /**
     * The server's description of the exchange, else a plain success text.
     */
    final String getConversionResult(RechargeResult rechargeResult, RechargePara rechargePara) {
        // A null result or an empty description both fall back to the fixed success text.
        return rechargeResult != null && !TextUtils.isEmpty(rechargeResult.Recharge_description)
                ? rechargeResult.Recharge_description : "兑换成功";
    }

    /**
     * The event that tells the page waiting on a recharge of this kind that it went through,
     * carrying the para; a kind no page waits on is posted as the para itself.
     */
    static Object rechargeEvent(RechargePara para) {
        // Indexed by rechargeTo, so for example 4 gives EVENT_RECHARGE_TO_FLOWER_SUCCESS and 11
        // gives EVENT_RECHARGE_TO_VIDEO_GIFT; slots 0, 1 and 3 are null.
        CCXEvent.GeneralEvent[] events = {null, null, CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_REWARD_SUCCESS, null,
                CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_FLOWER_SUCCESS, CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_CARD_SUCCESS,
                CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_GOODS_SUCCESS, CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_COUPONS,
                CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_BUY_PROP, CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_RED_SUCCESS,
                CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_VALIDATE_USER, CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_VIDEO_GIFT};
        // Out-of-range values and the null slots, such as types 1 and 3, return the para itself,
        // which EventBus then posts as a plain object.
        if (para.rechargeTo < 0 || para.rechargeTo >= events.length || events[para.rechargeTo] == null) {
            return para;
        }
        // The message is stored on the shared enum constant, so it replaces whatever message that
        // constant carried before.
        Message message = Message.obtain();
        message.obj = para;
        events[para.rechargeTo].setMessage(message);
        return events[para.rechargeTo];
    }

    /**
     * Waiting text for the unconfirmed-payment dialog: type 2 gets its own text, 4 and 5 share
     * another, and every other type gets the default.
     */
    final String getLoadingMessage(int rechargeTo) {
        String message = "购买中...";
        if (2 == rechargeTo) {
            message = "赞赏中...";
        } else if (4 == rechargeTo
                || 5 == rechargeTo) {
            message = "积分兑换中...";
        }
        return message;
    }


}
