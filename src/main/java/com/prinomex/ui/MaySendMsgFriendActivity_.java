/*
 * Subclass that performs the injection and view binding declared on MaySendMsgFriendActivity, and
 * the class actually started. onCreate installs its own view-change notifier while init_ obtains
 * xxzManager and suggestAdapter and reads the extras. After super.onCreate it restores the
 * previous notifier, then sets the layout. That fires onViewChanged, which binds the four views
 * and then calls initAfterViews, starting the member load. The feed id travels under the key ofId,
 * written by withOfId and read into feedId by readExtras_.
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
import com.prinomex.ui.adapter.BanSearchAdapterFactory;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MaySendMsgFriendActivity_ extends MaySendMsgFriendActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registrations made in init_ go to this activity's notifier; the previous static notifier
        // is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged and hence initAfterViews, so it must follow init_, which supplies
        // xxzManager and suggestAdapter.
        setContentView(R.layout.activity_xxz_ban);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        suggestAdapter = BanSearchAdapterFactory.create(this, null);
        readExtras_();
    }

    /**
     * Each variant notifies the listener, so views are rebound however the layout is set.
     */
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * A replacement intent updates feedId only if it carries ofId.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * feedId keeps its default of 0 when the ofId key is absent.
     */
    private void readExtras_() {
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("ofId")) {
                feedId = args_.getLong("ofId");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        usernameInput = ((AutoCompleteTextView) hasViews.internalFindViewById(R.id.username));
        formView = hasViews.internalFindViewById(R.id.form);
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        // Runs only after all four views are assigned.
        initAfterViews();
    }

    public static MaySendMsgFriendActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new MaySendMsgFriendActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MaySendMsgFriendActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MaySendMsgFriendActivity_.class);
        }

        /**
         * Stored under ofId, the key that readExtras_ reads into feedId.
         */
        public MaySendMsgFriendActivity_.IntentBuilder_ withOfId(long ofId) {
            return super.extra("ofId", ofId);
        }

        /**
         * Prefers the support fragment, then the framework fragment, then the context as an
         * activity. From a context that is not an activity it starts without returning a result.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
