/*
 * Extends the goods list screen so that its setup, threading and launch extras are wired up
 * through AndroidAnnotations. onCreate injects the error handler and REST client and copies the
 * intent extras into inherited fields. setContentView then notifies onViewChanged, which binds the
 * list and empty-hint views and calls initPage. fetchGoods runs the inherited loader on a
 * background executor, and onGoodsLoaded hops back to the UI thread, so a loader that calls
 * onGoodsLoaded reaches the views on the main thread. IntentBuilder_ writes the same extra keys
 * that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GoodsFromServer;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopMainPage;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CCXGoodsListActivity_
		extends CCXGoodsListActivity
		implements BeanHolder, HasViews, OnViewChangedListener {

	/**
	 * Per-activity notifier; only listeners registered while it is the current notifier during
	 * onCreate receive its view-change calls.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	private void init_(Bundle savedInstanceState) {
		// Registers with whichever notifier is current, which onCreate has just set to
		// onViewChangedNotifier_, so onViewChanged fires on later setContentView calls.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
		// Extras are read before super.onCreate, so the inherited fields already hold the launch
		// values when the base class's onCreate runs.
		readIntentExtras();
		userService = new UserMethod_(this);
	}

	/**
	 * Copies each extra that is present into its field. A key that is absent leaves the field's
	 * earlier value, and a null bundle changes nothing, which matters when setIntent calls this
	 * again.
	 */
	private void readIntentExtras() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ == null) {
			return;
		}
		if (extras_.containsKey("divisionId")) {
			// read but not kept
			extras_.getInt("divisionId");
		}
		if (extras_.containsKey("keyword")) {
			searchKeyword = extras_.getString("keyword");
		}
		if (extras_.containsKey("divisionName")) {
			category = extras_.getString("divisionName");
		}
		if (extras_.containsKey("arrayList")) {
			// Expects the list stored by withArrayList; the element type is not checked by the
			// cast, so a list of another element type would only fail when an element is used.
			presetGoods = ((ArrayList<GoodsFromServer>) extras_.getSerializable("arrayList"));
		}
		if (extras_.containsKey("name")) {
			selectedIds = extras_.getString("name");
		}
		if (extras_.containsKey("isFromOrderConfirm")) {
			isMallMode = extras_.getBoolean("isFromOrderConfirm");
		}
	}

	public static CCXGoodsListActivity_.IntentBuilder_ intentBuilder(Context context) {
		return new CCXGoodsListActivity_.IntentBuilder_(context);
	}

	@Override
	void onGoodsLoaded(final Response<ShopMainPage> response) {
		// Posts the inherited handler to the main thread with no delay, so the background loader
		// can pass the response straight in.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				CCXGoodsListActivity_.super.onGoodsLoaded(response);
			}
		}, 0L);
	}

	@Override
	void fetchGoods() {
		// Runs the inherited fetch off the main thread; any Throwable is handed to the default
		// uncaught-exception handler instead of being lost inside the executor task.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
			@Override
			public void execute() {
				try {
					CCXGoodsListActivity_.super.fetchGoods();
				} catch (Throwable e) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
				}
			}
		});
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Installs this activity's notifier only for init_ and super.onCreate, then restores the
		// previous one.
		OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
		// Inflating the layout triggers notifyViewChanged, which runs onViewChanged and so
		// initPage after injection and extras are in place.
		setContentView(R.layout.activity_ccx_goods_list);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		goodsList = ((RecyclerView) hasViews.internalFindViewById(R.id.listview));
		emptyHint = ((TextView) hasViews.internalFindViewById(R.id.empty));
		initPage();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView overload rebinds the views and runs initPage again, because
		// notifyViewChanged reaches onViewChanged every time.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		readIntentExtras();
	}

	/**
	 * Builds an explicit intent for this activity; each with method stores one extra under the key
	 * that readIntentExtras looks for.
	 */
	public static class IntentBuilder_
			extends ActivityIntentBuilder<CCXGoodsListActivity_.IntentBuilder_> {

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, CCXGoodsListActivity_.class);
		}

		public CCXGoodsListActivity_.IntentBuilder_ withArrayList(ArrayList<GoodsFromServer> arrayList) {
			return super.extra("arrayList", arrayList);
		}

		public CCXGoodsListActivity_.IntentBuilder_ withDivisionName(String divisionName) {
			return super.extra("divisionName", divisionName);
		}

		public CCXGoodsListActivity_.IntentBuilder_ withFromOrderConfirm(boolean fromOrderConfirm) {
			return super.extra("isFromOrderConfirm", fromOrderConfirm);
		}

		public CCXGoodsListActivity_.IntentBuilder_ withKeyword(String keyword) {
			return super.extra("keyword", keyword);
		}

		public CCXGoodsListActivity_.IntentBuilder_ withName(String name) {
			return super.extra("name", name);
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (fragment_ != null) {
					fragment_.startActivityForResult(intent, requestCode, lastOptions);
				} else {
					if (context instanceof Activity) {
						ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
					} else {
						context.startActivity(intent, lastOptions);
					}
				}
			}
			return new PostActivityStarter(context);
		}
	}

	@Override
	public <T> T getBean(Class<T> beanClass) {
		// Returns null for a class never stored; the cast relies on putBean having stored an
		// instance of that class, and a second putBean for the same class replaces the first.
		return (T) beanMap.get(beanClass);
	}

	@Override
	public <T> void putBean(Class<T> beanClass, T bean) {
		beanMap.put(beanClass, bean);
	}

	private final Map<Class<?>, Object> beanMap = new HashMap<>();
}
