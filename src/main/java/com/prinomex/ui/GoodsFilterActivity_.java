/*
 * Subclass that supplies the injection and threading behind GoodsFilterActivity. onCreate gathers
 * the extras, the REST client and the error handler, runs the parent onCreate, then sets the
 * layout. Setting the layout fires onViewChanged, which finds the views, wires the reset and sure
 * buttons and calls initViews38. The load methods run the parent's request on a
 * BackgroundExecutor, and the result handlers post the parent's handling back to the UI thread, so
 * network work stays off the main thread and view updates stay on it. IntentBuilder_ builds the
 * launching intent.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.GoodsFilterResult;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GoodsFilterActivity_ extends GoodsFilterActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean cache keyed by class. getBean casts whatever was stored under that key without
     * checking, and a class never stored gives null.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        return (T) beanMap_.get(clazz);
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    /**
     * Runs before super.onCreate, so the extras and both collaborators are in place before the
     * parent's onCreate and before any view binding.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userMethod = new UserMethod_(this);
    }

    /**
     * Only keys present in the extras overwrite fields, and an absent key leaves the default. For
     * example, no campaignId gives 0, which with no name keeps the screen out of campaign mode.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("category")) {
                this.category = extras_.getString("category");
            }
            if (extras_.containsKey("campaignId")) {
                this.campaignId = extras_.getInt("campaignId");
            }
            if (extras_.containsKey("name")) {
                this.name = extras_.getString("name");
            }
            if (extras_.containsKey("selectedList")) {
                // The value is read back as a serialized list; a value of another type under this
                // key fails the cast here.
                this.selectedList = ((ArrayList<LinkedHashSet<String> > ) extras_.getSerializable("selectedList"));
            }
        }
    }

    /**
     * A new intent re-reads the extras, but the views are not rebound and no reload starts, so the
     * grids keep what initViews38 set up.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current while init_ registers the activity as a listener, and the
        // previous notifier is restored once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called last, so the notification it triggers runs onViewChanged and initViews38 after
        // all fields are filled.
        setContentView(R.layout.activity_goods_filter);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so any later call rebinds the views and runs
        // initViews38 again, which starts another load.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public  <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * All six view fields are assigned before initViews38, which uses them. The reset and sure
     * listeners are attached only when those ids exist in the layout.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        firstLevelText = hasViews.internalFindViewById(R.id.firstLevelText);
        secondLevelText = hasViews.internalFindViewById(R.id.secondLevelText);
        thirdLevelText = hasViews.internalFindViewById(R.id.thirdLevelText);
        divisionGridView = hasViews.internalFindViewById(R.id.divisionGridView);
        originGridView = hasViews.internalFindViewById(R.id.originGridView);
        deliverGridView = hasViews.internalFindViewById(R.id.deliverGridView);
        {
            View view = hasViews.internalFindViewById(R.id.reset);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GoodsFilterActivity_.this.resetFilter();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.sure);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GoodsFilterActivity_.this.confirmFilter();
                    }

                }
                );
            }
        }
        initViews38();
    }

    @Override
    void handleCampaignFilterResult(final Response<LinkedHashMap<String, ArrayList<String>>> response) {
        // Posts the parent's handler to the UI thread with no delay; the task id is empty.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoodsFilterActivity_.super.handleCampaignFilterResult(response);
            }

        }
        , 0);
    }

    @Override
    void handleFilterResult(final Response<GoodsFilterResult> response) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                GoodsFilterActivity_.super.handleFilterResult(response);
            }

        }
        , 0);
    }

    @Override
    void loadCampaignFilter() {
        // Runs the parent request on a background thread with no delay and no serial key. Any
        // Throwable goes to the default uncaught-exception handler, and the result handler is then
        // not called.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


        	@Override
        	public void execute() {
                try {
                	GoodsFilterActivity_.super.loadCampaignFilter();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
        	}

        }
        );
    }

    @Override
    void loadFilter() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, ""){


        	@Override
        	public void execute() {
                try {
                	GoodsFilterActivity_.super.loadFilter();
                } catch (Throwable _e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), _e);
                }
        	}

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GoodsFilterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, GoodsFilterActivity_.class);
        }

        /**
         * Starts through the support fragment if one is set, else the platform fragment, else the
         * Activity. A non-Activity context can only start without a result, so requestCode is then
         * not used.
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
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Only the category extra has a setter here; loadFilter sends it with its request.
         */
        public GoodsFilterActivity_.IntentBuilder_ category(String category) {
            return ((GoodsFilterActivity_.IntentBuilder_) super.extra("category", category));
        }

    }

}
