/*
 * Concrete TabXXZFragment created through Builder. It supplies XXZManager and QuitAppActionManager
 * in onCreate and binds the views of activity_group_index into the base fields. View binding runs
 * after onViewCreated through a per-instance OnViewChangedNotifier, which also attaches the
 * category ListView's item click handler. onDestroyView clears the views, so they hold values only
 * between those two points.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.XXZManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabXXZFragment_
        extends TabXXZFragment implements BeanHolder, HasViews, OnViewChangedListener {

	private View rootView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	/**
	 * Bean cache keyed by class. getBean returns null for a class that was never put.
	 */
	private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

	public static TabXXZFragment_.Builder builder() {
		return new TabXXZFragment_.Builder();
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		xxzManager = XXZManager_.getInstance_(getActivity(), this);
		quitAppManager = QuitAppActionManager_.getInstance_(getActivity(), this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getBean(Class<T> clazz) {
		return (T) beans_.get(clazz);
	}

	@Override
	public <T> void putBean(Class<T> clazz, T bean) {
		beans_.put(clazz, bean);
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
		// Swaps in this instance's notifier around init_ and the base onCreate, so that
		// registerOnViewChangedListener(this) lands on it. The previous notifier is restored
		// afterwards.
		final OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier_);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView_ = super.onCreateView(inflater, container, savedInstanceState);
		// Inflates the layout itself when the base class supplies no view.
		if (rootView_ == null) {
			rootView_ = inflater.inflate(R.layout.activity_group_index, container, false);
		}
		return rootView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// After these are cleared, the fragment's view fields stay null until a later
		// onViewChanged binds them again.
		rootView_ = null;
		listView = null;
		refreshLayout = null;
		recyclerView = null;
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each lookup returns null once the root view is gone, since internalFindViewById checks
		// rootView_ first.
		listView = (ListView) hasViews.internalFindViewById(R.id.listView);
		lineView = hasViews.internalFindViewById(R.id.v_line);
		refreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
		recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
		{
			AdapterView<?> view = listView;
			// The click wiring forwards only the position to onCategoryItemClick, and it is
			// skipped when the ListView is absent.
			if (view!= null) {
				AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						TabXXZFragment_.this.onCategoryItemClick(position);
					}
				}
				;
				view.setOnItemClickListener(listener);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding happens here, after the base onViewCreated, when rootView_ from onCreateView is
		// already set.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static class Builder
			extends FragmentBuilder<TabXXZFragment_.Builder, TabXXZFragment> {

		@Override
		public TabXXZFragment build() {
			// The args collected by FragmentBuilder become the new fragment's arguments.
			TabXXZFragment_ fragment_ = new TabXXZFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
