/*
 * Completes CreateGSuccessActivity with view binding and launching. onCreate installs this
 * activity's notifier while registering itself, calls the parent's onCreate, restores the old
 * notifier, then sets the layout. The setContentView overrides notify listeners, so onViewChanged
 * binds tipsText and runs setupTips. No beans are injected, so beanMap_ only changes through
 * putBean. IntentBuilder_ is what CreateGStep3Activity uses to open this screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateGSuccessActivity_ extends CreateGSuccessActivity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Stays empty unless putBean is called, since nothing is injected during creation.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unused")
    public static CreateGSuccessActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new CreateGSuccessActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, which is kept so it can be put back
        // right after onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_create_g_success);
    }

    private void initInjections(Bundle savedInstanceState) {
        // Only registers the listener; there is no bean to assign.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null for an id the current layout lacks.
        return findViewById(id);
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
    @SuppressWarnings("unchecked")
    public <T >  T getBean(Class<T> beanClass) {
        return((T) beanMap_.get(beanClass));
    }

    @Override
    public <T >  void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // tipsText is the R.id.tips view, the same one showTips later makes visible.
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.tips));
        // Called after the binding, so setupTips has a non-null tipsText as long as the layout
        // contains that id.
        setupTips();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateGSuccessActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Targets this subclass, so the started screen gets the view binding done in onCreate.
            super(context, CreateGSuccessActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start route in order of precedence: support fragment, then platform fragment, then
            // an Activity context, then a plain start without a result.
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
