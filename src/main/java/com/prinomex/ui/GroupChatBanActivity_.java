/*
 * Prepares a GroupChatBanActivity before the parent's onCreate and binds its views after the
 * layout is set. init_ registers this activity with the notifier, gets xxzManager, builds
 * searchAdapter through ChildAdapterFactory and reads the "type" extra. Setting the layout
 * triggers onViewChanged, which binds four views and then calls initViews41, so the list setup and
 * first load see every field filled. IntentBuilder_ stores type under the same key that
 * readIntentExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;
import com.prinomex.ui.adapter.ChildAdapterFactory;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatBanActivity_ extends GroupChatBanActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this notifier first makes registerOnViewChangedListener in init_ attach to
        // onViewChangedNotifier_; the old one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout runs onViewChanged through the override below, so initViews41 runs at
        // the end of onCreate.
        setContentView(R.layout.activity_xxz_ban);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        // searchAdapter comes from ChildAdapterFactory.create with this activity and null.
        searchAdapter = ChildAdapterFactory.create(this, null);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent without "type" leaves the earlier value, because the field is only assigned
        // when the key is present.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                this.type = extras_.getString("type");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout ids differ from the field names: searchInput is R.id.username and
        // searchContainer is R.id.form, so the layout must keep those ids.
        searchInput = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.username));
        searchContainer = hasViews.internalFindViewById(R.id.form);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        // Called only after all four fields are bound; setupList in it uses recyclerView and
        // refreshLayout right away.
        initViews41();
    }

    public static GroupChatBanActivity_.IntentBuilder_ intent(Context context) {
        return new GroupChatBanActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupChatBanActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatBanActivity_.class);
        }

        @Override
        public GroupChatBanActivity_.IntentBuilder_ type(String type) {
            // Uses the "type" key that readIntentExtras reads, and returns the builder for
            // chaining.
            return super.extra("type", type);
        }


        /**
         * Launchers are tried in order: support fragment, platform fragment, Activity context,
         * then plain startActivity, which gives no result.
         */
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
