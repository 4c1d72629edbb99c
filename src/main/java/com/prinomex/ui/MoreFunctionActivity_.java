/*
 * Subclass that wires MoreFunctionActivity's annotated members. During onCreate it installs its
 * own notifier, registers itself and gets the CustomFunctionManager, then restores the earlier
 * notifier and sets the layout. Every setContentView overload notifies listeners, so onViewChanged
 * binds gridView and runs setupFunctionGrid. getBean and putBean keep a map keyed by class, and
 * IntentBuilder_ starts this activity from a fragment, an activity or a plain context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.ui.custom.LineGridView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MoreFunctionActivity_ extends MoreFunctionActivity
implements BeanHolder, HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier is swapped in before init_ so that its registration lands here, and swapped
		// back after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		// functionManager already exists when the base onCreate runs.
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Set after the notifier is restored; the override below fires onViewChanged, which needs
		// gridView from this layout before the adapter is attached.
		setContentView(R.layout.activity_more_function);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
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

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		functionManager = CustomFunctionManager_.getInstance_(this, null);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// If R.id.gridView is missing, gridView stays null and setupFunctionGrid fails at
		// setAdapter.
		gridView = ((LineGridView) hasViews.internalFindViewById(R.id.gridView));
		setupFunctionGrid();
	}

	@Override
	public <T> T getBean(Class<T> clazz) {
		return ((T)beans_.get(clazz));
	}
	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	public static IntentBuilder_ intentBuilder(Context context) {
		return new IntentBuilder_(context);
	}

	public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

		private Fragment fragment_;
		private androidx.fragment.app.Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, MoreFunctionActivity_.class);
		}
		
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// Tries the support fragment first (without lastOptions), then the framework fragment,
			// then an activity context via ActivityCompat. Any other context can only start the
			// activity, without a result.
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

}
