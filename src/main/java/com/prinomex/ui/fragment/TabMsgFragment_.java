/*
 * Subclass of TabMsgFragment that does its AndroidAnnotations wiring. onCreate injects the
 * PrivateMsgManager, and onCreateView inflates fragment_msg_list when the parent returns no view.
 * onViewCreated binds listView from R.id.listview, and onDestroyView clears it again. Instances
 * come from builder(), which TabMsgFragment.newInstance uses, so these overrides run.
 */
package com.prinomex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prinomex.R;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.ui.custom.SwipeListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabMsgFragment_ extends TabMsgFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * This fragment's own notifier: init_ registers the fragment on it, and onViewCreated fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view_ = super.onCreateView(inflater, container, savedInstanceState);
        if (view_ == null) {
            view_ = inflater.inflate(R.layout.fragment_msg_list, container, false);
        }
        contentView_ = view_;
        return view_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this fragment's notifier so the registration in init_ lands on it, then
        // restores the previous notifier once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        TabMsgFragment_.super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so listView is bound before onActivityCreated
        // uses it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With listView null, TabMsgFragment.onDataChanged returns early until a new view is
        // created.
        contentView_ = null;
        listView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(getActivity(), this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static TabMsgFragment_.Builder builder() {
        return new TabMsgFragment_.Builder();
    }

    public static class Builder
        extends FragmentBuilder<TabMsgFragment_.Builder, TabMsgFragment> {


        @Override
        public TabMsgFragment build() {
            TabMsgFragment_ fragment_ = new TabMsgFragment_();
            // Attaches args so any values set on the builder reach the fragment.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
