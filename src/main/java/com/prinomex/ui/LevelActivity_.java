/*
 * Extends LevelActivity and wires it up. onCreate sets levelManager and mineManager before the
 * superclass runs. Each setContentView call leads to onViewChanged, which binds the eight views
 * and then calls onViewsReady. IntentBuilder_ can be built from a Context or from a support
 * Fragment, and startForResult launches through whichever it holds. beans_ backs getBean and
 * putBean.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.MineManager_;
import com.prinomex.ui.custom.TableView;
import com.prinomex.widget.AnimatedProgressBar;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelActivity_
    extends LevelActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes the listener registered inside init_ go to this activity's own notifier.
        // The previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Reaches onViewChanged through the override below, so the views are bound and
        // onViewsReady runs only after the layout is inflated.
        setContentView(R.layout.activity_level_detail);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so replacing the content binds the views and runs
        // onViewsReady again.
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
        // Both managers are set before super.onCreate, so they exist when onViewsReady reads from
        // them.
        levelManager = LevelManager_.getInstance_(this);
        mineManager = MineManager_.getInstance_(this, null);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every view that updateLevelView and fillExpTable touch is bound here, before
        // onViewsReady is called.
        progressBar2 = ((AnimatedProgressBar) hasViews.internalFindViewById(R.id.progress_view));
        scoreView = ((TextView) hasViews.internalFindViewById(R.id.my_level_score));
        descView = ((TextView) hasViews.internalFindViewById(R.id.des));
        levelIconH = ((ImageView) hasViews.internalFindViewById(R.id.level_icon_h));
        levelIconB = ((ImageView) hasViews.internalFindViewById(R.id.level_icon_b));
        nextIconH = ((ImageView) hasViews.internalFindViewById(R.id.next_icon_h));
        maxView = ((TextView) hasViews.internalFindViewById(R.id.max));
        table = ((TableView) hasViews.internalFindViewById(R.id.table));
        onViewsReady();
    }

    public static LevelActivity_.IntentBuilder_ createIntentBuilder(Context mContext) {
        return new LevelActivity_.IntentBuilder_(mContext);
    }

    /**
     * Launching through this builder routes startForResult through the fragment, so the result is
     * delivered to the fragment rather than its activity.
     */
    public static LevelActivity_.IntentBuilder_ createFragmentIntentBuilder(androidx.fragment.app.Fragment mFragment) {
        return new LevelActivity_.IntentBuilder_(mFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LevelActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context mContext) {
            super(mContext, LevelActivity_.class);
        }

        public IntentBuilder_(Fragment mFragment) {
            // The fragment's activity serves as the Context for the intent, so the fragment must
            // be attached when the builder is made.
            super(mFragment.getActivity(), LevelActivity_.class);
            supportFragment_ = mFragment;
        }

        @Override
        public PostActivityStarter startForResult(int mRequestCode) {
            // Order of preference is support fragment, framework fragment, then the context. Only
            // an Activity context can receive a result; a plain Context just starts the activity.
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
        // Returns null when no bean is stored under the class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

}
