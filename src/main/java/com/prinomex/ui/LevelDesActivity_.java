/*
 * Extends LevelDesActivity, sets its layout in onCreate and, through onViewChanged, calls
 * onViewsReady once the views exist. It binds no fields and creates no managers, since
 * onViewsReady looks up its views itself. IntentBuilder_ builds and starts the launching intent,
 * and beans_ backs getBean and putBean.
 */
package com.prinomex.ui;

import android.app.Activity;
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

public final class LevelDesActivity_
    extends LevelDesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the registration inside init_ attach to this activity's own notifier
        // before super.onCreate; the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reaches onViewChanged through the override below, so the rows are filled only after this
        // layout is inflated.
        setContentView(R.layout.activity_level_des);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so onViewsReady runs again whenever the content is
        // replaced.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        onViewsReady();
    }

    public static LevelDesActivity_.IntentBuilder_ createIntentBuilder(Context mContext) {
        return new LevelDesActivity_.IntentBuilder_(mContext);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LevelDesActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context mContext) {
            super(mContext, LevelDesActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int mRequestCode) {
            // Launch order is support fragment, framework fragment, then the context. A
            // non-Activity context can only start the screen, with no result returned.
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, mRequestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, mRequestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, mRequestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Null when no bean is stored for the class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

}
