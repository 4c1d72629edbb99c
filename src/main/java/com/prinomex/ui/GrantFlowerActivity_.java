/*
 * Subclass of GrantFlowerActivity that fills the parent's fields. In onCreate it installs its own
 * OnViewChangedNotifier, takes the four manager and util singletons from their getInstance_
 * factories, and copies intent extras into fields, all before super.onCreate runs. Each
 * setContentView overload then notifies listeners, so onViewChanged looks up the nine views by id
 * once a layout is attached. The nested IntentBuilder_ writes the same extra keys that readIntent
 * reads, and chooses how to start the screen from the fragment or context it was built with.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.FlowerManager_;
import com.prinomex.manager.WalletManager_;
import com.prinomex.manager.XYQManager_;
import com.prinomex.util.RewardVideoUtil_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GrantFlowerActivity_ extends GrantFlowerActivity implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * This notifier is current only during onCreate, so the listener registration in init_ lands
   * here and not on whichever notifier was current before.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  /**
   * Backing store for putBean and getBean, keyed by class; a class that was never put yields null.
   */
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Each singleton gets this activity as its context and null as its second argument, and all
    // are assigned before super.onCreate runs.
    flowerManager = FlowerManager_.getInstance_(this, null);
    xyqManager = XYQManager_.getInstance_(this, null);
    rewardVideoUtil = RewardVideoUtil_.getInstance_(this, null);
    walletManager = WalletManager_.getInstance_(this, null);
    readIntent();
  }

  /**
   * Only keys present in the extras overwrite their fields, and a null bundle changes nothing. For
   * example, a launch carrying only OF_ID=7 sets articleId to 7 and leaves the other five fields
   * at their prior values. The keys match the IntentBuilder_ setters, e.g. ofId writes OF_ID.
   */
  private void readIntent() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("OF_ID")) {
        articleId = extras_.getLong("OF_ID");
      }
      if (extras_.containsKey("UserId")) {
        targetUserId = extras_.getLong("UserId");
      }
      if (extras_.containsKey("ThanksId")) {
        thanksId = extras_.getLong("ThanksId");
      }
      if (extras_.containsKey("defaultCardId")) {
        // This key is read as an int into giftId, matching the builder's int setter defaultCardId;
        // the three other id keys are longs.
        giftId = extras_.getInt("defaultCardId");
      }
      if (extras_.containsKey("Icon")) {
        icon = extras_.getString("Icon");
      }
      if (extras_.containsKey("Favicon")) {
        favicon = extras_.getString("Favicon");
      }
    }
  }

  @Override
  public <T> T getBean(Class<T> tClass) {
    return ((T) (beans_.get(tClass)));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Keeps the previous notifier so it can be restored once super.onCreate returns; in between,
    // registration in init_ targets this instance's notifier.
    OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier_);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Views can be looked up only after a layout is set, so each overload fires onViewChanged
    // after the parent call.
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
    // When a replacement intent is set, its extras overwrite the fields; keys it lacks keep their
    // old values.
    super.setIntent(newIntent);
    readIntent();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each cast must match the view's real type or a ClassCastException is thrown; an id not in
    // the layout leaves the field null.
    amountCheck = ((CheckBox) hasViews.internalFindViewById(R.id.agree));
    commentInput = ((EditText) hasViews.internalFindViewById(R.id.content));
    giftPanel = hasViews.internalFindViewById(R.id.card_area);
    selectPanel = hasViews.internalFindViewById(R.id.label);
    coverImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
    nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
    infoText = ((TextView) hasViews.internalFindViewById(R.id.preview));
    pickIcon = ((ImageView) hasViews.internalFindViewById(R.id.flower));
    tagView = ((TextView) hasViews.internalFindViewById(R.id.get_flower_by_ad));
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  public static GrantFlowerActivity_.IntentBuilder_ intentBuilder(Context context) {
    return new GrantFlowerActivity_.IntentBuilder_(context);
  }

  public static GrantFlowerActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
    return new GrantFlowerActivity_.IntentBuilder_(fragment);
  }

  @Override
  public <T> void putBean(Class<T> tClass, T bean) {
    beans_.put(tClass, bean);
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<GrantFlowerActivity_.IntentBuilder_> {

    private android.app.Fragment fragment_;
    private Fragment supportFragment_;

    public IntentBuilder_(Context context) {
      super(context, GrantFlowerActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // The fragment's host activity becomes the context, so the fragment must already be
      // attached. The fragment is kept so that startForResult can start the screen from it.
      super(fragment.getActivity(), GrantFlowerActivity_.class);
      supportFragment_ = fragment;
    }

    public GrantFlowerActivity_.IntentBuilder_ favicon(String favicon) {
      return super.extra("Favicon", favicon);
    }

    public GrantFlowerActivity_.IntentBuilder_ icon(String icon) {
      return super.extra("Icon", icon);
    }

    public GrantFlowerActivity_.IntentBuilder_ ofId(long ofId) {
      return super.extra("OF_ID", ofId);
    }

    public GrantFlowerActivity_.IntentBuilder_ thanksId(long thanksId) {
      return super.extra("ThanksId", thanksId);
    }

    public GrantFlowerActivity_.IntentBuilder_ userId(long userId) {
      return super.extra("UserId", userId);
    }

    public GrantFlowerActivity_.IntentBuilder_ defaultCardId(int defaultCardId) {
      return super.extra("defaultCardId", defaultCardId);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Launch target, in order: support fragment, platform fragment, Activity context, then any
      // other context. Only the last case ignores requestCode and starts the screen without a
      // result.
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
