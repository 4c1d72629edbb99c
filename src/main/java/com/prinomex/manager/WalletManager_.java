package com.prinomex.manager;

import android.content.Context;
import android.util.Log;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AlbumOrderRequest;
import com.prinomex.bean.BuyPropRequest;
import com.prinomex.bean.CouponExchange;
import com.prinomex.bean.CreateOrderReq;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.GoodsPaid;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.bean.OrderDetailResult;
import com.prinomex.bean.OrderInfoSign;
import com.prinomex.bean.RechargeResult;
import com.prinomex.bean.TipsResult;
import com.prinomex.bean.Wallet;
import com.prinomex.bean.WelcomeRedReq;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class WalletManager_
    extends WalletManager
{

    private Context context_;
    private Object rootFragment_;

    private WalletManager_(Context context) {
        context_ = context;
        init_();
    }

    private WalletManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static WalletManager_ getInstance_(Context context) {
        return new WalletManager_(context);
    }

    public static WalletManager_ getInstance_(Context context, Object rootFragment) {
        return new WalletManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof BaseActivity) {
            rootActivity = ((BaseActivity) context_);
        } else {
            Log.w("WalletManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext BaseActivity won't be populated");
        }
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        userRestClient = new UserMethod_(context_);
        setupRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void queryWxPayResult(final IDataCallBack<Object> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.queryWxPayResult(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getWalletBalance(final IDataCallBack<Wallet> iDataCallBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.getWalletBalance(iDataCallBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void goToAliPay(final String orderInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.goToAliPay(orderInfo);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void handleAlipayResult(final Map<String, String> resultMap) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                WalletManager_.super.handleAlipayResult(resultMap);
            }
        }, 0L);
    }

    @Override
    public void postAlbumBuy(final IDataCallBack<RechargeResult> callBack, final AlbumOrderRequest albumOrderRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postAlbumBuy(callBack, albumOrderRequest);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postBuyPropRequest(final IDataCallBack<GrantFlowerResponse> callBack, final BuyPropRequest buyPropRequest) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postBuyPropRequest(callBack, buyPropRequest);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postCouponExchange(final IDataCallBack<ExchangeResult> callBack, final CouponExchange couponExchange) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postCouponExchange(callBack, couponExchange);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postCreateOrder(final IDataCallBack<OrderDetailResult> callBack, final CreateOrderReq createOrderReq) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postCreateOrder(callBack, createOrderReq);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postGoodsPaid(final IDataCallBack<Object> callBack, final GoodsPaid goodsPaid) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postGoodsPaid(callBack, goodsPaid);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postWelcomeRed(final IDataCallBack<Object> callBack, final WelcomeRedReq welcomeRedReq) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.postWelcomeRed(callBack, welcomeRedReq);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestOrderInfo(final IDataCallBack<OrderInfoSign> callBack, final long orderId, final String orderType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.requestOrderInfo(callBack, orderId, orderType);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRechargeResult(final IDataCallBack<RechargeResult> callBack, final long orderId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.requestRechargeResult(callBack, orderId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestRechargeTips(final IDataCallBack<TipsResult> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    WalletManager_.super.requestRechargeTips(callBack);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
