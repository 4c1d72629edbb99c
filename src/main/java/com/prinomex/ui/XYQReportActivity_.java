/*
 * Subclasses XYQReportActivity to fill in its helpers, views and intent extras, and to move its
 * report calls onto the right threads. onCreate installs this activity's own notifier. init_ then
 * registers the activity as a view listener and sets the error handler, the user method and the
 * extras. The previous notifier is restored before the layout is inflated. Each setContentView
 * overload fires the notifier, so onViewChanged binds the radio group and check box and then calls
 * initView. sendReport runs the parent's code on a background executor, showReportResult posts the
 * parent's code to the UI thread, and IntentBuilder_ writes the keys that readIntentExtras reads.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

@SuppressLint("InflateParams")
public final class XYQReportActivity_ extends XYQReportActivity
    implements HasViews, OnViewChangedListener, BeanHolder {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The swap must wrap both init_ and super.onCreate so that the listener registered in init_
    // goes to this activity's notifier. Restoring the previous notifier afterwards keeps other
    // objects initialised later from registering here.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Inflating after the restore still reaches onViewChanged, because setContentView notifies
    // onViewChangedNotifier_ directly.
    setContentView(R.layout.activity_report_xyq);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    readIntentExtras();
    userMethod = new UserMethod_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Notifying only after inflation lets the lookups in onViewChanged find the new layout's
    // views.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reads the extras so a replacement intent updates groupId and ofId; a key missing from the
    // new intent leaves the old value in place.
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
    typeRadioGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.radioGroup));
    addBlackCheckBox = ((CheckBox) hasViews.internalFindViewById(R.id.block));
    // initView runs only after both fields are bound, and it runs again on every later
    // setContentView call.
    initView();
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
    // When the intent has no extras bundle, the fields keep their current values.
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("groupId")) {
        groupId = extras_.getLong("groupId");
      }
      if (extras_.containsKey("isAnonymous")) {
        extras_.getBoolean("isAnonymous");
      }
      if (extras_.containsKey("ofId")) {
        ofId = extras_.getLong("ofId");
      }
    }
  }

  public static IntentBuilder_ intent(Context context) {
    return new IntentBuilder_(context);
  }

  public static IntentBuilder_ intent(Fragment fragment) {
    return new IntentBuilder_(fragment);
  }

  @Override
  void showReportResult(final Response<Object> response) {
    // Posts with zero delay, so the parent's result handling runs on the main thread even when it
    // is triggered from the background send below.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        XYQReportActivity_.super.showReportResult(response);
      }
    }
    , 0L);
  }

  @Override
  void sendReport() {
    // Runs the parent's send off the main thread with no delay.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          XYQReportActivity_.super.sendReport();
        } catch (Throwable e) {
          // Anything thrown by the parent goes to the default uncaught-exception handler instead
          // of being lost on the executor thread.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<IntentBuilder_> {

    private android.app.Fragment fragment_;
    private Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, XYQReportActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's activity becomes the context, so the fragment must be attached when the
      // builder is created.
      super(fragment.getActivity(), XYQReportActivity_.class);
      supportFragment_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Tries the support fragment first, then the platform fragment, then an Activity context,
      // then any other context. Only the fragment routes deliver onActivityResult to the fragment.
      if (supportFragment_!= null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          fragment_.startActivityForResult(intent, requestCode, lastOptions);
        } else {
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity cannot receive a result, so requestCode is dropped
            // here.
            context.startActivity(intent, lastOptions);
          }
        }
      }
      return new PostActivityStarter(context);
    }

    public IntentBuilder_ groupId(long groupId) {
      // The key must match the one that readIntentExtras checks.
      return super.extra("groupId", groupId);
    }

    public IntentBuilder_ isAnonymous(boolean isAnonymous) {
      return super.extra("isAnonymous", isAnonymous);
    }

    public IntentBuilder_ ofId(long ofId) {
      return super.extra("ofId", ofId);
    }

  }

}
