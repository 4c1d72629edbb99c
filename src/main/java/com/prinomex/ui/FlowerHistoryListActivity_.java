/*
 * Subclass of FlowerHistoryListActivity that supplies its manager, intent extras and views through
 * the AndroidAnnotations runtime before the base class uses them. onCreate installs this
 * activity's own view notifier and registers itself. It then fetches the flower manager and copies
 * the extras into base-class fields, runs the base onCreate, and finally inflates
 * activity_article_list. Inflating goes through the overridden setContentView, which fires
 * onViewChanged to bind views and call initAndLoad, so loading starts only after the views exist.
 * The nested IntentBuilder_ writes the extra keys that readIntentExtras reads, and the two must
 * stay in step.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.FlowerList;
import com.prinomex.manager.FlowerManager_;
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

public final class FlowerHistoryListActivity_
    extends FlowerHistoryListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance: the setContentView overloads fire it, and it reaches the
     * listeners registered while it was the installed notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean store behind getBean and putBean, keyed by class; a class that was never
     * put yields null.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate so that base-class code already sees the manager and the fields
     * filled from extras.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        flowerManager = FlowerManager_.getInstance_(this, null);
        readIntentExtras();
    }

    /**
     * Copies an extra only when its key is present, so a missing key keeps the field's current
     * value. For example, an intent holding only "isOnlySeeCard"=true sets hasCard and leaves
     * isReceived and tipMessage untouched. Key and field names differ: "isGetFlowerList" feeds
     * isReceived and "showMsgWhenDisplay" feeds tipMessage.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isGetFlowerList")) {
                isReceived = ((boolean) extras_.getBoolean("isGetFlowerList"));
            }
            if (extras_.containsKey("isOnlySeeCard")) {
                hasCard = ((boolean) extras_.getBoolean("isOnlySeeCard"));
            }
            if (extras_.containsKey("showMsgWhenDisplay")) {
                tipMessage = extras_.getString("showMsgWhenDisplay");
            }
        }
    }

    public static FlowerHistoryListActivity_.IntentBuilder_ intent(Context context) {
        return new FlowerHistoryListActivity_.IntentBuilder_(context);
    }

    public static FlowerHistoryListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FlowerHistoryListActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With this instance's notifier installed, the static register call inside init_ attaches
        // to it; restoring the previous notifier afterwards keeps later registrations away from
        // this activity.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Runs after the swap is undone, yet still reaches onViewChanged because the override
        // notifies the instance field directly.
        setContentView(R.layout.activity_article_list);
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
        // Re-reads extras whenever the intent is replaced; keys absent from the new intent keep
        // their earlier values.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view is looked up by id and cast to its field type. initAndLoad is called last so
        // that it sees every bound view.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        ImageView refreshBtn = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        loadingView = hasViews.internalFindViewById(R.id.bottom_btn);
        swipeRefreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        initAndLoad();
    }

    @Override
    public void onError(final int code, final String msg) {
        // Hands the call to the main thread with zero delay before delegating, so the base handler
        // can touch views even when the callback arrives on another thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FlowerHistoryListActivity_.super.onError(code, msg);
            }

        }
        , 0L);
    }

    @Override
    public void onSuccess(final FlowerList result) {
        // Same main-thread hand-off as onError, carrying the loaded list to the base handler.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FlowerHistoryListActivity_.super.onSuccess(result);
            }

        }
        , 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast: a value stored under a class is returned as that class's type, and a
        // missing key returns null.
        return ((T) beans_.get(key));
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The caller's expected type drives the cast, so an id bound to a different widget type
        // fails where the result is assigned.
        return ((T) findViewById(id));
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FlowerHistoryListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FlowerHistoryListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in a fixed order: support fragment, then framework fragment,
            // then an Activity context. Any other context falls back to a plain startActivity, so
            // no result arrives for requestCode.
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

        /**
         * Each setter stores an extra under the key that readIntentExtras expects and returns the
         * builder for chaining. For example, hasCard(true) stores "isOnlySeeCard"=true, which the
         * started activity copies into hasCard.
         */
        public FlowerHistoryListActivity_.IntentBuilder_ isGetFlowerList(boolean isGetFlowerList) {
            return super.extra("isGetFlowerList", isGetFlowerList);
        }

        public FlowerHistoryListActivity_.IntentBuilder_ hasCard(boolean hasCard) {
            return super.extra("isOnlySeeCard", hasCard);
        }

        public FlowerHistoryListActivity_.IntentBuilder_ tipMessage(String tipMessage) {
            return super.extra("showMsgWhenDisplay", tipMessage);
        }

    }

}
