/*
 * Wires SendRedPacketMsgActivity into the AndroidAnnotations runtime. onCreate registers the
 * activity as a view-change listener, obtains the WalletManager_ instance and copies intent extras
 * into inherited fields. Inflating the layout then fires onViewChanged, which binds the EditText
 * and runs init. A notifier swap around super.onCreate keeps listener registration on this
 * activity's own notifier. IntentBuilder_ puts extras under the same keys that readIntentExtras
 * reads, and chooses which component launches the intent for a result.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.WalletManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SendRedPacketMsgActivity_ extends SendRedPacketMsgActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans are stored by class through putBean; getBean returns null for a class that was never
     * stored.
     */
    private final Map<Class<?>, Object> initializedBeans_ = new HashMap<Class<?>, Object>();

    @Override
    public <T> T getBean(Class<T> beanClass) {
        @SuppressWarnings("unchecked")
        T result = ((T) initializedBeans_.get(beanClass));
        return result;
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        initializedBeans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one, so registerOnViewChangedListener in
        // init_ adds to it; the previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so walletManager and the extra-backed fields are already set
        // when the base class is created.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires onViewChanged, which binds contentEdit and then calls init.
        setContentView(R.layout.activity_send_red_p);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        walletManager = WalletManager_.getInstance_(this, null);
        readIntentExtras();
    }

    /**
     * Each setContentView overload notifies only after the content is set, so setting content
     * again rebinds contentEdit and calls init again.
     */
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
    public void onViewChanged(HasViews hasViews) {
        // init runs only after contentEdit has been looked up, so init can use the field.
        contentEdit = ((EditText) hasViews.internalFindViewById(R.id.content));
        init();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads extras again from the new intent; a key missing from it leaves its field at the
        // earlier value instead of clearing it.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        // With no extras bundle at all, every field keeps its current value.
        if (extras_!= null) {
            if (extras_.containsKey("showTips")) {
                this.tip = extras_.getString("showTips");
            }
            if (extras_.containsKey("targetUserID")) {
                // Bundle.getLong returns 0 when the stored value is not a long; for example,
                // targetUserId(42L) gives receiverId 42, but an int stored under this key gives 0.
                this.receiverId = extras_.getLong("targetUserID");
            }
            if (extras_.containsKey("balance")) {
                this.discount = extras_.getString("balance");
            }
        }
    }

    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Typical use is createIntentBuilder(ctx).targetUserId(id).balance(b).start(), which puts both
     * extras on an intent aimed at this class.
     */
    public static SendRedPacketMsgActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SendRedPacketMsgActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SendRedPacketMsgActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SendRedPacketMsgActivity_.class);
        }

        public SendRedPacketMsgActivity_.IntentBuilder_ balance(String balance) {
            return super.extra("balance", balance);
        }

        public SendRedPacketMsgActivity_.IntentBuilder_ targetUserId(long targetUserID) {
            return super.extra("targetUserID", targetUserID);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment first, then platform fragment, then an Activity
            // context; otherwise the intent goes to plain startActivity and no result comes back.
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
