/*
 * Concrete activity that wires up ComplainReportActivity. It injects the client log manager, reads
 * the complainUserID extra, and binds reasonGroup once the layout is set, then runs initViews22().
 * As in the other screens, injection happens inside onCreate while this activity's view notifier
 * is installed, and setting the layout triggers view binding. IntentBuilder_ lets a caller pass
 * the target user id under the key that loadExtras() reads.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.ClientLogManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint({"InflateParams" })
public final class ComplainReportActivity_ extends ComplainReportActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    // Class-keyed store behind getBean and putBean; lookups of classes never put return null.
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    public static ComplainReportActivity_.IntentBuilder_ intent(Context context) {
        return new ComplainReportActivity_.IntentBuilder_(context);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    // Must run before the parent's onCreate so that clientLogManager and complainUserId are set
    // before any view callback uses them.
    private void initInjection(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        clientLogManager = ClientLogManager_.getInstance_(this, null);
        loadExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the injection step so the listener registration
        // attaches to it, and restores the old one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout through the overridden setContentView fires onViewChanged(), which
        // binds reasonGroup and calls initViews22().
        setContentView(R.layout.activity_report_complain);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the views are rebound after any
        // content change.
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
        // reasonGroup is bound from the layout id R.id.radioGroup, not from an id matching its own
        // name.
        reasonGroup = hasViews.internalFindViewById(R.id.radioGroup);
        CheckBox blockCkb = hasViews.internalFindViewById(R.id.block);
        // Called only after reasonGroup is bound.
        initViews22();
    }

    @Override
    public<T extends View >T internalFindViewById(int id) {
        return findViewById(id);
    }

    // The extra key is "complainUserID", which is capitalized differently from the field; without
    // that key the id stays at its current value, 0 on the first load.
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("complainUserID")) {
                complainUserId = extras_.getLong("complainUserID");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reloads the extras so that a replacement intent updates complainUserId.
        super.setIntent(newIntent);
        loadExtras();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ComplainReportActivity_.IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ComplainReportActivity_.class);
        }

        /**
         * Writes the key that loadExtras() reads.
         */
        public ComplainReportActivity_.IntentBuilder_ withComplainUserId(long complainUserId) {
            return super.extra("complainUserID", complainUserId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
