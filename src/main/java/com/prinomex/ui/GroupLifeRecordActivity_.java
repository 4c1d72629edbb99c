/*
 * Extends GroupLifeRecordActivity with injection, intent-extra reading and a builder that starts
 * it. onCreate runs init_ under this activity's own notifier, so the manager and groupId are set
 * before the parent onCreate. The layout is then set, which calls onViewChanged to bind the tips
 * and table views and run loadRecords. setIntent re-reads the extras, and the builder's groupId()
 * writes the same "groupId" key that readExtras_ reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupLifeRecordActivity_
  extends GroupLifeRecordActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beansHolder_ = new HashMap();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    manager = XXZManager_.getInstance_(this, null);
    // groupId is read here, before the layout is set, so the request that loadRecords sends
    // already carries it.
    readExtras_();
  }

  public static GroupLifeRecordActivity_.IntentBuilder_ intent(Context context) {
    return new GroupLifeRecordActivity_.IntentBuilder_(context);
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
    // This call triggers onViewChanged and therefore the records request, so the network load
    // starts as part of onCreate.
    setContentView(R.layout.activity_group_life_detail);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    tipsView = hasViews.internalFindViewById(R.id.tips);
    tableView = hasViews.internalFindViewById(R.id.table);
    // Runs on every setContentView call, so replacing the content sends a fresh request.
    loadRecords();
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
    // Only the extra is refreshed; records already loaded are not requested again.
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
      // The field is overwritten only when the key is present, so an intent without it keeps the
      // previous value, 0 for a fresh activity.
      if (extras_.containsKey("groupId")) {
        groupId = extras_.getLong("groupId");
      }
    }
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<GroupLifeRecordActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GroupLifeRecordActivity_.class);
    }

    public GroupLifeRecordActivity_.IntentBuilder_ groupId(long groupId) {
      // The key must match the one readExtras_ looks for, or the activity sees groupId 0.
      return super.extra("groupId", groupId);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The same precedence holds: support fragment, then platform fragment, then the context,
      // which drops the request code if it is not an Activity.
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
