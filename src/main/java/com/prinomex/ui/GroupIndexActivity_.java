/*
 * Extends GroupIndexActivity with dependency injection, view binding and a way to start it.
 * onCreate makes this activity's own notifier the current one while init_ registers this activity
 * as its listener and sets both manager fields, runs the parent onCreate, and then restores the
 * previous notifier. Setting the layout then calls onViewChanged, which binds four views, attaches
 * the list's click handler and runs afterViews. The static intent() returns a builder whose
 * startForResult prefers a support fragment, then a platform fragment, then an Activity context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupIndexActivity_
  extends GroupIndexActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

  /**
   * Each setContentView overload notifies this after the content is replaced, so the view fields
   * are rebound and afterViews runs again on every call, not only the first.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * getBean returns null for any class that was never stored with putBean.
   */
  private final Map<Class<?>, Object> beansHolder_ = new HashMap();

  private void init_(Bundle savedInstanceState) {
    // Registers with whichever notifier is current, so onCreate must install
    // onViewChangedNotifier_ before calling init_.
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The managers are set before super.onCreate runs, so the parent's onCreate can already use
    // them.
    xxzManager = XXZManager_.getInstance_(this, null);
    quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
  }

  public static GroupIndexActivity_.IntentBuilder_ intent(Context context) {
    return new GroupIndexActivity_.IntentBuilder_(context);
  }

  @Override
  public <T$ extends Object> T$ getBean(Class<T$> beanClass) {
    return (T$) beansHolder_.get(beanClass);
  }

  @Override
  public<T extends View> T internalFindViewById(int id) {
    // The cast is unchecked, so a view of the wrong type fails only where the result is assigned;
    // a missing id yields null.
    return (T)findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // replaceNotifier returns the notifier it displaces, and the next restore keeps this one
    // current only during init_ and super.onCreate.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Setting the layout fires onViewChanged through the overridden setContentView, which binds
    // the views and calls afterViews.
    setContentView(R.layout.activity_group_index);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    categoryList = hasViews.internalFindViewById(R.id.listView);
    emptyView = hasViews.internalFindViewById(R.id.v_line);
    swipeRefresh = hasViews.internalFindViewById(R.id.refresh);
    recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
    {
      AdapterView view = ((AdapterView) categoryList);
      // If the layout has no listView, the click listener is skipped rather than failing.
      if (view!= null) {
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {


          @Override
          public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            // Only the position is forwarded; the parent, view and id are dropped.
            GroupIndexActivity_.this.onCategoryClick(position);
          }

        }
        );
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
    // The notification comes after super so that findViewById already sees the new content.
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

  public static class IntentBuilder_
    extends ActivityIntentBuilder<GroupIndexActivity_.IntentBuilder_>
  {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GroupIndexActivity_.class);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // A support fragment wins over a platform fragment, which wins over the context; the
      // support-fragment call passes no options bundle.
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
            // A non-Activity context cannot receive a result, so the request code is dropped here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

  }

}
