/*
 * Wires GoodsDetailActivity: it creates userMethod and restErrorHandler, reads the goodsId and
 * goodsName extras, binds the views after setContentView and then calls init. requestDetail and
 * addToCart run on BackgroundExecutor, and their result methods onDetailLoaded and
 * onAddToCartResult are posted back to the UI thread. This keeps the parent's network calls off
 * the UI thread and its view updates on it. IntentBuilder_ builds start intents carrying those
 * extras.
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
import com.prinomex.bean.GoodsDetail;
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

public final class GoodsDetailActivity_ extends GoodsDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

  public static GoodsDetailActivity_.IntentBuilder_ intentBuilder(Context baseContext) {
    return new GoodsDetailActivity_.IntentBuilder_(baseContext);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in around init_ and super.onCreate so listeners registered there
    // attach to this activity's notifier, and the previous one is restored afterwards.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // setContentView fires onViewChanged, which binds the fields and calls init, so init runs at
    // the end of onCreate.
    setContentView(R.layout.activity_ccx_goods_detail);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
    injectExtras_();
    userMethod = new UserMethod_(this);
  }

  /**
   * Only keys that are present overwrite fields, so goodsName keeps its default title when the
   * extra is missing and goodsId keeps its current value.
   */
  private void injectExtras_() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_!= null) {
      if (extras_.containsKey("goodsId")) {
        this.goodsId = extras_.getLong("goodsId");
      }
      if (extras_.containsKey("goodsName")) {
        this.goodsName = extras_.getString("goodsName");
      }
    }
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    injectExtras_();
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  @Override
  public <T> void putBean(Class<T> beanClass, T bean) {
    beanMap_.put(beanClass, bean);
  }

  @Override
  public <T> T getBean(Class<T> beanClass) {
    return ((T) beanMap_.get(beanClass));
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends View> T internalFindViewById(int id) {
    return ((T) findViewById(id));
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    recyclerView = hasViews.internalFindViewById(R.id.listview);
    amountText = hasViews.internalFindViewById(R.id.amount);
    fullScreenText = hasViews.internalFindViewById(R.id.fScreen);
    cancelText = hasViews.internalFindViewById(R.id.cancel);
    tipText = hasViews.internalFindViewById(R.id.tip);
    addToCartView = hasViews.internalFindViewById(R.id.add_to_shop_car);
    saleView = hasViews.internalFindViewById(R.id.sale);
    labelPlaceView = hasViews.internalFindViewById(R.id.lablePlaceView);
    videoPlayer = hasViews.internalFindViewById(R.id.video_player);
    init();
  }

  @Override
  void addToCart() {
    // Any Throwable from the parent method is handed to the default uncaught-exception handler
    // instead of being lost inside the executor thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          GoodsDetailActivity_.super.addToCart();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  @Override
  void onAddToCartResult(final Response<Object> response) {
    // The parent method is posted to the UI thread with no delay, so its view updates happen there
    // whichever thread delivered the response.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GoodsDetailActivity_.super.onAddToCartResult(response);
      }
    }, 0L);
  }

  @Override
  void onDetailLoaded(final Response<GoodsDetail> detailResponse) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        GoodsDetailActivity_.super.onDetailLoaded(detailResponse);
      }
    }, 0L);
  }

  @Override
  void requestDetail() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          GoodsDetailActivity_.super.requestDetail();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }

  /**
   * The extra keys used here must match the ones injectExtras_ reads.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<GoodsDetailActivity_.IntentBuilder_> {

    private Fragment fragment_;

    private androidx.fragment.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, GoodsDetailActivity_.class);
    }

    public GoodsDetailActivity_.IntentBuilder_ goodsId(long goodsId) {
      return super.extra("goodsId", goodsId);
    }

    public GoodsDetailActivity_.IntentBuilder_ goodsName(String goodsName) {
      return super.extra("goodsName", goodsName);
    }

    /**
     * Starts from the support fragment first, then the framework fragment, then an Activity
     * context. A plain Context cannot receive results, so it falls back to startActivity and the
     * request code is dropped.
     */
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
