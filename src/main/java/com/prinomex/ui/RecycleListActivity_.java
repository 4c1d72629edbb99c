/*
 * Wires RecycleListActivity to AndroidAnnotations at runtime. During onCreate it installs its own
 * OnViewChangedNotifier, injects the three managers and reads the groupId extra, then sets the
 * article-list layout. Each setContentView overload fires the notifier, which calls onViewChanged
 * to bind the view fields and then run initAfterViews, so that method only sees views once a
 * layout is in place. onError and onSuccess are posted to the UI thread before they reach the
 * parent's handlers. The nested intent builder starts the activity and carries groupId as an
 * intent extra.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.XYQList;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XXZManager_;
import com.prinomex.manager.XYQManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RecycleListActivity_
    extends RecycleListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier are
     * told each time the content view is set.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity store behind getBean and putBean, keyed by class; a key never stored yields
     * null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so the registration in init_ attaches to
        // it. The previous notifier is restored after super.onCreate so later registrations
        // elsewhere are not captured.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // Runs before super.onCreate, so the managers and groupId are already set when the
        // parent's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged, which binds the views and calls
        // initAfterViews; this happens after super.onCreate has returned.
        setContentView(R.layout.activity_article_list);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        xxzManager = XXZManager_.getInstance_(this, null);
        levelManager = LevelManager_.getInstance_(this);
        // Reads groupId from the launching intent; if the extra is absent the field keeps its
        // default.
        restloadGroupId();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: whatever putBean stored under this key is returned as is, or null if
        // nothing was stored.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads groupId from the replacement intent; if the new intent has no groupId, the old
        // value is kept.
        restloadGroupId();
    }

    private void restloadGroupId() {
        Bundle extras = getIntent().getExtras();
        if (extras!= null && extras.containsKey("groupId")) {
            // Only overwritten when the key is present, so a caller that omits setGroupId leaves
            // groupId at its default.
            groupId = extras.getLong("groupId");
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // hasViews is this activity, so each lookup goes through findViewById on the current
        // content view; an id missing from the layout leaves its field null.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        // The refresh button is looked up but not kept in a field
        ImageView refreshBtn = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        loadingView = hasViews.internalFindViewById(R.id.bottom_btn);
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        // Called only after every view field above has been assigned.
        initAfterViews();
    }

    @Override
    public void onError(final int status, final String errorMsg) {
        // Posts the parent's onError to the UI thread with no delay, so the callback may be
        // invoked from any thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecycleListActivity_.super.onError(status, errorMsg);
            }

        }, 0L);
    }

    /**
     * Entry point for starting this screen: chain setGroupId on the returned builder, then start
     * it.
     */
    public static RecycleListActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new RecycleListActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onSuccess(final XYQList bean) {
        // Same UI-thread hop as onError, so the parent's onSuccess can touch views safely whatever
        // thread delivered the result.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RecycleListActivity_.super.onSuccess(bean);
            }

        }, 0L);
    }

    /**
     * Builds the intent that targets this class and decides how to launch it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RecycleListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragment1_;

        public IntentBuilder_(Context context) {
            super(context, RecycleListActivity_.class);
        }

        /**
         * Picks the launcher in order: androidx fragment, platform fragment, then the context. The
         * androidx branch passes no options, so lastOptions are dropped there; a non-Activity
         * context cannot receive a result, so it uses startActivity and requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragment1_!= null) {
                fragment1_.startActivityForResult(intent, requestCode);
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

        public RecycleListActivity_.IntentBuilder_ setGroupId(long groupId) {
            // Uses the same "groupId" key that restloadGroupId reads back.
            return super.extra("groupId", groupId);
        }

    }

}
