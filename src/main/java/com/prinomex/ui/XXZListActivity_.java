/*
 * Concrete subclass of XXZListActivity that injects its managers, intent extras and views before
 * the list screen runs. onCreate makes this instance's view-change notifier current, injects the
 * ShareManager and XXZManager instances and the extras, calls the base onCreate, restores the
 * earlier notifier and sets the list layout. That setContentView call notifies onViewChanged,
 * which binds the views and calls afterViews. The intent builder writes the same four extra keys
 * that injectExtras_ reads, and scrollToTopAndRefresh is routed to the UI thread.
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
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.XXZManager_;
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

public final class XXZListActivity_ extends XXZListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered while it is current; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> map_ = new HashMap<Class<?>, Object>();

    public XXZListActivity_() {
    }

    private void init_(Bundle savedInstanceState) {
        // Attaches to the notifier that onCreate made current just before calling init_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both managers are assigned before super.onCreate so the base setup can use them.
        shareManager = ShareManager_.getInstance_(this, null);
        xxzManager = XXZManager_.getInstance_(this, null);
        injectExtras_();
    }

    /**
     * Extra keys and field names differ: title fills titleText, manageType fills listType and
     * categoryId fills groupType. A missing key leaves its field unchanged, so an intent without
     * categoryId keeps groupType at zero on a fresh instance.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
            if (extras_.containsKey("title")) {
                titleText = extras_.getString("title");
            }
            if (extras_.containsKey("manageType")) {
                listType = extras_.getInt("manageType");
            }
            if (extras_.containsKey("categoryId")) {
                groupType = extras_.getInt("categoryId");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier in means the listener registered in init_ lands on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call binds the views and runs afterViews, so afterViews sees every injected field.
        setContentView(R.layout.activity_xxz_of_list);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reinjects extras, so groupId, titleText, listType and groupType follow the new intent;
        // nothing is reloaded here.
        injectExtras_();
    }

    public static XXZListActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new XXZListActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up by id, and several ids differ from their field names (refresh_layout
        // fills bottomRightBar, refresh fills swipeRefreshLayout), so renaming a layout id needs a
        // matching change here.
        recyclerView = (RecyclerView) hasViews.internalFindViewById(R.id.recyclerView);
        refreshIcon = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        refreshHintView = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        emptyView = hasViews.internalFindViewById(R.id.empty);
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.empty1));
        bottomLeftBar = hasViews.internalFindViewById(R.id.bottom_btn);
        bottomRightBar = hasViews.internalFindViewById(R.id.refresh_layout);
        swipeRefreshLayout = (SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh);
        // Runs only after every view field above is bound, so afterViews can use any of them.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(final Class<T> clazz) {
        // Returns null for any class never stored with putBean.
        return ((T) map_.get(clazz));
    }

    @Override
    public <T> void putBean(final Class<T> clazz, final T bean) {
        map_.put(clazz, bean);
    }

    @Override
    void scrollToTopAndRefresh() {
        // The superclass body is handed to the UI-thread executor with no delay, so the scroll and
        // refresh run on the main thread whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                XXZListActivity_.super.scrollToTopAndRefresh();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XXZListActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, XXZListActivity_.class);
        }

        /**
         * Written under categoryId and read back into groupType.
         */
        public XXZListActivity_.IntentBuilder_ categoryId(int categoryId) {
            return super.extra("categoryId", categoryId);
        }

        public XXZListActivity_.IntentBuilder_ groupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        /**
         * Written under manageType and read back into listType.
         */
        public XXZListActivity_.IntentBuilder_ manageType(int manageType) {
            return super.extra("manageType", manageType);
        }

        public XXZListActivity_.IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then an Activity context;
            // any other context gets a plain startActivity that ignores the request code.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returns a starter bound to the same context that launched the intent.
            return new PostActivityStarter(context);
        }

    }

}
