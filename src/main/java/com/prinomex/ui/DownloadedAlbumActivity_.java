/*
 * Subclass that binds DownloadedAlbumActivity's views and runs its setup, and that builds launch
 * intents for it. onCreate installs a per-instance view-change notifier while the parent's
 * onCreate runs. Each setContentView call then notifies that notifier, which fills emptyView and
 * listView and calls init(), so the fields are set before init uses them.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.ui.custom.SwipeListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DownloadedAlbumActivity_
    extends DownloadedAlbumActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds objects keyed by their class for the BeanHolder contract. Nothing is put in it here.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    public static DownloadedAlbumActivity_.IntentBuilder_ intent(Context context) {
        return new DownloadedAlbumActivity_.IntentBuilder_(context);
    }

    public static DownloadedAlbumActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new DownloadedAlbumActivity_.IntentBuilder_(fragment);
    }

    /**
     * Returns null when nothing is stored for the class. The cast is unchecked, so a wrong type
     * fails only where the caller uses the result.
     */
    public <T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    public <T >void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current during init_ and the parent's onCreate, so the
        // listener registration lands on it, and then restores the previous notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout here triggers onViewChanged, which binds the views and runs init().
        setContentView(R.layout.activity_downloaded_album);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after inflating, so any later layout swap rebinds
        // the views and runs init() again.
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

    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Both views must be bound before init() runs, because init() dereferences listView right
     * away.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
        init();
    }

    private void init_(Bundle savedInstanceState) {
        // Registers this activity with whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Builds the intent that opens DownloadedAlbumActivity_ from a context or an androidx
     * Fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<DownloadedAlbumActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragment_;
        private android.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DownloadedAlbumActivity_.class);
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            // Uses the fragment's activity as the context and keeps the fragment so that
            // startForResult routes the result back to it.
            super(fragment.getActivity(), DownloadedAlbumActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses who starts the activity, in order: the androidx fragment, then the platform
            // fragment, then an Activity context. A non-Activity context starts it with plain
            // startActivity, so no result is delivered.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragmentSupport_!= null) {
                    fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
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
