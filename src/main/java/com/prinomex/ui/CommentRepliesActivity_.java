/*
 * Extends CommentRepliesActivity with AndroidAnnotations wiring. Before the parent's onCreate, it
 * fills the three manager beans. After onCreate, it sets the activity_comment_replies layout,
 * which makes its notifier call onViewChanged. That callback binds the list, the empty text and
 * the refresh layout by id, then runs setupPage, so page setup always follows view binding. A
 * nested IntentBuilder_ opens the screen from a Context or a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.MineManager_;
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

public final class CommentRepliesActivity_ extends CommentRepliesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current during onCreate so init_ registers this activity on it; fired by every
     * setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<Class<?> , Object>();

    public CommentRepliesActivity_() {
    }

    /**
     * Runs before super.onCreate, so the managers exist before the parent's creation code and
     * before setupPage uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mineManager = MineManager_.getInstance_(this, null);
        fmManager = FMManager_.getInstance_(this, null);
        xyqManager = XYQManager_.getInstance_(this, null);
    }

    public static CommentRepliesActivity_.IntentBuilder_ intent(Context context) {
        return new CommentRepliesActivity_.IntentBuilder_(context);
    }

    /**
     * Opening from a support Fragment makes startForResult deliver the result to that fragment.
     */
    public static CommentRepliesActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CommentRepliesActivity_.IntentBuilder_(fragment);
    }

    @Override
    public <T>
    T getBean(Class<T> clazz) {
        return((T) injectedBeans_.get(clazz));
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return(findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState_) {
        // The layout is set after the previous notifier is restored. Its notifyViewChanged still
        // reaches this activity because setContentView fires the instance notifier directly.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState_);
        super.onCreate(savedInstanceState_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_comment_replies);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // emptyView and refreshLayout come from the ids empty and refresh, not from ids matching
        // their names. setupPage runs last because it uses all three views.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        setupPage();
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        injectedBeans_.put(clazz, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super runs first so the new views exist before rebinding. A second setContentView also
        // rebinds and reruns setupPage.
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
        extends ActivityIntentBuilder<CommentRepliesActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentRepliesActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult can route the result to it; the fragment's activity
         * serves as context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentRepliesActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment first, then a platform fragment, then an Activity context.
         * Otherwise it falls back to a plain start that drops requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
