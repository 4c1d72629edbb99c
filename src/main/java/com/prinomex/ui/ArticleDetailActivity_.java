/*
 * Extends ArticleDetailActivity by filling its manager fields, reading intent extras into its
 * fields, binding its views and offering a builder for launch intents. In onCreate, init_ runs
 * before super.onCreate while this activity's notifier is swapped in, so the listener
 * registration, the managers and the extras are ready first. After the layout is set, each
 * setContentView overload notifies that notifier, which calls onViewChanged to look up the views
 * and then call load(). IntentBuilder_ writes the same extra keys that loadIntentExtras_ reads.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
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

import com.prinomex.R;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.ArticleBgConfigManager_;
import com.prinomex.manager.ArticleReadStatusManager_;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.ReadTimeManager_;
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public final class ArticleDetailActivity_ extends ArticleDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so swapping in this
        // activity's own notifier ties the listener to it; restoring the previous one afterwards
        // leaves that shared notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the parent's onCreate already sees the managers and
        // extras.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which leads to onViewChanged and then to
        // load().
        setContentView(R.layout.activity_news_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        readTimeManager = ReadTimeManager_.getInstance_(this);
        // The returned instance is not stored in any field.
        NewsSettingManager_.getInstance_(this);
        bgConfigManager = ArticleBgConfigManager_.getInstance_(this);
        readStatusManager = ArticleReadStatusManager_.getInstance_(this, null);
        loadIntentExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so views are bound whichever way content is set.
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

    // Returns null for a class with no stored bean; the cast holds only if entries came through
    // putBean, which ties each value to its class key.
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    public <T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has that type; findViewById gives null when the
        // id is absent from the layout.
        likeIcon = ((ImageView) hasViews.internalFindViewById(R.id.favour));
        rewardTipIcon = ((ImageView) hasViews.internalFindViewById(R.id.hands));
        commentCountText = ((TextView) hasViews.internalFindViewById(R.id.commentNum));
        replyHintText = ((TextView) hasViews.internalFindViewById(R.id.favourNum));
        commentBar = hasViews.internalFindViewById(R.id.bottom);
        shareCountText = ((TextView) hasViews.internalFindViewById(R.id.shareNum));
        commentText = ((TextView) hasViews.internalFindViewById(R.id.commentText));
        commentIcon = ((ImageView) hasViews.internalFindViewById(R.id.commentIcon));
        // Called last so load() sees all the view fields already assigned.
        load();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads extras for the new intent; a key missing from it leaves the earlier field value
        // untouched.
        super.setIntent(newIntent);
        loadIntentExtras_();
    }

    private void loadIntentExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        // With no extras bundle at all, every field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey("data")) {
                listData = ((XYQListData) extras_.getSerializable("data"));
            }
            if (extras_.containsKey("isFromArticleReply")) {
                fromList = extras_.getBoolean("isFromArticleReply");
            }
            if (extras_.containsKey("isMyAnonyArticle")) {
                isOuterOpen = extras_.getBoolean("isMyAnonyArticle");
            }
            if (extras_.containsKey("fromCommentPageLevel")) {
                mode = extras_.getInt("fromCommentPageLevel");
            }
        }
    }

    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast, so a wrong target type fails with ClassCastException where the result is
        // used.
        return ((T) findViewById(id));
    }

    public static ArticleDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new ArticleDetailActivity_.IntentBuilder_(context);
    }

    public static ArticleDetailActivity_.IntentBuilder_ fragmentIntentBuilder(Fragment supportFragment) {
        return new ArticleDetailActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ArticleDetailActivity_.IntentBuilder_>
    {

        private Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder_(Context context) {
            super(context, ArticleDetailActivity_.class);
        }

        /**
         * The fragment's activity becomes the context, and the fragment itself is kept so
         * startForResult can launch through it and the result comes back to that fragment.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ArticleDetailActivity_.class);
            supportFragment = fragment;
        }

        public ArticleDetailActivity_.IntentBuilder_ withData(XYQListData data) {
            // These key strings must match the ones loadIntentExtras_ checks, or the value is
            // never read; for example, withFromArticleReply(true) sets fromList to true.
            return super.extra("data", data);
        }

        public ArticleDetailActivity_.IntentBuilder_ withFromCommentPageLevel(int mode) {
            return super.extra("fromCommentPageLevel", mode);
        }

        public ArticleDetailActivity_.IntentBuilder_ withFromArticleReply(boolean isFromList) {
            return super.extra("isFromArticleReply", isFromList);
        }

        public ArticleDetailActivity_.IntentBuilder_ withMyAnonyArticle(boolean isOuter) {
            return super.extra("isMyAnonyArticle", isOuter);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the launchers in order: support fragment, framework fragment, activity
            // context, then any other context; in the last case startActivity is used and
            // requestCode is dropped, so no result is returned.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context used for launching.
            return new PostActivityStarter(context);
        }

    }

}
