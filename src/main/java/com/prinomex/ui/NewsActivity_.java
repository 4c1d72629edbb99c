/*
 * Adds the wiring around NewsActivity: onCreate installs a private view-change notifier, fills the
 * adapter and manager fields and reads the launch extras before the parent's onCreate runs. It
 * then inflates the layout, and each setContentView overload fires the notifier so that
 * onViewChanged binds the views, hooks list clicks and calls afterViews. loadData,
 * refreshNoticeButton and onNewsLoaded are rerouted so that the parent's versions run as tasks
 * queued on the main thread. IntentBuilder_ writes the same extra keys that readIntentExtras looks
 * for, so the two must change together.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ToolItem;
import com.prinomex.dao.News;
import com.prinomex.manager.NewsManager_;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.ShareManager_;
import com.prinomex.ui.adapter.ManagedNewsAdapter;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsActivity_
    extends NewsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered while it is the current notifier; the setContentView
     * overrides fire it after every layout change.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store filled only through putBean; getBean returns null for a class that
     * was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Runs while viewChangedNotifier_ is current, so the registration attaches this activity to
     * that notifier and not to the one that was current before. The fields are set here so they
     * already exist when the parent's onCreate runs.
     */
    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        newsAdapter = ManagedNewsAdapter.create(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
        newsManager = NewsManager_.getInstance_(this, null);
        newsSettingManager  = NewsSettingManager_.getInstance_(this);
        readIntentExtras();
    }

    /**
     * Copies an extra only when its key is present, so an absent key leaves the field at its
     * earlier value. It is called from initComponents and again from setIntent.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isFirstOpen")) {
                extras_.getBoolean("isFirstOpen");
            }
            if (extras_.containsKey("currentChannel")) {
                channelName = extras_.getString("currentChannel");
            }
            if (extras_.containsKey("extraTitle")) {
                title = extras_.getString("extraTitle");
            }
            if (extras_.containsKey("toolItem")) {
                // The cast throws ClassCastException if some other Serializable was stored under
                // this key.
                toolItem = ((ToolItem) extras_.getSerializable("toolItem"));
            }
            if (extras_.containsKey("type")) {
                newsType = extras_.getInt("type");
            }
            if (extras_.containsKey("isFromShortCut")) {
                extras_.getBoolean("isFromShortCut");
            }
        }
    }

    /**
     * Entry point for launching: chain the with methods, then start or startForResult.
     */
    public static NewsActivity_ .IntentBuilder_ intent(Context context) {
        return new NewsActivity_ .IntentBuilder_(context);
    }

    /**
     * Queues the parent's loadData on the main thread with no delay, so background callers may use
     * it; the caller does not wait for it to finish.
     */
    void loadData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsActivity_.super.loadData();
            }

        }, 0);
    }

    /**
     * Same main-thread rerouting as loadData, applied to the parent's refreshNoticeButton.
     */
    void refreshNoticeButton() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsActivity_.super.refreshNoticeButton();
            }

        }, 0);
    }

    /**
     * channelPosition is final so the queued task can carry it into the parent's onNewsLoaded.
     */
    public void onNewsLoaded(final int channelPosition) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsActivity_.super.onNewsLoaded(channelPosition);
            }

        }, 0);
    }

    public<T >T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    /**
     * Unchecked cast: if the view has a different type, the ClassCastException appears where the
     * caller assigns the result.
     */
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    /**
     * The order matters: the notifier is swapped in before initComponents so that registration
     * lands on it, and the old one is restored after the parent's onCreate. setContentView still
     * reaches onViewChanged afterwards, because the overrides call viewChangedNotifier_ directly.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_health_news);
    }

    /**
     * A view id that is missing from the layout leaves its field null. afterViews is called last,
     * so every field is already bound when it runs.
     */
    public void onViewChanged(HasViews hasViews) {
        curtainView = ((CurtainView) hasViews.internalFindViewById(R.id.curtainView));
        loadingView = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        refreshHintView = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        hintLayout = hasViews.internalFindViewById(R.id.refresh_layout);
        newsListView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        refreshLogo= hasViews.internalFindViewById(R.id.refreshBg);
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        if (newsListView!= null) {
            newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Assumes the adapter holds News items; any other item type throws
                    // ClassCastException here.
                    onNewsItemClick(((News) adapterView.getAdapter().getItem(position)));
                }

            });
        }
        afterViews();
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
        extends ActivityIntentBuilder<NewsActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsActivity_.class);
        }

        public NewsActivity_.IntentBuilder_ withCurrentChannel(String currentChannel) {
            return ((NewsActivity_.IntentBuilder_) super.extra("currentChannel", currentChannel));
        }

        public NewsActivity_.IntentBuilder_ withExtraTitle(String extraTitle) {
            return ((NewsActivity_.IntentBuilder_) super.extra("extraTitle", extraTitle));
        }

        public NewsActivity_.IntentBuilder_ withIsFirstOpen(boolean isFirstOpen) {
            return ((NewsActivity_.IntentBuilder_) super.extra("isFirstOpen", isFirstOpen));
        }

        public NewsActivity_.IntentBuilder_ withToolItem(ToolItem toolItem) {
            return ((NewsActivity_.IntentBuilder_) super.extra("toolItem", toolItem));
        }

        public NewsActivity_.IntentBuilder_ withType(int type) {
            return ((NewsActivity_.IntentBuilder_) super.extra("type", type));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
