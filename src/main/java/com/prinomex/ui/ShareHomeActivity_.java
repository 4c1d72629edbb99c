/*
 * An activity screen whose dependencies, views and threading are wired around the
 * ShareHomeActivity logic it extends. onCreate makes its own view-change notifier current while
 * init_ registers this activity as a listener, sets the REST error handler and client, and reads
 * the "data" extra into myHome. Setting the share_home layout then fires onViewChanged, which
 * binds the view fields and calls initData. Network loading and image saving run on a background
 * executor, while their result callbacks are posted to the main thread. IntentBuilder_ builds the
 * launching intent with the same "data" key.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.HomePageShare;
import com.prinomex.bean.MyXYQHome;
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

public final class ShareHomeActivity_ extends ShareHomeActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> beansHolder = new HashMap<Class<?>, Object>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swapping in viewChangedNotifier_ makes the registerOnViewChangedListener call inside init_
    // attach to this activity's notifier; the previous notifier is restored once super.onCreate
    // returns.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // The view fields are assigned only when a content view is set, so they are bound and initData
    // runs after the parent's onCreate has finished.
    setContentView(R.layout.share_home);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    readIntentData();
    userRestClient = new UserMethod_(this);
  }

  /**
   * myHome is left unchanged when the intent has no extras or no "data" key; a value of another
   * type under that key fails the cast.
   */
  private void readIntentData() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("data")) {
        this.myHome = ((MyXYQHome) extras_.getSerializable("data"));
      }
    }
  }

  public static ShareHomeActivity_.IntentBuilder_ intentBuilder(Context context) {
    return new ShareHomeActivity_.IntentBuilder_(context);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    // Returns null for a class that was never put; the cast is unchecked, so a mismatched bean
    // fails where the result is used.
    return ((T) beansHolder.get(beanClass));
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beansHolder.put(beanClass, bean);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // hasViews is this activity, and any id missing from the current layout leaves its field null.
    // initData is called last so it can use every bound field.
    userFace = ((ImageView) hasViews.internalFindViewById(R.id.userface));
    userName = ((TextView) hasViews.internalFindViewById(R.id.usname));
    levelIcon = ((ImageView) hasViews.internalFindViewById(R.id.level_icon));
    number1 = ((TextView) hasViews.internalFindViewById(R.id.number1));
    label1 = ((TextView) hasViews.internalFindViewById(R.id.label1));
    number2 = ((TextView) hasViews.internalFindViewById(R.id.number2));
    label2 = ((TextView) hasViews.internalFindViewById(R.id.label2));
    qrcodeImage = ((ImageView) hasViews.internalFindViewById(R.id.qrcode));
    backgroundImage = ((ImageView) hasViews.internalFindViewById(R.id.background));
    rootLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.root));
    initData();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Every setContentView overload notifies, so replacing the content rebinds all fields and runs
    // initData again.
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // Re-reading keeps myHome in step with a replaced intent.
    readIntentData();
  }

  @Override
  void hideLoading() {
    // The parent body is queued for the main thread with no delay, so it may be called from the
    // background tasks below.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ShareHomeActivity_.super.hideLoading();
      }

    }
    , 0L);
  }

  @Override
  void onHomePageShareLoaded(final Response<HomePageShare> response) {
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ShareHomeActivity_.super.onHomePageShareLoaded(response);
      }

    }
    , 0L);
  }

  @Override
  void loadHomePageShare() {
    // The parent body runs off the main thread. Any Throwable is handed to the default uncaught
    // exception handler instead of being swallowed by the executor.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          ShareHomeActivity_.super.loadHomePageShare();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void saveHomePageImage() {
    // Saving runs on the background executor in the same way as loading, with the same error
    // forwarding.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

      @Override
      public void execute() {
        try {
          ShareHomeActivity_.super.saveHomePageImage();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void onImageSaved() {
    // The save-completion callback is queued for the main thread with no delay.
    UiThreadExecutor.runTask("", new Runnable() {

      @Override
      public void run() {
        ShareHomeActivity_.super.onImageSaved();
      }

    }
    , 0L);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<ShareHomeActivity_.IntentBuilder_> {

    private Fragment fragment_;
    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, ShareHomeActivity_.class);
    }

    /**
     * Stored under "data", the key readIntentData reads back.
     */
    public ShareHomeActivity_.IntentBuilder_ withData(MyXYQHome data) {
      return super.extra("data", data);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // The support fragment takes precedence, then the framework fragment, then an Activity
      // context; any other context uses plain startActivity, so no result is delivered.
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
