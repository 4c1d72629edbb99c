/*
 * Subclass of FansActivity that supplies its fields and launch arguments. During onCreate it
 * registers itself for view-change callbacks, gets the XYQManager instance and copies the "Type"
 * and "ID_o" extras into type and userId. Setting the activity_article_fans layout then runs
 * onViewChanged, which looks up the list, refresh layout, empty text and tip view and calls
 * afterViews. IntentBuilder_ writes the same two extra keys, so the key strings on both sides must
 * stay identical.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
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

public final class FansActivity_ extends FansActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that every setContentView overload fires; firing it is what leads to
     * onViewChanged and so to afterViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static IntentBuilder_ intentBuilder_(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one while init_ runs, so that the
        // registerOnViewChangedListener call in init_ attaches to it; the previous notifier is
        // restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so xyqManager and the extras are already set while the
        // base class's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last, after the notifier swap is undone; this call goes through the
        // override below and ends in afterViews.
        setContentView(R.layout.activity_article_fans);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras from the new intent; a key missing from it leaves type or userId at
        // its previous value.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        fansList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        emptyText = ((TextView) hasViews.internalFindViewById(R.id.empty));
        fansTipView = hasViews.internalFindViewById(R.id.get_more);
        // All four view fields are assigned before afterViews, so afterViews can rely on them;
        // findViewById gives null for any id missing from the layout.
        afterViews();
    }

    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("Type")) {
                type = extras_.getString("Type");
            }
            if (extras_.containsKey("ID_o")) {
                userId = extras_.getLong("ID_o");
            }
        }
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a view of the wrong type only fails with ClassCastException at
        // the caller's assignment.
        return ((T) findViewById(id));
    }

    /**
     * Beans are keyed by their class: putBean with the same class replaces the earlier bean, and
     * getBean returns null for a class never put.
     */
    private final Map<Class<?> , Object> beans = new HashMap<Class<?> , Object>();

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans.put(beanClass, bean);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans.get(beanClass);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FansActivity_ .IntentBuilder_ >
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FansActivity_ .class);
        }

        public FansActivity_ .IntentBuilder_ withId(long id) {
            return super.extra("ID_o", id);
        }

        public FansActivity_ .IntentBuilder_ withType(String type) {
            return super.extra("Type", type);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is the support fragment, then the framework fragment, then an Activity
            // context for a result; a plain Context can only startActivity, so requestCode is
            // dropped and no result comes back.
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
