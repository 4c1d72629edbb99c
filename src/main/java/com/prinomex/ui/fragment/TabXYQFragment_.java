/*
 * Concrete TabXYQFragment built through Builder. onCreate supplies four managers: share, new user,
 * quit app and custom function. After onViewCreated, the views of fragment_xyq_list are bound into
 * the base fields through a per-instance OnViewChangedNotifier. scrollToTopAndRefresh is routed to
 * the UI thread. onDestroyView clears the root and the bound fields, so they hold views only while
 * the view exists.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.ShareManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabXYQFragment_
        extends TabXYQFragment implements BeanHolder, HasViews, OnViewChangedListener {

	private View rootView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bean cache keyed by class. getBean returns null for a class that was never put.
	 */
	private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

	public static TabXYQFragment_.Builder builder() {
		return new TabXYQFragment_.Builder();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		shareManager = ShareManager_.getInstance_(getActivity(), this);
		newUserManager = NewUserManager_.getInstance_(getActivity(), this);
		quitAppActionManager = QuitAppActionManager_.getInstance_(getActivity(), this);
		customFunctionManager = CustomFunctionManager_.getInstance_(getActivity(), this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T>T getBean(Class<T> clazz) {
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
	}

	@Override
	void scrollToTopAndRefresh() {
		// Hands the base implementation to UiThreadExecutor with an empty id and zero delay, so
		// the base body runs on the UI thread whichever thread calls this.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				TabXYQFragment_.super.scrollToTopAndRefresh();
			}
		}, 0L);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		if (rootView_ == null) {
			return null;
		}
		return (T) rootView_.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Temporarily installs this instance's notifier around init_ and the base onCreate, so
		// that the listener registration in init_ targets it.
		final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates fragment_xyq_list itself when the base class supplies no view.
		if (rootView_ == null) {
			rootView_ = inflater.inflate(R.layout.fragment_xyq_list, container, false);
		}
		return rootView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		rootView_ = null;
		// Every bound field is nulled along with the root, so code that touches them after the
		// view is destroyed sees null.
		recyclerView = null;
		refreshIcon = null;
		guideArrow = null;
		maskView = null;
		rootView = null;
		swipeRefreshLayout = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
		refreshIcon = (ImageView) hasViews.internalFindViewById(R.id.refreshBtn);
		guideArrow = (ImageView) hasViews.internalFindViewById(R.id.tips_refresh);
		TextView txtEmpty = (TextView) hasViews.internalFindViewById(R.id.empty);
		maskView = hasViews.internalFindViewById(R.id.bottom_btn);
		// rootView is a base field separate from rootView_. It gets the R.id.refresh_layout view,
		// while swipeRefreshLayout gets R.id.refresh.
		rootView = hasViews.internalFindViewById(R.id.refresh_layout);
		swipeRefreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// View binding runs only after the base onViewCreated has finished.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class Builder
			extends FragmentBuilder<TabXYQFragment_.Builder, TabXYQFragment> {

		@Override
		public TabXYQFragment build() {
			TabXYQFragment_ fragment_ = new TabXYQFragment_();
			// Carries the builder's args into the new instance, which is returned as the base
			// type.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
