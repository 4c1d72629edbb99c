/*
 * Subclass that carries out the injection and view binding declared on MatchListActivity, and the
 * class actually started. onCreate installs its own view-change notifier while init_ builds the
 * beans, reads the intent extras, creates the REST client and calls initPoiSearch. It then
 * restores the previous notifier and sets the layout, which fires onViewChanged; that looks up the
 * views by id and only then calls initViews60. IntentBuilder_ writes the keyword, radius and city
 * extras under the same keys that readExtras_ reads back.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.ContextBoundHelper;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MatchListActivity_ extends MatchListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances stored through putBean and returned by getBean, keyed by class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier makes the registration in init_ land on this activity's
        // notifier. The previous one is restored after super.onCreate so other components keep
        // theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_: it triggers onViewChanged and so initViews60, which uses
        // poiAdapter and the keyword extra.
        setContentView(R.layout.activity_match_poi_list);
    }

    /**
     * Order matters here: userMethod and errorHandler must be set before initPoiSearch links them,
     * and extras are read before any view setup uses keyword.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        poiAdapter = ContextBoundHelper.create(this, null);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readExtras_();
        userMethod = new UserMethod_(this);
        initPoiSearch();
    }

    /**
     * Every setContentView variant notifies the listener, so views are rebound however the layout
     * is set.
     */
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * A new intent re-reads the extras; keys absent from it leave the earlier values in place.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    /**
     * Copies only the keys that are present; with no extras, keyword and city stay null and radius
     * stays 0.
     */
    private void readExtras_() {
        Bundle args_ = getIntent().getExtras();
        if (args_!= null) {
            if (args_.containsKey("keyword")) {
                keyword = args_.getString("keyword");
            }
            if (args_.containsKey("radius")) {
                radius = args_.getInt("radius");
            }
            if (args_.containsKey("city")) {
                city = args_.getString("city");
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        refreshBgView = hasViews.internalFindViewById(R.id.refreshBg);
        pullToRefreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh_pois));
        // Called after the three views are assigned, so initViews60 can use them.
        initViews60();
    }

    public static MatchListActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new MatchListActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MatchListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MatchListActivity_.class);
        }

        /**
         * The extra keys written here must match those read in readExtras_.
         */
        public MatchListActivity_.IntentBuilder_ withKeyword(String keyword) {
            return super.extra("keyword", keyword);
        }

        public MatchListActivity_.IntentBuilder_ withRadius(int radius) {
            return super.extra("radius", radius);
        }

        public MatchListActivity_.IntentBuilder_ withCity(String city) {
            return super.extra("city", city);
        }

        /**
         * Launches through the support fragment if set, else the framework fragment, else the
         * context as an activity. A context that is not an activity can only start it plainly, so
         * no result comes back.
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
