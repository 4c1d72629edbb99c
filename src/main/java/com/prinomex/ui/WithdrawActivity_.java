/*
 * Concrete subclass of WithdrawActivity that does the annotation wiring: it injects xxzManager,
 * reads balance and withdrawLog from the intent extras, binds the five views once the layout is
 * set, and then calls afterViews. onCreate swaps in its own view-change notifier around init_ and
 * super.onCreate, so the listener registered in init_ attaches to this instance. It then sets the
 * layout, and the setContentView overrides turn that into an onViewChanged call. IntentBuilder_
 * builds the starting intent using the same extra keys that loadExtras_ reads.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.BountyLogs;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WithdrawActivity_
    extends WithdrawActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_; each setContentView overload notifies it.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean registry behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beanHolder_ = new HashMap<Class<?> , Object>();

    public static WithdrawActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new WithdrawActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // init_ must run while this notifier is installed so its registration lands here; the
        // previous notifier is put back before the layout is set.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        // init_ runs before super.onCreate, so injected fields and extras are ready before the
        // parent's onCreate runs.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Setting the layout last fires onViewChanged, which binds views and calls afterViews; by
        // then the extras are already loaded.
        setContentView(R.layout.activity_group_withdraw);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        loadExtras_(getIntent().getExtras());
    }

    /**
     * A null bundle changes nothing. A missing key leaves the field at its current value instead
     * of clearing it.
     */
    private void loadExtras_(Bundle args) {
        if (args!= null) {
            if (args.containsKey("balance")) {
                balance = args.getString("balance");
            }
            if (args.containsKey("withdrawLog")) {
                // The log travels as a Serializable and is cast back; a value of any other type
                // throws ClassCastException here.
                withdrawLog = ((BountyLogs.WithdrawLog) args.getSerializable("withdrawLog"));
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews is called only after all five fields are assigned, because it reads tipsText
        // and the form inputs.
        tipsText = (TextView) hasViews.internalFindViewById(R.id.tips);
        nameInput = (EditText) hasViews.internalFindViewById(R.id.name);
        idCardInput = (EditText) hasViews.internalFindViewById(R.id.id_card);
        phoneInput = (EditText) hasViews.internalFindViewById(R.id.phone);
        bindWechatView = (TextView) hasViews.internalFindViewById(R.id.bind);
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras_(newIntent.getExtras());
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int viewId) {
        super.setContentView(viewId);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> classBean) {
        return ((T) beanHolder_.get(classBean));
    }

    @Override
    public <T> void putBean(Class<T> classBean, T bean) {
        beanHolder_.put(classBean, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * withBalance and withWithdrawLog write the extras under the names loadExtras_ reads.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<WithdrawActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, WithdrawActivity_ .class);
        }

        public WithdrawActivity_ .IntentBuilder_ withBalance(String balance) {
            return super.extra("balance", balance);
        }

        public WithdrawActivity_ .IntentBuilder_ withWithdrawLog(BountyLogs.WithdrawLog withdrawLog) {
            return super.extra("withdrawLog", withdrawLog);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context,
         * so the result returns to the caller. A non-Activity context can only start the activity
         * plainly, and no result is delivered.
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
