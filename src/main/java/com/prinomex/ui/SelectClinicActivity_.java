/*
 * Wires up SelectClinicActivity. onCreate installs a private view-change notifier, registers this
 * activity, then creates the grid adapter and reads the currentPoint extra before the parent's
 * onCreate runs. It restores the previous notifier and then sets the layout, which fires
 * onViewChanged. That call binds the grid and tip views and calls setupViews, which posts the grid
 * setup. IntentBuilder_ only picks how to start the screen for a result.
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
import android.widget.GridView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.AdapterFactory;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class SelectClinicActivity_
    extends SelectClinicActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in initBeans attach to
        // onViewChangedNotifier_; restoring afterwards stops this activity from catching other
        // components' registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The adapter must exist before setupViews, whose posted runnable configures and attaches
        // it.
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_clinic);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation lets onViewChanged find the grid and tip views in the new
        // content.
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

    private void initBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The instance returned here is not stored in any field of this activity.
        CCXRestErrorHandler_.getInstance_(this, null);
        // Builds the grid adapter through AdapterFactory with a null second argument.
        adapter = AdapterFactory.create(this, null);
        injectExtras_();
        new UserMethod_(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The grid is bound from R.id.functionGridView and the tip from R.id.tip; setupViews and
        // updateTipSize dereference both, so both must exist.
        gridView = ((GridView) hasViews.internalFindViewById(R.id.functionGridView));
        tipView = ((View) hasViews.internalFindViewById(R.id.tip));
        setupViews();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // The key check matters because currentPoint is an int: when the extra is absent the
            // field keeps its default of 0.
            if (extras_.containsKey("currentPoint")) {
                currentPoint = extras_.getInt("currentPoint");
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reading extras keeps currentPoint in step with a replaced intent, keeping the old
        // value if the key is missing.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected view type; a mismatch fails at the caller's
        // assignment.
        return ((T) findViewById(id));
    }

    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        // Keyed by class, so later puts of the same class overwrite earlier ones, and unknown
        // classes read back as null.
        beans_.put(beanClass, bean);
    }

    @Override
    public<T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SelectClinicActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectClinicActivity_ .class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Support fragment first, then framework fragment, then an Activity context. A plain
            // Context falls back to startActivity, where requestCode has no effect.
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
