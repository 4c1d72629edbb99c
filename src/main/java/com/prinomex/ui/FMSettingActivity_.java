/*
 * Subclass that AndroidAnnotations binds to the FMSettingActivity layout, finding its views and
 * hooking up their clicks before the parent's afterViews runs. onCreate puts this class's notifier
 * in place so init_ registers the activity as its listener, then puts the previous notifier back.
 * setContentView then notifies that listener, and onViewChanged fills the view fields, attaches
 * the end-time click listener and calls afterViews. That order matters: afterViews reads every
 * view field, so it must not run before the lookups. IntentBuilder_ starts the activity from a
 * context, activity or fragment.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class FMSettingActivity_
		extends FMSettingActivity
		implements BeanHolder, HasViews, OnViewChangedListener {
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	private final Map<Class<?>, Object> classAttributes = new HashMap<>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The listener registration in init_ goes into whichever notifier is current, so it must
		// run while this instance's notifier is in place. Restoring the previous one keeps outer
		// objects unaffected.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Runs after super.onCreate and through the overriding method, which fires
		// notifyViewChanged and in turn onViewChanged.
		setContentView(R.layout.activity_radio_time_setting);
	}
	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}
	@Override
	public <T> T getBean(Class<T> bean) {
		// Unchecked cast of whatever putBean stored; returns null for a class never stored.
		return (T) classAttributes.get(bean);
	}
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Each setContentView variant notifies, so a later call looks up the views again and
		// reruns afterViews.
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
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}
	@Override
	public void onViewChanged(HasViews hasViews) {
		// The field timeLayout is bound to the id time_layout, not to an id matching the field
		// name.
		timeLayout = hasViews.internalFindViewById(R.id.time_layout);
		autoSwitch = (ImageView) hasViews.internalFindViewById(R.id.autoSwitch);
		notSeePayAlbumSwitch = (ImageView) hasViews.internalFindViewById(R.id.notSeePayAlbum);
		displayNotifySwitch = (ImageView) hasViews.internalFindViewById(R.id.displayNotifySwitch);
		endTime = (TextView) hasViews.internalFindViewById(R.id.endTime);
		// Skips the listener when the layout has no endTime view, avoiding a null dereference.
		if (endTime != null) {
			endTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					onEndTimeClick();
				}
			});
		}
		afterViews();
	}
	public static FMSettingActivity_.IntentBuilder_ intentBuilder(Context context) {
		return new FMSettingActivity_.IntentBuilder_(context);
	}
	@Override
	public <T> void putBean(Class<T> beanClass, T bean) {
		classAttributes.put(beanClass, bean);
	}
	public static class IntentBuilder_ extends ActivityIntentBuilder<FMSettingActivity_.IntentBuilder_> {
		private Fragment fragment_;
		private androidx.fragment.app.Fragment supportFragment_;
		public IntentBuilder_(Context context) {
			super(context, FMSettingActivity_.class);
		}
		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (supportFragment_ != null) {
				supportFragment_.startActivityForResult(intent, requestCode);
			} else if (fragment_ != null) {
				fragment_.startActivityForResult(intent, requestCode, lastOptions);
			} else {
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent, lastOptions);
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
