/*
 * Generated subclass that builds HWTokenManager instances, injects their REST service and error
 * handler, and runs submitToken on a background thread. Each getInstance_ call makes a new
 * instance and injects it at once. configureService runs after both fields are set, and rebind
 * does the same for a new context. Throwables from the background task go to the thread's default
 * uncaught-exception handler.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.HWToken;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class HWTokenManager_
		extends HWTokenManager
{

	private Context context;
	private Object rootFragment;

	private HWTokenManager_(Context context) {
		this.context = context;
		injectDependencies();
	}

	private HWTokenManager_(Context context, Object rootFragment) {
		this.context = context;
		this.rootFragment = rootFragment;
		injectDependencies();
	}

	public static HWTokenManager_ getInstance_(Context context) {
		return new HWTokenManager_(context);
	}

	public static HWTokenManager_ getInstance_(Context context, Object rootFragment) {
		return new HWTokenManager_(context, rootFragment);
	}

	private void injectDependencies() {
		restErrorHandler = CCXRestErrorHandler_.getInstance_(context, rootFragment);
		userService = new UserMethod_(context);
		// Called last, because it needs both the service and the error handler already assigned.
		configureService();
	}

	public void rebind(Context context) {
		this.context = context;
		injectDependencies();
	}

	@Override
	public void submitToken(final HWToken data) {
		// Runs the parent's call with no delay and no serial name, so the caller returns before
		// the request is sent.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					HWTokenManager_.super.submitToken(data);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

}
