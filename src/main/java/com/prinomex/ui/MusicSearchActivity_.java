/*
 * Subclass of MusicSearchActivity that fills in its manager, extras and view fields and starts it
 * with typed extras. onCreate makes this instance's view-change notifier current, and then init_
 * registers the activity with it, gets the FMManager_ through getInstance_ and copies the
 * "keyword" and "currentMusic" extras into keyword and selectedTrack. After super.onCreate the
 * previous notifier is restored and the layout is inflated. Every setContentView overload then
 * notifies onViewChanged, which looks up the views and calls initPage. IntentBuilder_ writes the
 * same extra keys that readExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.FMManager_;
import com.prinomex.widget.PullToRefreshView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MusicSearchActivity_ extends MusicSearchActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Only listeners registered while this notifier is the current one, which is during init_, get
     * its view-change calls.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean, keyed by class; a second put for the same class replaces the first
     * bean.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void init_(Bundle bundle)
    {
        // This static call registers with whichever notifier is current, which onCreate has just
        // set to onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        fmManager = FMManager_.getInstance_(this, null);
        readExtras();
    }

    private void readExtras()
    {
        // The extras bundle is null when the activity was started without extras; then both fields
        // keep their current values.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // Each key is read only when present, so a missing key leaves its field unchanged
            // rather than setting it to null.
            if (extras.containsKey("keyword"))
                keyword = extras.getString("keyword");
            if (extras.containsKey("currentMusic"))
                selectedTrack = (Track) extras.getParcelable("currentMusic");
        }
    }

    public static IntentBuilder_ intentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> beanClass)
    {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The order matters: the swap must come before init_ so the registration lands on this
        // activity. The old notifier is restored after super.onCreate so later registrations
        // elsewhere are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating triggers onViewChanged through the override below, so views are bound and
        // initPage runs here, after super.onCreate has finished.
        setContentView(com.prinomex.R.layout.activity_music_search);
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        searchInput = (EditText) hasViews.internalFindViewById(R.id.cm_search_content);
        listView = (ListView) hasViews.internalFindViewById(R.id.listview);
        emptyView = hasViews.internalFindViewById(R.id.search_layout);
        TextView tips = (TextView) hasViews.internalFindViewById(R.id.tips);
        refreshView = (PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh);
        // initPage runs only after every view field above is assigned, and runs again on any later
        // setContentView call.
        initPage();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean)
    {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads the extras so keyword and selectedTrack follow the newly set intent; keys
        // absent from it keep their old values.
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context)
        {
            super(context, com.prinomex.ui.MusicSearchActivity_.class);
        }

        public IntentBuilder_ withCurrentMusic(Track track)
        {
            return super.extra("currentMusic", track);
        }

        public IntentBuilder_ withKeyword(String s)
        {
            return super.extra("keyword", s);
        }

        /**
         * Picks the launcher in this order: the support fragment, then the framework fragment,
         * then the context if it is an Activity. A plain Context can only startActivity, so no
         * result comes back in that case.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport_;
            if (supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            {
                Fragment frameworkFragment = fragment;
                if (frameworkFragment != null)
                {
                    frameworkFragment.startActivityForResult(intent, i, lastOptions);
                } else
                {
                    Context context = this.context;
                    if (context instanceof Activity)
                    {
                        ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
                    } else
                    {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }
    }

}
