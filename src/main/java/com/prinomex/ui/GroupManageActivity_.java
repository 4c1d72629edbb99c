/*
 * Extends GroupManageActivity with injection, intent-extra reading and a builder that starts it.
 * init_ runs under this activity's own notifier before the parent onCreate, setting the manager
 * and reading "groupDetail" and "isTransfer" from the intent. Setting the layout then calls
 * onViewChanged, which binds the recycler and refresh views and runs setupViews. The builder's
 * groupDetail() and isTransfer() write the keys that readExtras_ reads, and startForResult picks a
 * support fragment, a platform fragment or the context, in that order.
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

import com.prinomex.R;
import com.prinomex.bean.GroupDetail;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupManageActivity_
  extends GroupManageActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beansHolder_ = new HashMap();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    manager = XXZManager_.getInstance_(this, null);
    // The extras are read before super.onCreate and before the layout is set, so setupViews
    // already has groupDetail and transferMode.
    readExtras_();
  }

  public static GroupManageActivity_.IntentBuilder_ intent(Context context) {
    return new GroupManageActivity_.IntentBuilder_(context);
  }

  @Override
  public <T$ extends Object> T$ getBean(Class<T$> beanClass) {
    return (T$) beansHolder_.get(beanClass);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    return (T)findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // This call triggers onViewChanged, which builds the list and loads the admins.
    setContentView(R.layout.activity_article_fans);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    refreshLayout = hasViews.internalFindViewById(R.id.refresh);
    TextView emptyView = hasViews.internalFindViewById(R.id.empty);
    // Each call creates a new adapter in setupList, so replacing the content discards the old list
    // state.
    setupViews();
  }

  @Override
  public <T$ extends Object> void putBean(Class<T$> beanClass, T$ bean) {
    beansHolder_.put(beanClass, bean);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Only the fields are refreshed; the list is not reloaded for the new intent.
    readExtras_();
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

  private void readExtras_() {
    final Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("isTransfer")) {
        // The extra key is "isTransfer" while the field is transferMode; the builder's
        // isTransfer() writes this key.
        transferMode = extras_.getBoolean("isTransfer");
      }
      if (extras_.containsKey("groupDetail")) {
        // The stored value is read back as a Serializable and cast, so it must be a GroupDetail.
        groupDetail = ((GroupDetail) extras_.getSerializable("groupDetail"));
      }
    }
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<GroupManageActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GroupManageActivity_.class);
    }

    public GroupManageActivity_.IntentBuilder_ groupDetail(GroupDetail groupDetail) {
      return super.extra("groupDetail", groupDetail);
    }

    public GroupManageActivity_.IntentBuilder_ isTransfer(boolean isTransfer) {
      return super.extra("isTransfer", isTransfer);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Same precedence: support fragment, then platform fragment, then the context, which drops
      // the request code if it is not an Activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
