/*
 * Subclass of RechargeDesActivity that drives its lifecycle. onCreate installs this instance's
 * notifier around init_ and the base onCreate, then inflates the help layout. Each setContentView
 * overload notifies listeners after the base call, and onViewChanged responds by running
 * initTitle, since this screen binds no view fields. IntentBuilder_ launches the activity from a
 * Context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public final class RechargeDesActivity_
    extends RechargeDesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Only this activity registers with it, in init_, so every notification reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for any class that was never stored through putBean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T>
        T getBean(Class<T> clazz) {
        return (T) beans_.get(clazz);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored, so the registration in init_ targets this
        // instance's notifier only during creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation comes after the restore; the overridden setContentView still notifies through
        // the instance field, which triggers initTitle.
        setContentView((R.layout.activity_charge_aq));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every content change, so setting the content again re-applies the title.
        initTitle();
    }

    @Override
    public<T> void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment superSupportFragment_;

        public IntentBuilder_(Context context) {
            super(context, RechargeDesActivity_.class);
        }

        /**
         * Launch order is support fragment, platform fragment, then Activity context; a plain
         * Context cannot receive results, so it starts the activity without the requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (superSupportFragment_!= null) {
                superSupportFragment_.startActivityForResult(intent, requestCode);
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
