/*
 * Subclass of NewsSettingActivity that fills in its manager and views and runs onSettingsResult on
 * the UI thread. onCreate injects the NewsSettingManager before the base onCreate runs, then sets
 * the layout. Setting the layout notifies onViewChanged, which looks up the two switches and the
 * radio group and then calls initViews69. Views are therefore null until the layout is set.
 * IntentBuilder_ builds intents for starting this activity.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.manager.NewsSettingManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsSettingActivity_
    extends NewsSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered for this instance and notifies them each time content is
     * set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean lookup by class for the BeanHolder interface; the shown code never fills it.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object> ();

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T > class1) {
        return((T) beanMap.get(class1));
    }

    @Override
    public<T >void putBean(Class<T > class1, T bean) {
        beanMap.put(class1, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that registration inside initInjection targets it.
        // The previous notifier is put back after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection comes before super.onCreate so settingManager is already set when base-class
        // code runs.
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers setContentView below, then onViewChanged, which binds the views and starts
        // initViews69.
        setContentView(R.layout.activity_news_settings);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        settingManager = NewsSettingManager_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three setContentView overloads notify, so views are rebound whichever overload is
        // used.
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

    public static NewsSettingActivity_.IntentBuilder_ intent(Context context) {
        return new NewsSettingActivity_.IntentBuilder_(context);
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    @Override
    public void onSettingsResult(final boolean success,
                                 final Response< ? > result,
                                 final boolean isGet) {
        // Posts to the UI thread with zero delay and an empty id, so callers on any thread can
        // report results while the base method touches views.
        UiThreadExecutor.runTask("", new Runnable() {


			@Override
			public void run() {
                NewsSettingActivity_.super.onSettingsResult(success, result, isGet);
            }

        }
        , 0L);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        pushHotNewsSwitch = ((ImageView) hasViews.internalFindViewById(R.id.pushHotNewsSwitch));
        onlyLoadImageSwitch = ((ImageView) hasViews.internalFindViewById(R.id.onlyLoadImageSwitch));
        // The radio group is found by R.id.bigger_text, not by a name matching the field.
        biggerTextGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.bigger_text));
        // Runs only after all three views are bound, because initViews69 reads biggerTextGroup
        // right away.
        initViews69();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewsSettingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NewsSettingActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment takes precedence, then a platform fragment, then the Activity
            // context.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot get a result back, so the
                        // activity is only started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned so that callers can chain further calls after the start.
            return new PostActivityStarter(context);
        }

    }

}
