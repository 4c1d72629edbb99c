/*
 * Subclass that fills GroupAllMembersActivity's fields. Its onCreate installs a notifier, takes
 * the XXZManager_ instance and reads the groupId extra before super.onCreate, then sets the
 * activity_article_fans layout. Setting the layout triggers onViewChanged, which binds
 * recyclerView, refreshLayout and emptyView and then calls init, so the first page is requested
 * right after the views exist. IntentBuilder_ writes groupId under the key that readIntent reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupAllMembersActivity_ extends GroupAllMembersActivity implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    manager = XXZManager_.getInstance_(this, null);
    readIntent();
  }

  /**
   * Only groupId is read. Without it, groupId keeps 0 or its previous value, and that value is
   * what getGroupMembers receives.
   */
  private void readIntent() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("groupId")) {
        groupId = extras_.getLong("groupId");
      }
    }
  }

  @Override
  public <T> T getBean(Class<T> tClass) {
    return ((T) (beans_.get(tClass)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    // The previous notifier is restored before the layout is set. The binding still runs because
    // setContentView notifies this instance's own notifier directly.
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    setContentView(R.layout.activity_article_fans);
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

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntent();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
    refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
    emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
    // init runs once per setContentView call, and onCreate sets the layout once, so the list is
    // built and the first page requested once.
    init();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static GroupAllMembersActivity_.IntentBuilder_ intentBuilder(Context context) {
    return new GroupAllMembersActivity_.IntentBuilder_(context);
  }

  @Override
  public <T> void putBean(Class<T> tClass, T bean) {
    beans_.put(tClass, bean);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GroupAllMembersActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, GroupAllMembersActivity_.class);
    }

    /**
     * Uses the same key as readIntent; a launch that never calls this leaves the extra absent.
     */
    public GroupAllMembersActivity_.IntentBuilder_ groupId(long groupId) {
      return super.extra("groupId", groupId);
    }

    /**
     * Launch order is support fragment, platform fragment, Activity, then any other context. With
     * a non-Activity context, requestCode is ignored and no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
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
