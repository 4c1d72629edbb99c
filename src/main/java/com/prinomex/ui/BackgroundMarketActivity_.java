/*
 * Wraps BackgroundMarketActivity. On create it injects the XYQManager_ instance, copies the "res"
 * extra into boughtBackgrounds, inflates activity_bg_market, then binds the grid and runs
 * setupView. An OnViewChangedNotifier ties these steps together: onCreate installs it, init_
 * registers the activity on it, and every setContentView variant fires it, which reaches
 * onViewChanged. IntentBuilder_ builds the launch intent, and setRes writes the same key that
 * loadExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.BoughtBackgroundsRes;
import com.prinomex.manager.XYQManager_;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackgroundMarketActivity_
    extends BackgroundMarketActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This notifier belongs to this activity alone. It is the current notifier only while init_
     * and super.onCreate run; the setContentView overrides fire it afterwards.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for putBean and getBean, holding one object per class key; a second put for
     * the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    /**
     * Runs before super.onCreate, so the manager and boughtBackgrounds are already set when the
     * parent's onCreate runs. The static registration adds this activity to whichever notifier is
     * current, and onCreate has just made that onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        loadExtras();
    }

    /**
     * If the intent has no extras or no "res" key, boughtBackgrounds is left untouched, so it
     * stays null when the launcher never called setRes. setIntent calls this again, so the field
     * follows a replaced intent.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("res")) {
                boughtBackgrounds = ((BoughtBackgroundsRes) extras.getSerializable("res"));
            }
        }
    }

    public static BackgroundMarketActivity_.IntentBuilder_ intentFor(Context context) {
        return new BackgroundMarketActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> void putBean(Class<T> aClass, T aBean) {
        beans.put(aClass, aBean);
    }

    @Override
    public <T> T getBean(Class<T> aClass) {
        // Returns null for a class that was never put. The cast is unchecked, so a type mismatch
        // fails only where the result is used.
        return ((T) beans.get(aClass));
    }

    @SuppressWarnings("unchecked")

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is not in the current layout; the caller's cast decides the
        // view type.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier and keeps the old one. Registrations made during init_
        // and super.onCreate then attach here, and restoring the old notifier afterwards leaves it
        // current again.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout fires the notifier, which runs onViewChanged and then setupView,
        // after the injected fields above are already set.
        setContentView(R.layout.activity_bg_market);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed from the new intent; setupView is not run again.
        loadExtras();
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
        // gridView is assigned before setupView is called; it is null if the layout has no
        // R.id.grid.
        gridView = ((GridViewWithHeaderAndFooter) hasViews.internalFindViewById(R.id.grid));
        setupView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BackgroundMarketActivity_.IntentBuilder_>
    {

        /**
         * When set, these fragments take precedence over the context in startForResult, and the
         * support fragment wins over this one.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BackgroundMarketActivity_.class);
        }

        public BackgroundMarketActivity_.IntentBuilder_ setRes(BoughtBackgroundsRes value) {
            // Stores the value as a Serializable under "res", the key that loadExtras reads back
            // with getSerializable.
            return super.extra("res", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launches through the first available owner: the support fragment, then the platform
            // fragment, then an Activity context. A context that is not an Activity can only start
            // the activity without a result, so requestCode is dropped on that path.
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
            // Wraps the same context the intent was launched from.
            return new PostActivityStarter(context);
        }

    }

}
