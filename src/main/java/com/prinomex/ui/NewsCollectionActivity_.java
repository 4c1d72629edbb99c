/*
 * Adds the wiring around NewsCollectionActivity: onCreate creates the error handler, adapter and
 * REST client and reads the extras before the parent's onCreate runs. It then inflates the layout,
 * which makes onViewChanged bind the views, hook item clicks and call initCollectionViews. The
 * three request methods are rerouted onto BackgroundExecutor and the three result methods onto the
 * main thread, so a load runs on a worker and its response reaches onFavourLoaded on the UI
 * thread. IntentBuilder_ writes the title and type extras that readIntentExtras reads back.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.NewsNoticeAdapterBean;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsCollectionActivity_
    extends NewsCollectionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during initComponents; the setContentView overrides fire
     * it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Everything that initCollectionViews uses (errorHandler, adapter, title, userMethod) is set
     * here, before super.onCreate and before the layout is inflated.
     */
    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        adapter = NewsNoticeAdapterBean.create(this, null);
        NewsSettingManager_.getInstance_(this);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Copies title and type only when their keys are present; called at creation and again from
     * setIntent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("type")) {
                type = extras_.getInt("type");
            }
        }
    }

    public static NewsCollectionActivity_ .IntentBuilder_ intent(Context context) {
        return new NewsCollectionActivity_ .IntentBuilder_(context);
    }

    /**
     * Builds the intent from a support fragment, so startForResult returns the result to that
     * fragment.
     */
    public static NewsCollectionActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new NewsCollectionActivity_ .IntentBuilder_(fragment);
    }

    /**
     * Runs the parent's clearAllFavourites as a background task. Any Throwable is passed to the
     * default uncaught-exception handler instead of being dropped.
     */
    void clearAllFavourites() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsCollectionActivity_.super.clearAllFavourites ();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Queues the parent's result handler on the main thread, with no delay, using the captured
     * response and news.
     */
    void onCancelFavourResult(final Response<Object> response, final News news) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsCollectionActivity_.super.onCancelFavourResult(response, news);
            }

        }, 0);
    }

    /**
     * Moves the clear-all result onto the main thread, where the parent clears the list and may
     * finish the activity.
     */
    void onClearAllResult(final Response<Object> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsCollectionActivity_.super.onClearAllResult(response);
            }

        }, 0);
    }

    /**
     * Because the parent's loadFavourNews calls this override, every page response reaches the
     * parent's handler on the main thread.
     */
    void onFavourLoaded(final Response<NewsCollectionsResult> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsCollectionActivity_.super.onFavourLoaded(response);
            }

        }, 0);
    }

    /**
     * Runs the single-item cancel request off the main thread, with the same Throwable forwarding
     * as the other background tasks.
     */
    void cancelFavourite(final News news) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsCollectionActivity_.super.cancelFavourite (news);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Used at start-up and for each footer pull; the parent's version does the blocking REST call
     * on the worker thread.
     */
    void loadFavourNews() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsCollectionActivity_.super.loadFavourNews ();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    /**
     * The notifier is swapped in before initComponents so that registration lands on it, and the
     * previous one is restored after the parent's onCreate. The later setContentView still
     * notifies viewChangedNotifier_ directly.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_news_notices);
    }

    /**
     * Binds the four views and makes taps open the detail screen, assuming the adapter holds News
     * items. initCollectionViews runs last so that every field is set.
     */
    public void onViewChanged(HasViews hasViews) {
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
        refreshBackground = hasViews.internalFindViewById(R.id.refreshBg);
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    openNewsDetail(((News) adapterView.getAdapter().getItem(position)));
                }

            });
        }
        initCollectionViews();
    }

    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsCollectionActivity_ .IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsCollectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Launches from the fragment's activity and keeps the fragment so that results are
            // routed back to it.
            super(fragment.getActivity(), NewsCollectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        public NewsCollectionActivity_ .IntentBuilder_ withTitle(String title) {
            return ((NewsCollectionActivity_ .IntentBuilder_) super.extra("title", title));
        }

        public NewsCollectionActivity_ .IntentBuilder_ withType(int type) {
            return ((NewsCollectionActivity_ .IntentBuilder_) super.extra("type", type));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
