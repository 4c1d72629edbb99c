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

public final class XXZManagerActivity_
  extends XXZManagerActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beansHolder_ = new HashMap();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    xxzManager = XXZManager_.getInstance_(this, null);
    readExtras_();
  }

  public static XXZManagerActivity_.IntentBuilder_ intentBuilder(Context context) {
    return new XXZManagerActivity_.IntentBuilder_(context);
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
    setContentView(R.layout.activity_xxz_manager);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    View.OnClickListener entryListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        XXZManagerActivity_.this.openEntry(view);
      }

    };
    for (int id : new int[] {R.id.modifyInfo, R.id.manageAdmins, R.id.transferGroup, R.id.banList, R.id.allMembers, R.id.lifeRecord, R.id.bountyLog, R.id.topList, R.id.deleteManage}) {
      View entry = hasViews.internalFindViewById(id);
      if (entry != null) {
        entry.setOnClickListener(entryListener);
      }
    }
    afterViews();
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
      if (extras_.containsKey("groupId")) {
        groupId = extras_.getLong("groupId");
      }
    }
  }

  public static class IntentBuilder_
    extends ActivityIntentBuilder<XXZManagerActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, XXZManagerActivity_.class);
    }

    public XXZManagerActivity_.IntentBuilder_ groupId(long groupId) {
      return super.extra("groupId", groupId);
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
