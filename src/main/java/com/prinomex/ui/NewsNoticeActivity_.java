/*
 * Binds NewsNoticeActivity to the AndroidAnnotations runtime. It creates the beans and the REST
 * client before the parent's onCreate, looks up the views and the item-click listener when a
 * layout is set, and then runs initViews68. Methods marked for background work are routed through
 * BackgroundExecutor, and the result handlers through the main thread, each calling the parent
 * implementation. onCreate swaps in this instance's view-change notifier while the beans are
 * created and restores the previous one afterwards; each setContentView overload notifies the
 * listeners so the views get bound.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.NewsNoticeResult;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.NewsNoticeAdapter_;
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

public final class NewsNoticeActivity_
  extends NewsNoticeActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Receives listener registrations during init_ and fires onViewChanged whenever a content view
   * is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Class-keyed storage for the BeanHolder contract; a later put for the same class replaces the
   * earlier value.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Listeners registered before the restore below go to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // Beans and the REST client are in place before super.onCreate runs, so the parent's creation
    // code can use them.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Setting the layout here fires onViewChanged, which binds the views and then calls
    // initViews68.
    setContentView(R.layout.activity_news_notices);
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
    restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    adapter = NewsNoticeAdapter_.getInstance_(this, null);
    newsSettingManager = NewsSettingManager_.getInstance_(this);
    // Each activity gets its own REST client instance, whose root URL the parent changes before
    // every request.
    userMethod = new UserMethod_(this);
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
    pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
    listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
    refreshBg = ((View) hasViews.internalFindViewById(R.id.refreshBg));
    emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
    // The click listener is attached only when the list view exists in the layout; each click
    // passes the adapter item at the clicked position, cast to News, to onNoticeClick.
    if (listView!= null) {
      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          onNoticeClick(((News) parent.getAdapter().getItem(position)));
        }

      });
    }
    // Called last so every view field used by the setup is already bound.
    initViews68();
  }

  public static NewsNoticeActivity_.IntentBuilder_ intent(Context context) {
    return new NewsNoticeActivity_.IntentBuilder_(context);
  }

  @Override
  void loadOldNotices() {
    // Runs the parent's request on a BackgroundExecutor thread with an empty id and serial and no
    // delay. Anything thrown is passed to the default uncaught-exception handler instead of being
    // lost on the worker thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewsNoticeActivity_.super.loadOldNotices();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void onCancelAttentionResult(final Response<Object> result, final News news) {
    // Posts the parent handler to the main thread, since it touches the adapter and the progress
    // dialog.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewsNoticeActivity_.super.onCancelAttentionResult(result, news);
      }

    }, 0);
  }

  @Override
  void onSetAllReadResult(final Response<Object> response) {
    // Delivers the mark-all-read response on the main thread, where the parent dismisses the
    // dialog and reopens the refresh view.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewsNoticeActivity_.super.onSetAllReadResult(response);
      }

    }, 0);
  }

  @Override
  public void onNoticeListLoaded(final Response<NewsNoticeResult> result) {
    // The loaded list reaches the adapter, the empty view and the pull-to-refresh view only on the
    // main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewsNoticeActivity_.super.onNoticeListLoaded(result);
      }

    }, 0);
  }

  @Override
  void onOldNoticesLoaded(final Response<NewsNoticeResult> result) {
    // Footer completion and the appending of older items happen on the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        NewsNoticeActivity_.super.onOldNoticesLoaded(result);
      }

    }, 0);
  }

  @Override
  void doCancelAttention(final News news) {
    // Same background routing as loadOldNotices; the parent method is synchronized on the
    // activity, so it waits for any other request that is setting the root URL.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewsNoticeActivity_.super.doCancelAttention(news);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void loadNoticeList() {
    // Header refreshes and new-notice events both reach the parent loader through this background
    // task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewsNoticeActivity_.super.loadNoticeList();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void setAllNewsRead() {
    // The mark-all-read request also runs off the main thread, with errors reported to the default
    // handler.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


      @Override
      public void execute() {
        try {
          NewsNoticeActivity_.super.setAllNewsRead();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Builder for launching this screen; it adds no extras of its own.
   */
  public static class IntentBuilder_
    extends ActivityIntentBuilder<NewsNoticeActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, NewsNoticeActivity_.class);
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
