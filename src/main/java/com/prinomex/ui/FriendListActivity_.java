/*
 * Subclass of FriendListActivity that injects the message manager and list view through the
 * AndroidAnnotations runtime. onCreate installs this instance's notifier, registers itself and
 * fetches PrivateMsgManager before the base onCreate runs, then inflates activity_friend_list.
 * That inflation passes through the setContentView overrides, which trigger onViewChanged to bind
 * the list and call initData, so the friend request starts only once the list exists.
 * IntentBuilder_ starts this subclass and carries no extras of its own.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.PrivateMsgManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FriendListActivity_
    extends FriendListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload; it reaches this activity because init_ registers
     * while it is the installed notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean; an unknown class yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Obtained before super.onCreate so that initData can issue its request as soon as views
        // are bound.
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
    }

    public static FriendListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new FriendListActivity_.IntentBuilder_(context);
    }

    public static FriendListActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new FriendListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration in init_ attach to this instance's notifier, and
        // restoring the previous one afterwards keeps other objects from registering here.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call leads to onViewChanged and so to initData; every later setContentView call
        // repeats that binding and the request.
        setContentView(R.layout.activity_friend_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout id is "listview" while the field is listView; the cast fails if that id is
        // bound to another widget type.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        initData();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast of whatever was stored under the class key.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The result is cast to the caller's expected view type.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FriendListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FriendListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Dispatch order: support fragment, framework fragment, Activity context, then plain
            // startActivity. Only the last path drops requestCode, so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
