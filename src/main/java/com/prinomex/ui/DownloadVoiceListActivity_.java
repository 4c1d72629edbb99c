/*
 * Subclass of DownloadVoiceListActivity that fills albumId, coverUrl and albumName from the "id",
 * "cover" and "name" extras, binds four views and then runs afterViews. onCreate makes this
 * activity's own notifier current while init_ registers the listener and reads the extras. After
 * the parent's onCreate it restores the earlier notifier and sets the layout, and that
 * setContentView fires onViewChanged. IntentBuilder_ writes the same three keys, so the reader and
 * the builder must change together.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public final class DownloadVoiceListActivity_
    extends DownloadVoiceListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Fired by every setContentView overload, which leads to onViewChanged and so to afterViews.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap();

    /**
     * Must run while onViewChangedNotifier_ is current so the registration attaches to this
     * activity's notifier.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * A missing key or bundle leaves a field as it was, so with no extras albumId keeps its
     * default of 0 and both strings stay null.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("id")) {
                albumId = ((long) extras_.getLong("id"));
            }
            if (extras_.containsKey("cover")) {
                coverUrl = ((String) extras_.getString("cover"));
            }
            if (extras_.containsKey("name")) {
                albumName = ((String) extras_.getString("name"));
            }
        }
    }

    /**
     * Entry point for callers, who chain albumId, coverUrl and albumName on the returned builder
     * and then start it.
     */
    public static DownloadVoiceListActivity_ .IntentBuilder_ intent(Context context) {
        return new DownloadVoiceListActivity_ .IntentBuilder_(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beanMap.get(beanClass));
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T extends View >T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The earlier notifier is restored before setContentView, because the notification uses
        // this activity's own field directly.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_downloaded_track);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // View ids differ from field names: trackList comes from listview, tipText from des and
        // titleText from to_intro. afterViews runs last because it uses all four fields.
        trackList = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
        tipText = ((TextView) hasViews.internalFindViewById(R.id.des));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.to_intro));
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.coverImage));
        afterViews();
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Re-reads the extras so the album fields follow a replaced intent whenever its keys are
     * present.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<DownloadVoiceListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DownloadVoiceListActivity_.class);
        }

        /**
         * These keys must match readIntentExtras exactly, or the value never reaches its field.
         */
        public DownloadVoiceListActivity_ .IntentBuilder_ coverUrl(String coverUrl) {
            return super.extra("cover", coverUrl);
        }

        public DownloadVoiceListActivity_ .IntentBuilder_ albumId(long albumId) {
            return super.extra("id", albumId);
        }

        public DownloadVoiceListActivity_ .IntentBuilder_ albumName(String albumName) {
            return super.extra("name", albumName);
        }

        /**
         * Starts from the support fragment, else the platform fragment, else the activity context;
         * a non-activity context starts the activity without a request code.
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
            PostActivityStarter res = new PostActivityStarter(context);
            return res;
        }

    }

}
