/*
 * Wires the address-setting activity at run time. onCreate installs its own view-change notifier,
 * and init_ registers with it, builds the error handler and REST client, and reads the title and
 * targetId extras; then the base onCreate runs and the layout is set. Setting content notifies
 * onViewChanged, which binds the province, city, area and detail views and calls init3. The three
 * loaders are moved to a background executor and the three result handlers back to the UI thread,
 * so each load ends with its handler running on the main thread. IntentBuilder_ writes the extras
 * under the keys that loadExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.baidu.mapapi.model.LatLng;
import com.prinomex.R;
import com.prinomex.bean.DivisionResult;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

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

public final class AddressSetActivity_
    extends AddressSetActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Made current in onCreate so that the registration in init_ lands on it; each setContentView
     * overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> BEANS_MAP = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored after init_ and the base onCreate, so the swap does not outlast this activity's
        // setup.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.
            replaceNotifier(previousNotifier);
        // Views are bound only from this call on, so init3 and its progress bar run after the base
        // onCreate has finished.
        setContentView(R.layout.activity_address_set);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.
            registerOnViewChangedListener(this);
        // These fields are filled before super.onCreate, so base setup already sees the error
        // handler, the REST client and the extras.
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadExtras();
        userMethod = new UserMethod_(this);
    }

    @Override
    void onTargetSettingLoaded(final Response<HomeAndTime> r) {
        // Posted with no delay, so the base handler updates views on the UI thread whichever
        // thread loadTargetSetting ran on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSetActivity_.super.onTargetSettingLoaded(r);
            }
        }
        , 0);
    }

    @Override
    public void onHomeSaved(final Response<Object> r, final LatLng point) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSetActivity_.super.onHomeSaved(r, point);
            }
        }
        , 0);
    }

    @Override
    public void onDivisionsLoaded(final Response<DivisionResult> r, final int type, final int code) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSetActivity_.super.onDivisionsLoaded(r, type, code);
            }
        }
        , 0);
    }

    @Override
    public void loadDivisions(final int key, final int type) {
        // The base work runs off the UI thread; any Throwable goes to the default uncaught handler
        // instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressSetActivity_.super.loadDivisions(key, type);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void loadTargetSetting() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressSetActivity_.super.loadTargetSetting();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void saveHomeSetting(final LatLng point) {
        // The point is final so the background task passes the same LatLng to the base method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressSetActivity_.super.saveHomeSetting(point);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        // Returns null for a class that was never put.
        return((T) BEANS_MAP.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> beanClazz, T bean) {
        BEANS_MAP.put(beanClazz, bean);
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

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads title and targetId from the new intent; keys missing from it keep their current
        // values.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        provinceView = ((TextView) hasViews.internalFindViewById(R.id.province));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.city));
        areaView = ((TextView) hasViews.internalFindViewById(R.id.area));
        detailEdit = ((EditText) hasViews.internalFindViewById(R.id.detail));
        View view_next = (ImageButton) hasViews.internalFindViewById(R.id.next);
        // init3 runs only after all four view fields are set, so the callbacks it starts can use
        // them.
        init3();
    }

    private void loadExtras() {
        // A null bundle leaves the defaults unchanged, including the base class's preset title.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("title")) {
                title = extras_.getString("title");
            }
            if (extras_.containsKey("targetId")) {
                targetId = extras_.getLong("targetId");
            }
        }
    }

    public static AddressSetActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AddressSetActivity_.IntentBuilder_(context);
    }

    /**
     * Builder tied to a support fragment, so startForResult delivers the result to that fragment.
     */
    public static AddressSetActivity_.IntentBuilder_ intentBuilder(Fragment fragment) {
        return new AddressSetActivity_.IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressSetActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, AddressSetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // startForResult launches through it.
            super(fragment.getActivity(), AddressSetActivity_.class);
            supportFragment_ = fragment;
        }

        public AddressSetActivity_.IntentBuilder_ setTargetId(long id) {
            return((AddressSetActivity_.IntentBuilder_) super.extra("targetId", id));
        }

        public AddressSetActivity_.IntentBuilder_ setTitle(String title) {
            return((AddressSetActivity_.IntentBuilder_) super.extra("title", title));
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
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
