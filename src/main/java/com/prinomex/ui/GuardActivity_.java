/*
 * Wires GuardActivity to its runtime inputs: it reads the launch extras into userId and
 * guardResponse, creates xyqManager, and binds refreshLayout and recyclerView from
 * activity_hot_comments before calling afterViews. onCreate sets up injection first, then runs the
 * parent's onCreate, then sets the layout. Setting the layout fires the view-changed listener,
 * which binds the views. IntentBuilder_ gives callers one place to write the extra keys this class
 * reads back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GuardResponse;
import com.prinomex.manager.XYQManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GuardActivity_ extends GuardActivity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; every setContentView overload fires it so the view fields are bound
     * again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Builds the launch intent with the same extra keys that loadExtras reads: "extraData" and
     * "targetUserId".
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, GuardActivity_.class);
        }

        public IntentBuilder_ setResponse(GuardResponse response) {
            return super.extra("extraData", response);
        }

        public IntentBuilder_ setTargetUserId(long userId) {
            return super.extra("targetUserId", userId);
        }

        /**
         * Starts through the support fragment first, then the platform fragment, then an Activity
         * context. A non-Activity context falls back to a plain startActivity, so no result comes
         * back in that case.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    /**
     * Bean registry keyed by class; getBean returns null for a class that was never put.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
	@Override
	public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    /**
     * Listener registration lands on whichever notifier is current, which is why onCreate swaps in
     * this instance's notifier before calling here.
     */
    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        loadExtras();
    }

    /**
     * Absent keys leave userId and guardResponse at their current values; guardResponse must have
     * been written as a Serializable under "extraData".
     */
    private void loadExtras() {
    	Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("targetUserId")) {
                userId = extras_.getLong("targetUserId");
            }
            if (extras_.containsKey("extraData")) {
                guardResponse = (GuardResponse) extras_.getSerializable("extraData");
            }
        }
    }

    /**
     * Re-reads extras so the fields follow the newest intent rather than the one the activity was
     * created with.
     */
    @Override
	public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after the parent's onCreate, so only this activity's
        // notifier holds the registration made in initComponents.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_) ;
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Set after the parent's onCreate, so onViewChanged and afterViews run only once creation
        // has finished.
        setContentView(R.layout.activity_hot_comments);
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

    public static GuardActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GuardActivity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
	@Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Binding happens on each layout change, and afterViews runs after both views are assigned, so
     * it can use them.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        afterViews();
    }

}
