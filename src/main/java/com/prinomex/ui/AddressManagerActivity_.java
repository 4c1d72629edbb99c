/*
 * Wires the address-list activity at run time. onCreate swaps in its own view-change notifier
 * while init_ registers with it, builds the error handler and user service, and reads the launch
 * extras; then the base onCreate runs and the layout is set. Every setContentView variant notifies
 * onViewChanged, which binds the empty-text and list views and calls afterViews. loadAddresses and
 * deleteAddressRemote run the base work on a background executor, while onAddressListResult and
 * onDeleteResult post the base handlers to the UI thread. IntentBuilder_ writes three extras under
 * the keys that loadExtras reads back.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.ShopAddressResult;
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

public final class AddressManagerActivity_
    extends AddressManagerActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; onCreate makes it the current one so that the registration
     * in init_ attaches this activity to it, and every setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans stored by putBean and returned by getBean, keyed by class; a class with no entry
     * yields null.
     */
    private final Map<Class<?> , Object> BEANS_MAP = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is kept so it can be put back after init_ and the base onCreate,
        // leaving the shared current notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.
            replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the fields and extras are already set when base
        // setup code reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.
            replaceNotifier(previousNotifier);
        // Setting the layout here is what fires onViewChanged, so views and afterViews are only
        // available after this line.
        setContentView(R.layout.activity_address_manager);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Registration goes to whichever notifier is current, which onCreate has just set to
     * onViewChangedNotifier_.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.
            registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        loadExtras();
        userService = new UserMethod_(this);
    }

    @Override
    void onDeleteResult(final Response<Object> r, final int pos) {
        // Hands the base handler to the UI thread with no delay, so a result delivered from the
        // background task can update views; the arguments are final so the anonymous Runnable can
        // capture them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressManagerActivity_.super.onDeleteResult(r, pos);
            }
        }
        , 0);
    }

    @Override
    void onAddressListResult(final Response<ShopAddressResult> ret) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressManagerActivity_.super.onAddressListResult(ret);
            }
        }
        , 0);
    }

    @Override
    void loadAddresses() {
        // Runs the base load on the background executor with an empty id, no delay and an empty
        // serial, keeping the network call off the UI thread; any Throwable is passed to the
        // default uncaught handler rather than being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressManagerActivity_.super.loadAddresses();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    void deleteAddressRemote(final int pos) {
        // Same background pattern as loadAddresses; pos is captured and passed unchanged to the
        // base method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AddressManagerActivity_.super.deleteAddressRemote(pos);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        // Unchecked cast: putBean's signature ties each stored value to the type of its class key.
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
        // Extras are re-read whenever the intent is replaced, so new values overwrite the fields,
        // and keys missing from the new intent leave the old values in place.
        super.setIntent(newIntent);
        loadExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds the view fields before afterViews runs, so that method can rely on them being
        // non-null.
        emptyView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        addressList = ((ListView) hasViews.internalFindViewById(R.id.listview));
        afterViews();
    }

    /**
     * Each field is set only when its key is present, so missing extras keep the base class
     * defaults, and a null bundle changes nothing; needInputCard goes to showDefault and
     * defaultAddressId to selectedPosition.
     */
    private void loadExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("isSelect")) {
                selectMode = extras_.getBoolean("isSelect");
            }
            if (extras_.containsKey("needInputCard")) {
                showDefault = extras_.getBoolean("needInputCard");
            }
            if (extras_.containsKey("defaultAddressId")) {
                selectedPosition = extras_.getInt("defaultAddressId");
            }
        }
    }

    /**
     * Entry point for callers: chain the setters, then start or startForResult.
     */
    public static AddressManagerActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new AddressManagerActivity_.IntentBuilder_(context);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return((T) findViewById(id));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AddressManagerActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, AddressManagerActivity_.class);
        }

        public AddressManagerActivity_.IntentBuilder_ setDefaultAddressId(int pos) {
            // The cast keeps the concrete builder type so the setters can be chained.
            return((AddressManagerActivity_.IntentBuilder_) super.extra("defaultAddressId", pos));
        }

        public AddressManagerActivity_.IntentBuilder_ setSelect(boolean isSelect) {
            return((AddressManagerActivity_.IntentBuilder_) super.extra("isSelect", isSelect));
        }

        public AddressManagerActivity_.IntentBuilder_ setNeedInputCard(boolean card) {
            return((AddressManagerActivity_.IntentBuilder_) super.extra("needInputCard", card));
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
