/*
 * Subclasses XYQSettingActivity to supply its XYQManager, bind its three toggle images and start
 * the settings load once the views exist. onCreate swaps in this activity's notifier around init_
 * and super.onCreate, so the listener registered in init_ attaches here. It then restores the
 * previous notifier and inflates the layout. Every setContentView overload notifies listeners,
 * which runs onViewChanged to look up the views and call loadSetting. The nested IntentBuilder_
 * makes intents for this class from a context and carries no extras.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XYQSettingActivity_
    extends XYQSettingActivity
    implements HasViews, OnViewChangedListener, BeanHolder {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Both init_ and super.onCreate run while this notifier is installed; the notifier that was
    // active before is put back afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_xyq_setting);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The manager has to be set here, before onViewChanged runs, because loadSetting uses it
    // straight away.
    xyqManager = XYQManager_.getInstance_(this, null);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Fires onViewChanged after inflation, so the lookups find views from the new layout.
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
  public void onViewChanged(HasViews hasViews) {
    desView = ((ImageView) hasViews.internalFindViewById(R.id.des));
    flowerView = ((ImageView) hasViews.internalFindViewById(R.id.flower));
    commentView = ((ImageView) hasViews.internalFindViewById(R.id.comment));
    // loadSetting runs only after all three image fields are assigned, because its callback
    // redraws them. Each later setContentView call binds them again and reloads.
    loadSetting();
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public <T> T getBean(final Class<T> clazz) {
    // Returns null when nothing was stored for the class.
    return (T) beans_.get(clazz);
  }

  @Override
  public <T> void putBean(final Class<T> clazz, final T bean) {
    beans_.put(clazz, bean);
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, XYQSettingActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment first, then the platform fragment, then the context. Only the
      // context constructor exists in this builder.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is not
            // used on this path.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
