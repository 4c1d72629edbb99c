/*
 * Sets up CreateGStep2Activity before it is shown: it assigns the XXZManager, binds the category
 * list and starts the step's list setup once the layout exists. onCreate installs this activity's
 * own OnViewChangedNotifier, registers the activity with it while injecting, runs the parent's
 * onCreate and then restores the previous notifier. Each setContentView override calls the
 * listeners after the layout is inflated, and that ends in onViewChanged. IntentBuilder_ is how
 * other screens launch this class, and it picks a start route from what it holds.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CreateGStep2Activity_ extends CreateGStep2Activity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Holds the listener registered in initInjections; notifyViewChanged calls it after every
     * setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class key; putBean with an existing key replaces the old bean, and getBean
     * returns null for a key never stored.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unused")
    public static CreateGStep2Activity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new CreateGStep2Activity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaces, and static registration goes to
        // whichever notifier is current, so the swap must come before initInjections for the
        // listener to land here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so manager is already assigned when the parent's onCreate
        // body executes.
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the previous notifier is restored; this setContentView override
        // fires onViewChanged, which binds categoryList and runs initCategoryViews.
        setContentView(R.layout.activity_create_g_step_2);
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        manager = XXZManager_.getInstance_(this, null);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // findViewById returns null for an id absent from the current layout, so a missing id
        // leaves the bound field null.
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The parent inflates first, so the views exist by the time listeners look them up.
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
        // The cast is unchecked; it only lines up because putBean stores each value under its own
        // class key.
        return((T) beanMap_.get(beanClass));
    }

    @Override
    public <T >  void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // initCategoryViews runs only after categoryList is bound, so it can use the list directly.
        categoryList = ((ListView) hasViews.internalFindViewById(R.id.listView));
        initCategoryViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateGStep2Activity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Targets this subclass, so a launched screen gets the injection and binding set up in
            // onCreate.
            super(context, CreateGStep2Activity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start route in order of precedence: support fragment, then platform fragment, then
            // an Activity context, then a plain start; the support-fragment call passes no
            // lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    // A non-Activity context cannot receive a result, so requestCode is dropped
                    // here.
                    context.startActivity(intent, lastOptions);
                }
            }
            }
            return new PostActivityStarter(context);
        }

    }

}
