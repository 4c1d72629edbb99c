/*
 * Generated subclass that carries out FMCollectionActivity's annotations. onCreate injects the
 * REST client, error handler and adapter and reads the extras, then setContentView triggers
 * onViewChanged, which binds the list and empty views, attaches the item-click handler and calls
 * afterViews. The UI-thread and background methods are overridden so that calling them hands the
 * parent implementation to the matching executor and returns at once. IntentBuilder_ starts the
 * screen and stores showHistory under the same extra key that readExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.FMFavour;
import com.prinomex.bean.RadioFavorResult;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.FavourAdapterBuilder;
import com.prinomex.ui.custom.SwipeListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FMCollectionActivity_
    extends FMCollectionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier for this activity's own views; each setContentView overload fires it so the views
     * are bound again.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object>();

    /**
     * Must run before super.onCreate. Registering here attaches this activity to the notifier that
     * onCreate has just swapped in, and the extras are read before the REST client is built.
     */
    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        adapter = FavourAdapterBuilder.create(this, null);
        readExtras();
        userMethod = new UserMethod_(this);
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        // Without extras or without the key, showHistory keeps its default of false.
        if (extras_!= null) {
            if (extras_.containsKey("isShowHistory")) {
                this.showHistory = extras_.getBoolean("isShowHistory");
            }
        }
    }

    public static FMCollectionActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new FMCollectionActivity_.IntentBuilder_(context);
    }

    public static FMCollectionActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new FMCollectionActivity_.IntentBuilder_(fragment);
    }

    @Override
    void handleFavourResponse(final Response<RadioFavorResult> response) {
        // Posts the parent handler to the main thread with no delay, so the background caller
        // returns without waiting for the UI update.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FMCollectionActivity_.super.handleFavourResponse(response);
            }
        }, 0L);
    }

    @Override
    void handleRemoveResponse(final Response<Object> response,final  FMFavour favour) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FMCollectionActivity_.super.handleRemoveResponse(response, favour);
            }
        }, 0L);
    }

    @Override
    void loadFavours() {
        // Runs the parent method on the background executor; any Throwable is passed to the
        // default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FMCollectionActivity_.super.loadFavours();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void removeFavourRequest(final FMFavour favour) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FMCollectionActivity_.super.removeFavourRequest(favour);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @SuppressWarnings({
        "unchecked"
    })
    @Override
    public<T > T getBean(Class<T> beanClass) {
        // Returns null for a class that was never put.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, and the layout is set only
        // afterwards, so view binding and afterViews happen after injection.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        setContentView(R.layout.activity_fm_favour_list);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views are looked up by id from whatever view holder is notifying.
        listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        if (listView!= null) {
            // The local variable shadows the field and gives access to the AdapterView click API.
            AdapterView<?> listView = ((AdapterView<?> ) this.listView);
            if (listView!= null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Casts the adapter's item at the clicked position to FMFavour and passes
                        // it to onFavourClick.
                        FMCollectionActivity_.this.onFavourClick(((FMFavour) parent.getAdapter().getItem(position)));
                    }

                });
            }
        }
        // Called after the views are bound, so afterViews can use listView and emptyView.
        afterViews();
    }

    @Override
    public<T > void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras again, so a replacement intent can change showHistory.
        super.setIntent(newIntent);
        readExtras();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FMCollectionActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FMCollectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FMCollectionActivity_.class);
            fragment_ = fragment;
        }

        /**
         * Stored under "isShowHistory", the key that readExtras looks for.
         */
        public FMCollectionActivity_.IntentBuilder_ showHistory(boolean showHistory) {
            return super.extra("isShowHistory", showHistory);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A builder made from a fragment starts the screen through that fragment; otherwise an
            // Activity context uses ActivityCompat with the request code, and any other context
            // falls back to a plain start that returns no result.
            if (fragment_ != null) {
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
