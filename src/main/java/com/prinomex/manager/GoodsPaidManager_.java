/*
 * Generated subclass that builds GoodsPaidManager instances, fills in their injected fields, and
 * moves the annotated methods onto the right threads. Each factory call makes a new instance and
 * injects it at once. createOrder and requestCouponDetail run the parent's code through
 * BackgroundExecutor, and onOrderCreated runs it through UiThreadExecutor. A caller still has to
 * call init afterwards, because nothing here sets baseActivity or walletManager.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinomex.bean.CouponDetail;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopOrderRequest;
import com.prinomex.bean.ShopOrderResult;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class GoodsPaidManager_
		extends GoodsPaidManager
{

	private Context context;
	private Object rootFragment;

	private GoodsPaidManager_(Context context) {
		this.context = context;
		injectDependencies();
	}

	private GoodsPaidManager_(Context context, Object rootFragment) {
		this.context = context;
		this.rootFragment = rootFragment;
		injectDependencies();
	}

	public static GoodsPaidManager_ getInstance_(Context context) {
		return new GoodsPaidManager_(context);
	}

	public static GoodsPaidManager_ getInstance_(Context context, Object rootFragment) {
		return new GoodsPaidManager_(context, rootFragment);
	}

	/**
	 * The root activity is only assigned when the context is an Activity; otherwise it stays null
	 * and a warning is logged.
	 */
	private void injectDependencies() {
		restErrorHandler = CCXRestErrorHandler_.getInstance_(context, rootFragment);
		if (context instanceof Activity) {
			rootActivity = ((Activity) context);
		} else {
			Log.w("GoodsPaidManager_", "Due to Context class " + context.getClass().getSimpleName()
					+ ", the @RootContext Activity won't be populated");
		}
		// This fresh service has no error handler until init attaches one.
		userService = new UserMethod_(context);
	}

	@Override
	void onOrderCreated(final Response<ShopOrderResult> result, final boolean hasEnoughMoneyInWallet, final String prepayID, final String shopping_ID) {
		// The parent's code is posted to the main thread with no delay, so its toasts and dialogs
		// are safe to touch.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				GoodsPaidManager_.super.onOrderCreated(result, hasEnoughMoneyInWallet, prepayID, shopping_ID);
			}
		}, 0L);
	}

	@Override
	void createOrder(final boolean isEnough, final String prepayID, final ShopOrderRequest request, final String shopping_ID) {
		// The task has an empty id, no delay and no serial name, so it is not queued behind other
		// tasks.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GoodsPaidManager_.super.createOrder(isEnough, prepayID, request, shopping_ID);
				} catch (Throwable e) {
					// Anything the parent throws is passed to the thread's default
					// uncaught-exception handler instead of being lost on the worker thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Rebinding replaces the REST service and error handler, so init has to be called again to
	 * reattach the handler.
	 */
	public void rebind(Context context) {
		this.context = context;
		injectDependencies();
	}

	@Override
	public void requestCouponDetail(final IDataCallBack<CouponDetail> callBack, final String couponCodeID) {
		// The coupon lookup runs in the background, and any Throwable is forwarded in the same way
		// as in createOrder.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GoodsPaidManager_.super.requestCouponDetail(callBack, couponCodeID);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
