/*
 * Extends RankListActivity so that the serialized games list from the "ext" extra is loaded before
 * the parent's onCreate. It then inflates the list layout, binds listView and runs afterViews.
 * init_ registers the activity on the notifier that onCreate has made current, and every
 * setContentView overload fires that notifier so that onViewChanged looks the list up by id.
 * IntentBuilder_ puts the list under the same "ext" key and decides how to start the screen.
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
import com.prinomex.bean.PluginGameInfoExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RankListActivity_
  extends RankListActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current only for the length of init_ and super.onCreate; after that, only the
     * setContentView overloads fire it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    /**
     * Loads games before super.onCreate, so the list is ready by the time afterViews builds the
     * adapter.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }
    
    /**
     * The cast is unchecked: whatever Serializable sits under "ext" is taken as the list. Without
     * extras or the key, games stays as it was.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("ext")) {
                this.games = ((ArrayList<PluginGameInfoExt>) extras_.getSerializable("ext"));
            }
        }
    }

    public static RankListActivity_.IntentBuilder_ builderFor(Context context) {
        return new RankListActivity_.IntentBuilder_(context);
    }

    @Override
    @SuppressWarnings("unchecked")
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T object) {
        beans_.put(beanClass, object);
    }

    /**
     * Returns null when the layout has no such id; the caller's ListView cast then gives a null
     * listView.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        View view = null;
        view = this.findViewById(id);
        return ((T) view);
    }

    /**
     * The previous notifier is restored before the layout is set, so binding and afterViews happen
     * after the parent's onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_target_games_list);
    }

    /**
     * Every overload notifies after inflating, so setting the content again re-binds listView and
     * rebuilds the adapter through afterViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Binds the listView id before afterViews, which sets the adapter and click listener on it.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        listView = ((ListView) hasViews.internalFindViewById(R.id.listView));
        afterViews();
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

    /**
     * Reloads games when the Intent is replaced; the adapter already built is not touched here.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        loadExtras();
    }

    /**
     * Builds an Intent for this class from a plain Context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private androidx.fragment.app.Fragment supportFragment;
        private android.app.Fragment frameworkFragment;

        public IntentBuilder_(Context context) {
            super(context, RankListActivity_.class);
        }

        /**
         * Writes the list under "ext", the key that loadExtras reads back.
         */
        public RankListActivity_.IntentBuilder_ withGames(ArrayList<PluginGameInfoExt> games) {
            return ((RankListActivity_.IntentBuilder_) super.extra("ext", games));
        }

        /**
         * Picks the first available launcher: support fragment, framework fragment, then an
         * Activity context. A non-Activity context falls back to startActivity, where the request
         * code is lost.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (frameworkFragment!= null) {
                    frameworkFragment.startActivityForResult(intent, requestCode, lastOptions);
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
