/*
 * Extends the album track list activity to wire it up: it copies intent extras into the fields,
 * binds the views after the content view is set, hooks the select-all row's click, and then runs
 * init. onCreate swaps in this activity's view-change notifier around super.onCreate and then sets
 * the layout, which triggers onViewChanged. IntentBuilder_ writes extras under the same keys that
 * injectExtras_ reads, and it starts the activity from a fragment, an activity or a plain context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelectVoiceListActivity_
        extends SelectVoiceListActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Receives setContentView notifications and calls back onViewChanged, which this class
     * registers during init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();
    /**
     * Beans stored and fetched by class; getBean returns null for a class never stored.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    /**
     * Extras are injected here, before the layout is set, so albumId, payAlbum and sort are
     * already set when onViewChanged runs init and the first request goes out.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    public static IntentBuilder_ builder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to this activity's notifier only while it is swapped in; the
        // previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_select_voice_list);
    }

    /**
     * Every setContentView variant notifies, so the view fields are bound again and init runs
     * again whenever the content changes.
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
    public void setIntent(Intent newIntent) {
        // A new intent replaces the extras; keys missing from it leave the old field values in
        // place.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The list is looked up by R.id.listview rather than a listView id.
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        check = ((CheckBox) hasViews.internalFindViewById(R.id.check));
        checkLayout = hasViews.internalFindViewById(R.id.checkLayout);
        refreshBg = hasViews.internalFindViewById(R.id.refreshBg);
        pullToRefresh = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        View view_checkLayout = checkLayout;
        if (view_checkLayout != null) {
            // The click is hooked on the surrounding row, not the checkbox, and onSelectAllClick
            // toggles the box itself.
            view_checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectAllClick();
                }
            });
        }
        // Called last so that every bound field is set before init uses them.
        init();
    }

    private void injectExtras_() {
        // A null bundle or a missing key keeps the field's current value. The key "isPayAlbum"
        // feeds payAlbum and "id" feeds albumId.
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("albumCategory")) {
                albumCategory = extras_.getLong("albumCategory");
            }
            if (extras_.containsKey("isPayAlbum")) {
                payAlbum = extras_.getBoolean("isPayAlbum");
            }
            if (extras_.containsKey("id")) {
                albumId = extras_.getLong("id");
            }
            if (extras_.containsKey("sort")) {
                sort = extras_.getString("sort");
            }
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelectVoiceListActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context as an
            // activity; a non-activity context starts the activity without waiting for a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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

        /**
         * Each setter writes the key that injectExtras_ reads, so the two must change together.
         */
        public IntentBuilder_ payAlbum(boolean payAlbum) {
            return super.extra("isPayAlbum", payAlbum);
        }

        public IntentBuilder_ albumCategory(long albumCategory) {
            return super.extra("albumCategory", albumCategory);
        }

        public IntentBuilder_ albumId(long albumId) {
            return super.extra("id", albumId);
        }

        public IntentBuilder_ sort(String sort) {
            return super.extra("sort", sort);
        }

    }

}
