/*
 * Subclasses XYQSubCommentsActivity to supply its two managers, the reply adapter, the error
 * handler and the user method. It also reads the item, the top comment id and the reply passed in
 * the intent, and binds the pull-to-refresh, list and comment-input views. onCreate swaps in this
 * activity's notifier around init_ and super.onCreate, restores the old one, then inflates the
 * replies layout. Each setContentView overload notifies listeners, so onViewChanged binds the
 * views and calls initData. IntentBuilder_ writes the same three keys that readIntentExtras reads,
 * so the key names in both places must stay in step.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.XYQListData;
import com.prinomex.manager.DeleteXYQManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ReplyListAdapter;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XYQSubCommentsActivity_
    extends XYQSubCommentsActivity
    implements HasViews, OnViewChangedListener, BeanHolder {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Wrapping init_ and super.onCreate in this swap makes the listener registration in init_
    // attach to this activity's notifier.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_news_comment_replies);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    xyqManager = XYQManager_.getInstance_(this, null);
    deleteXYQManager = DeleteXYQManager_.getInstance_(this, null);
    adapter = ReplyListAdapter.getInstance_(this, null);
    restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    // All helpers and extras are set before the layout is inflated, so initData can use them when
    // onViewChanged fires.
    readIntentExtras();
    userMethod = new UserMethod_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifies only after inflation, so the lookups in onViewChanged find the new views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A key missing from the replacement intent leaves the earlier value in its field.
    readIntentExtras();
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

  @Override
  public void onViewChanged(HasViews hasViews) {
    refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
    listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
    commentEdit = ((EditText) hasViews.internalFindViewById(R.id.commentContent));
    // initData runs after all three views are bound. Any further setContentView call binds them
    // again and repeats initData.
    initData();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public <T> T getBean(final Class<T> clazz) {
    // Returns null when no bean was stored for the class.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(final Class<T> clazz, final T bean) {
    beans_.put(clazz, bean);
  }

  private void readIntentExtras() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("xyqListData")) {
        // The cast throws ClassCastException if a different type was stored under this key.
        xyqData = ((XYQListData) extras_.getSerializable("xyqListData"));
      }
      if (extras_.containsKey("firstCommentId")) {
        // The extra is named firstCommentId but is stored in topCommentId; the builder's
        // firstCommentId method writes this key.
        topCommentId = extras_.getLong("firstCommentId");
      }
      if (extras_.containsKey("replyListBean")) {
        // The value is read back as a Serializable, so whatever the builder stored under this key
        // must be serializable.
        replyBean = ((ReplyList.ReplyListBean) extras_.getSerializable("replyListBean"));
      }
    }
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private android.app.Fragment fragment_;
    private Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, XYQSubCommentsActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity is used as the context, so the fragment must already be attached.
      super(fragment.getActivity(), XYQSubCommentsActivity_.class);
      supportFragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment first, then the platform fragment, then an Activity context,
      // then any other context.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is ignored
            // here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ firstCommentId(long firstCommentId) {
      return super.extra("firstCommentId", firstCommentId);
    }

    public IntentBuilder_ replyListBean(ReplyList.ReplyListBean replyListBean) {
      // Stored through the Serializable overload of extra, which matches how readIntentExtras
      // reads it back.
      return super.extra("replyListBean", replyListBean);
    }

    public IntentBuilder_ xyqListData(XYQListData xyqListData) {
      return super.extra("xyqListData", xyqListData);
    }

  }

}
