/*
 * Generated subclass that builds GroupChatManager instances, injects their fields, and runs each
 * request method on a background thread. Each getInstance_ call makes a new instance. The
 * constructor assigns the context, and optionally a fragment, then injects at once. Every
 * overridden request method wraps the parent's call in a BackgroundExecutor task, so callers
 * return immediately and results arrive only through the callback. Throwables raised inside a task
 * go to the thread's default uncaught-exception handler.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinomex.bean.GroupChatAdmin;
import com.prinomex.bean.XYQList;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class GroupChatManager_
		extends GroupChatManager
{

	private Context context;
	private Object rootFragment;

	private GroupChatManager_(Context context) {
		this.context = context;
		injectDependencies();
	}

	private GroupChatManager_(Context context, Object rootFragment) {
		this.context = context;
		this.rootFragment = rootFragment;
		injectDependencies();
	}

	public static GroupChatManager_ getInstance_(Context context) {
		return new GroupChatManager_(context);
	}

	public static GroupChatManager_ getInstance_(Context context, Object rootFragment) {
		return new GroupChatManager_(context, rootFragment);
	}

	/**
	 * The error handler and REST service must both exist before attachErrorHandler runs, which is
	 * why it is called last.
	 */
	private void injectDependencies() {
		restErrorHandler = CCXRestErrorHandler_.getInstance_(context, rootFragment);
		// The root activity is only assigned for an Activity context; otherwise it stays null and
		// a warning is logged.
		if (context instanceof Activity) {
			rootActivity = ((Activity) context);
		} else {
			Log.w("GroupChatManager_", "Due to Context class " + context.getClass().getSimpleName()
					+ ", the @RootContext Activity won't be populated");
		}
		userService = new UserMethod_(context);
		attachErrorHandler();
	}

	@Override
	public void getGroupChatAdmin(final IDataCallBack<GroupChatAdmin> callBack) {
		// The task has an empty id, no delay and no serial name, so it may run alongside other
		// tasks from this manager.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GroupChatManager_.super.getGroupChatAdmin(callBack);
				} catch (Throwable e) {
					// A failure is sent to the default uncaught-exception handler instead of being
					// silently dropped on the worker thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getHistoryTopics(final IDataCallBack<XYQList> callBack, final long chatRoomID) {
		// The same background wrapping is used for the history lookup and forwards both arguments
		// unchanged.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GroupChatManager_.super.getHistoryTopics(callBack, chatRoomID);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void getMayTopTopics(final IDataCallBack<XYQList> callBack) {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GroupChatManager_.super.getMayTopTopics(callBack);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public void postTop(final IDataCallBack<Object> callBack, final long topicID) {
		// Pinning runs in the background like the lookups, so the callback is the only way to
		// learn the outcome.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					GroupChatManager_.super.postTop(callBack, topicID);
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	/**
	 * Rebinding swaps the context and rebuilds the service and error handler, and
	 * attachErrorHandler runs again as part of it.
	 */
	public void rebind(Context context) {
		this.context = context;
		injectDependencies();
	}

}
