/*
 * Subclass launched by the intent builder. It fills the two manager beans before onCreate, sets
 * the layout, binds views by id whenever the content view is set, and then calls afterViews.
 * refreshFromTop runs the parent version on the main thread, and IntentBuilder_ starts this
 * activity from a support fragment, a platform fragment, an activity or a plain context.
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
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoListV2Activity_ extends VideoListV2Activity implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects listeners for the view-binding callback; it is the current notifier only during
     * init_ and super.onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Per-activity store behind getBean and putBean; empty until putBean is called.
     */
    private final Map<Class<?>, Object> beanMap = new HashMap<>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        shareManager = ShareManager_.getInstance_(this, null);
        xxzManager = XXZManager_.getInstance_(this, null);
    }

    public static VideoListV2Activity_.IntentBuilder_ intentBuilder(Context context) {
        return new VideoListV2Activity_.IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        return (T) beanMap.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier makes the registration in init_ land on it; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs afterViews.
        setContentView(R.layout.activity_xxz_of_list);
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
    public <T extends View> T internalFindViewById(int id) {
        return (T)findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Several ids differ from the field names, such as tips_refresh for tipsRefresh and
        // refresh for refreshLayout. afterViews runs only after all eight fields are set.
        recyclerView = hasViews.internalFindViewById(R.id.recyclerView);
        refreshBtn = hasViews.internalFindViewById(R.id.refreshBtn);
        tipsRefresh = hasViews.internalFindViewById(R.id.tips_refresh);
        emptyView = hasViews.internalFindViewById(R.id.empty);
        emptyText = hasViews.internalFindViewById(R.id.empty1);
        bottomBtn = hasViews.internalFindViewById(R.id.bottom_btn);
        refreshLayoutView = hasViews.internalFindViewById(R.id.refresh_layout);
        refreshLayout = hasViews.internalFindViewById(R.id.refresh);
        afterViews();
    }

    @Override
    void refreshFromTop() {
        // Queues the parent version on the main thread with no delay and an empty id, as the
        // @UiThread annotation on it asks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                VideoListV2Activity_.super.refreshFromTop();
            }
        }, 0L);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<VideoListV2Activity_.IntentBuilder_> {

        private Fragment fragment_;

        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, VideoListV2Activity_.class);
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context.
         * A plain context can only start the activity, so requestCode is dropped there.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
