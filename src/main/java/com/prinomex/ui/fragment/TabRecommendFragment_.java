/*
 * Subclass of TabRecommendFragment that does its AndroidAnnotations wiring. onCreate injects the
 * LastHourRecommendManager and MineManager, and onCreateView inflates fragment_of_new_friend when
 * the parent returns no view. onViewCreated binds recyclerView and refreshLayout, and
 * onDestroyView clears both again. Instances come from builder(), which
 * TabRecommendFragment.newInstance uses, so these overrides run.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.LastHourRecommendManager_;
import com.prinomex.manager.MineManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabRecommendFragment_ extends TabRecommendFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_ = super.onCreateView(inflater, container, savedInstanceState);
        if (view_ == null) {
            view_ = inflater.inflate(R.layout.fragment_of_new_friend, container, false);
        }
        contentView_ = view_;
        return view_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The refresh layout is looked up under R.id.refresh, an id that differs from the field
        // name.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ registers on it, then restores the
        // previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        TabRecommendFragment_.super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here, before onActivityCreated, where setupRecyclerView needs both
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        recyclerView = null;
        // Both view fields stay null until the next onCreateView and onViewCreated run.
        refreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both managers are created with the host activity and this fragment before super.onCreate
        // runs, so they exist by onActivityCreated.
        lastHourManager = LastHourRecommendManager_.getInstance_(getActivity(), this);
        mineManager = MineManager_.getInstance_(getActivity(), this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null for a class that was never stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static TabRecommendFragment_.Builder builder() {
        return new TabRecommendFragment_.Builder();
    }

    public static class Builder
        extends FragmentBuilder<TabRecommendFragment_.Builder, TabRecommendFragment> {


        @Override
        public TabRecommendFragment build() {
            TabRecommendFragment_ fragment_ = new TabRecommendFragment_();
            // Attaches args so any values set on the builder reach the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
