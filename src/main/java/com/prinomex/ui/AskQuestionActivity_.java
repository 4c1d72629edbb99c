/*
 * Subclass of AskQuestionActivity that supplies its wiring at run time. It creates the REST client
 * and error handler, binds the layout's views to the inherited fields, and then calls afterViews.
 * The parent's background-thread and UI-thread methods are overridden to post the parent's body to
 * BackgroundExecutor or UiThreadExecutor, so callers return at once. Permission requests go
 * through AskQuestionActivityPermissions under a pending flag, and a nested builder starts the
 * screen for a result from an activity or fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.ccxinterface.PermissionRequestCallback;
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

public final class AskQuestionActivity_ extends AskQuestionActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Collects this activity's view-changed listener while onCreate runs, then fires it once the
   * layout is set.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * True between asking for a permission and handling its result; see startCameraPermission.
   */
  private boolean permissionRequestPending;

  /**
   * Bean store keyed by class for putBean and getBean; a class with no entry yields null.
   */
  private final Map<Class<?>, Object> _holder = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    userMethod = new UserMethod_(this);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    _holder.put(beanClass, bean);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return (T) _holder.get(beanClass);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static AskQuestionActivity_.IntentBuilder_ intentBuilder(Context context) {
    return new AskQuestionActivity_.IntentBuilder_(context);
  }

  @Override
  public void compressImages(final String[] photoPaths) {
    // The parent's body runs on a BackgroundExecutor thread, and any Throwable it throws is handed
    // to the default uncaught-exception handler instead of being lost with the task.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          AskQuestionActivity_.super.compressImages(photoPaths);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void onRemainPointsLoaded(final Response<RemainPoints> data) {
    // Posts the parent's body to the main thread with no delay, so loadRemainPoints can call it
    // from its background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        AskQuestionActivity_.super.onRemainPointsLoaded(data);
      }
    }, 0L);
  }

  @Override
  void refreshImageViews() {
    // Lets compressImages redraw the slots from its background thread.
    UiThreadExecutor.runTask("", new Runnable() {
      public void run() {
        AskQuestionActivity_.super.refreshImageViews();
      }
    }, 0L);
  }

  @Override
  void loadRemainPoints() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      public void execute() {
        try {
          AskQuestionActivity_.super.loadRemainPoints();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs while this notifier is current, so its listener registration lands on this
    // activity's notifier. The previous notifier is restored after the parent's onCreate.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    // Setting the layout fires notifyViewChanged, which binds the views and calls afterViews. The
    // client and handler set in init_ are therefore in place before loadRemainPoints uses them.
    setContentView(R.layout.activity_ask_question);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // The helper handles the result first, and the flag is cleared only afterwards. A call the
    // helper makes back into startCameraPermission or startGetSdcardPermission still sees the flag
    // set.
    AskQuestionActivityPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    permissionRequestPending = false;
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
  public void onViewChanged(HasViews hasViews) {
    // Binds fields to ids: contentEdit to R.id.content and the slots to image1 through image6. An
    // id missing from the layout leaves its field null.
    contentEdit = hasViews.internalFindViewById(R.id.content);
    imageTips = hasViews.internalFindViewById(R.id.image_tips);
    imageSlot1 = hasViews.internalFindViewById(R.id.image1);
    imageSlot2 = hasViews.internalFindViewById(R.id.image2);
    imageSlot3 = hasViews.internalFindViewById(R.id.image3);
    imageSlot4 = hasViews.internalFindViewById(R.id.image4);
    imageSlot5 = hasViews.internalFindViewById(R.id.image5);
    imageSlot6 = hasViews.internalFindViewById(R.id.image6);
    secondRow = hasViews.internalFindViewById(R.id.row2);
    ImageButton next = hasViews.internalFindViewById(R.id.next);
    // afterViews runs only after every field above is bound.
    afterViews();
  }

  @Override
  public void startCameraPermission(PermissionRequestCallback permissionRequestCallback) {
    // The first call marks a request as pending and asks through the helper. A call made while a
    // request is pending clears the flag and runs the parent body, which invokes the callback's
    // grant method.
    if (!permissionRequestPending) {
      permissionRequestPending = true;
      AskQuestionActivityPermissions.requestCameraPermission(this, permissionRequestCallback);
    } else {
      permissionRequestPending = false;
      super.startCameraPermission(permissionRequestCallback);
    }
  }

  @Override
  public void startGetSdcardPermission(PermissionRequestCallback permissionRequestCallback) {
    // Same two-step pattern for the storage permission; both permissions share one pending flag.
    if (!permissionRequestPending) {
      permissionRequestPending = true;
      AskQuestionActivityPermissions.requestSdcardPermission(this, permissionRequestCallback);
    } else {
      permissionRequestPending = false;
      super.startGetSdcardPermission(permissionRequestCallback);
    }
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<AskQuestionActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, AskQuestionActivity_.class);
    }

    /**
     * Starts from the support fragment if one is set, otherwise the framework fragment, otherwise
     * the context if it is an Activity. A plain context has no result channel, so it falls back to
     * startActivity and the request code goes unused.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (supportFragment_ != null) {
        supportFragment_.startActivityForResult(intent, requestCode);
      } else if (fragment_ != null) {
        fragment_.startActivityForResult(intent, requestCode, lastOptions);
      } else if (context instanceof Activity) {
        Activity activity = (Activity) context;
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent, lastOptions);
      }
      return new PostActivityStarter(context);
    }
  }
}
