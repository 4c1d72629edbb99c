/*
 * Wires NewsDetailActivity to the AndroidAnnotations runtime. It fills the injected managers and
 * the intent extras before the parent's onCreate runs, then binds views and starts loading once a
 * layout is set. onCreate swaps in this instance's view-change notifier while init_ runs, so
 * listeners register with it, then restores the previous notifier and sets the layout. Each
 * setContentView overload fires onViewChanged, which looks up the views and calls load.
 * refreshNewsInfo is pushed onto the main thread, and IntentBuilder_ writes the same extra keys
 * that loadExtras reads.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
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

import com.prinomex.R;
import com.prinomex.bean.BannerNews;
import com.prinomex.manager.NewsManager_;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.ShareManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public final class NewsDetailActivity_
  extends NewsDetailActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  // Collects the listeners registered during init_ and notifies them each time a content view is
  // set, which is what drives onViewChanged.
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  // Backing store for the BeanHolder contract, keyed by bean class; a second put for the same
  // class replaces the first.
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Static swap: listeners registered between here and the restore below attach to this
    // activity's notifier, not to whichever notifier was current before.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Runs before super.onCreate so the managers and extras are already set when the parent
    // class's creation code reads them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Goes through the overridden setContentView, so the view fields are bound and load runs only
    // after this line.
    setContentView(R.layout.activity_news_detail);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    newsManager = NewsManager_.getInstance_(this, null);
    shareManager = ShareManager_.getInstance_(this, null);
    newsSettingManager = NewsSettingManager_.getInstance_(this);
    loadExtras();
  }

  // Each extra is copied only if its key is present, so an intent without a key leaves that field
  // at its previous value rather than resetting it; the keys match those written by
  // IntentBuilder_.
  private void loadExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("extraNews")) {
        bannerNews = ((BannerNews) extras_.getSerializable("extraNews"));
      }
      if (extras_.containsKey("newsId")) {
        newsId = extras_.getLong("newsId");
      }
      if (extras_.containsKey("type")) {
        // The "type" extra fills openMode.
        openMode = extras_.getInt("type");
      }
      if (extras_.containsKey("title")) {
        title = extras_.getString("title");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading on setIntent means a later intent overwrites the fields for the keys it carries
    // and keeps the rest.
    loadExtras();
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
    likeIcon = ((ImageView) hasViews.internalFindViewById(R.id.favour));
    commentCountView = ((TextView) hasViews.internalFindViewById(R.id.commentNum));
    favourCountView = ((TextView) hasViews.internalFindViewById(R.id.favourNum));
    bottomBar = ((View) hasViews.internalFindViewById(R.id.bottom));
    // Loading starts here, only after all four views have been looked up.
    load();
  }

  public static NewsDetailActivity_.IntentBuilder_ intent(Context context) {
    return new NewsDetailActivity_.IntentBuilder_(context);
  }

  @Override
  public void refreshNewsInfo(final boolean reloadUrl) {
    // Hands the parent's refresh to the main thread with no delay and an empty task id, so callers
    // on any thread can request it.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewsDetailActivity_.super.refreshNewsInfo(reloadUrl);
      }

    }, 0);
  }

  // Fluent builder for launching this screen; news, newsId, title and type each store one extra
  // under the key loadExtras expects, e.g. type(2) becomes the "type" extra and then openMode 2 in
  // the started activity.
  public static class IntentBuilder_
    extends ActivityIntentBuilder<NewsDetailActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewsDetailActivity_.class);
    }

    public NewsDetailActivity_.IntentBuilder_ news(BannerNews extra_value) {
      return super.extra("extraNews", extra_value);
    }

    public NewsDetailActivity_.IntentBuilder_ newsId(long extra_value) {
      return super.extra("newsId", extra_value);
    }

    public NewsDetailActivity_.IntentBuilder_ title(String extra_value) {
      return super.extra("title", extra_value);
    }

    public NewsDetailActivity_.IntentBuilder_ type(int extra_value) {
      return super.extra("type", extra_value);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragmentSupport_!= null) {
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
