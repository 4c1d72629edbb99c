/*
 * Adds startup wiring to FMListActivity: it reads the list's title, type, id, place and keyword
 * from the launching Intent, binds the list, refresh and curtain views by id, and provides a
 * fluent builder to start the screen. In onCreate it installs its own OnViewChangedNotifier while
 * init_ registers this activity, then restores the previous notifier before setting the layout.
 * Each setContentView overload fires that notifier, which calls onViewChanged to look up the views
 * and then run initViews29. Extras are read once in init_ and again whenever setIntent replaces
 * the intent.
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
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FMListActivity_ extends FMListActivity implements HasViews, OnViewChangedListener, BeanHolder {

    /**
     * Holds this activity as its listener; every setContentView overload calls it directly, so
     * view fields are bound right after any layout is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Runs before super.onCreate, so the extras fields are already filled when the parent's
     * onCreate runs. Registration goes to onViewChangedNotifier_ because it is the current static
     * notifier at that moment.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    /**
     * A field is overwritten only when its key is present, so absent keys keep the field's earlier
     * value, and a null extras bundle changes nothing. Example: an intent carrying only "type"=2
     * sets listType to 2 and leaves title, categoryId and the rest untouched.
     */
    private void loadExtras_() {
        Intent intent_ = getIntent();
        Bundle extras_ = intent_.getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("type")) {
                listType = extras_.getInt("type");
            }
            if (extras_.containsKey("id")) {
                categoryId = extras_.getLong("id");
            }
            if (extras_.containsKey("provinceByIp")) {
                // Keys differ from field names here ("provinceByIp" fills provinceName, "cityByIp"
                // fills cityName); the builder's methods write these same keys, so both sides must
                // change together.
                provinceName = extras_.getString("provinceByIp");
            }
            if (extras_.containsKey("cityByIp")) {
                cityName = extras_.getString("cityByIp");
            }
            if (extras_.containsKey("keyword")) {
                keyword = extras_.getString("keyword");
            }
        }
    }
    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns whichever notifier was current; it is put back after
        // super.onCreate so later registrations don't land on this activity's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Called after the restore but still reaches onViewChanged, because the setContentView
        // overrides use the instance field, not the static current notifier.
        setContentView(R.layout.activity_fm_live_list);
    }


    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast throws ClassCastException if the layout gives that id a different view type.
        // initViews29 runs only after all four fields are assigned.
        radioList = ((ListView) hasViews.internalFindViewById(R.id.listview));
        refreshLogoView = ((View) hasViews.internalFindViewById(R.id.refreshBg));
        curtainView = ((CurtainView) hasViews.internalFindViewById(R.id.curtainView));
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        initViews29();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // getIntent inside loadExtras_ now returns newIntent, so fields follow the new intent
        // wherever it carries the key.
        super.setIntent(newIntent);
        this.loadExtras_();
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

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * One bean per class: putBean with a class already present replaces the old bean, and getBean
     * returns null for a class never put.
     */
    private final Map<Class<?> , Object > beans = new HashMap<Class<?> , Object >();

    @Override
    public <T > T getBean(Class<T> clazz) {
        return((T) beans.get(clazz));
    }

    @Override
    public <T > void putBean(Class<T> clazz, T bean) {
        beans.put(clazz, bean);
    }

    /**
     * Each extra method stores its value under the key loadExtras_ reads and returns the builder
     * for chaining, e.g. intentBuilder(ctx).title(t).type(2).start().
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FMListActivity_.class);
        }

        public IntentBuilder_ cityByIp(String cityByIp) {
            return super.extra("cityByIp", cityByIp);
        }

        public IntentBuilder_ id(long id) {
            return super.extra("id", id);
        }

        public IntentBuilder_ keyword(String keyword) {
            return super.extra("keyword", keyword);
        }

        public IntentBuilder_ provinceByIp(String provinceByIp) {
            return super.extra("provinceByIp", provinceByIp);
        }

        public IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        public IntentBuilder_ type(int type) {
            return super.extra("type", type);
        }

        /**
         * Picks the starter in order: support fragment, platform fragment, then an Activity
         * context. The support-fragment branch passes no lastOptions, and a non-Activity context
         * starts without a request code, so no result comes back in that case.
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

}
