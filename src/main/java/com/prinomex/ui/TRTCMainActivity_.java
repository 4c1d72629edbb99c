/*
 * Subclass of TRTCMainActivity that fills its manager fields, reads its launch extras, binds the
 * tip text view and offers a builder for the launch intent. onCreate first swaps in this
 * instance's view-change notifier, then runs init_ (managers, then extras) before the base
 * onCreate so those fields are ready when the base class runs, and restores the previous notifier
 * afterwards. Each setContentView overload then notifies onViewChanged, which looks up descView.
 * refreshBalance is routed through the main-thread executor, and setIntent re-reads the extras so
 * a new intent updates callType, userInfo and fallbackUserId.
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
import com.prinomex.bean.UserInfo;
import com.prinomex.manager.CallRingUiManager_;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.manager.TRTCElementManager_;
import com.prinomex.manager.TRTCManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TRTCMainActivity_ extends TRTCMainActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * BeanHolder storage keyed by class: putBean replaces any earlier entry for the same class,
     * and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current; onCreate has just swapped in
        // onViewChangedNotifier_, so this listener lands on this activity's own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
        trtcManager = TRTCManager_.getInstance_(this, null);
        callRingUiManager = CallRingUiManager_.getInstance_(this, null);
        elementManager = TRTCElementManager_.getInstance_(this, null);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys present in the bundle overwrite fields, and a null bundle changes nothing; for
        // example, an intent carrying only targetUserId updates fallbackUserId and leaves callType
        // and userInfo as they were.
        if (extras_!= null) {
            if (extras_.containsKey("extraLaunchType")) {
                callType = ((int) extras_.getInt("extraLaunchType"));
            }
            if (extras_.containsKey("extraTargetUserInfo")) {
                userInfo = ((UserInfo) extras_.getSerializable("extraTargetUserInfo"));
            }
            if (extras_.containsKey("targetUserId")) {
                fallbackUserId = ((long) extras_.getLong("targetUserId"));
            }
        }
    }

    public static TRTCMainActivity_.IntentBuilder_ getIntentBuilder(Context context) {
        return new TRTCMainActivity_.IntentBuilder_(context);
    }

    @Override
    public void refreshBalance() {
        // Queues the base refreshBalance on the main thread instead of running it inline, so a
        // caller on any thread returns before the refresh runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TRTCMainActivity_.super.refreshBalance();
            }

        }
        , 0);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order matters: the notifier swap must come before init_ so the listener registers on
        // this instance, and init_ must come before super.onCreate so managers and extras are set
        // when the base class runs.
        OnViewChangedNotifier onViewChangedNotifierPreviousValue = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(onViewChangedNotifierPreviousValue);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs after every setContentView call; descView becomes null if the current layout has no
        // videoTips view.
        descView = ((TextView) hasViews.internalFindViewById(R.id.videoTips));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TRTCMainActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment_;
        private Fragment fragment1_;

        public IntentBuilder_(Context context) {
            super(context, TRTCMainActivity_.class);
        }

        public TRTCMainActivity_.IntentBuilder_ setLaunchType(int launType) {
            // These key strings must match the ones in readIntentExtras, or the value reaches the
            // activity but is never read.
            return super.extra("extraLaunchType", launType);
        }

        public TRTCMainActivity_.IntentBuilder_ setTargetUserInfo(UserInfo userUntil) {
            return super.extra("extraTargetUserInfo", userUntil);
        }

        public TRTCMainActivity_.IntentBuilder_ setTargetUserId(long userId) {
            return super.extra("targetUserId", userId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Uses the first launcher available: support fragment, then platform fragment, then an
            // Activity context. A plain Context cannot receive results, so it falls back to
            // startActivity and the request code is dropped.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment1_!= null) {
                    fragment1_.startActivityForResult(intent, requestCode, lastOptions);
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
