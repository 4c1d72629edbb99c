/*
 * A subclass that wires up the annotated activity. It injects the error handler, the REST client
 * and the "extraRequest" extra, binds the views, and then calls afterViews once the layout is set.
 * The UI-thread and background methods are overridden here to post their bodies to the UI thread
 * executor or the background executor. A nested intent builder starts this activity with the
 * request extra, optionally for a result.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.CreateGroupRequest;
import com.prinomex.bean.DivisionResult;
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

public final class AddressSetV2Activity_
    extends AddressSetV2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects listeners registered during onCreate; each setContentView override notifies it,
     * which leads to onViewChanged binding the views.
     */
    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans held by this activity, keyed by their class.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object> ();

    public static IntentBuilder_ newIntentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed while init_ and the base onCreate run, so
        // listeners registered then attach to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, which binds the views and runs
        // afterViews, so the injected fields must already be set.
        setContentView(R.layout.activity_address_set_v2);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userService = new UserMethod_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // initialRequest is replaced only when the key is present, so an intent without it
            // leaves any earlier value in place.
            if (extras_.containsKey("extraRequest")) {
                initialRequest = ((CreateGroupRequest) extras_.getSerializable("extraRequest"));
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent is scanned for the request extra again.
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each view field is looked up by its layout id, and afterViews runs only after all of
        // them are assigned.
        provinceText = hasViews.internalFindViewById(R.id.province);
        cityText = hasViews.internalFindViewById(R.id.city);
        areaText = hasViews.internalFindViewById(R.id.area);
        clearButton = hasViews.internalFindViewById(R.id.clear);
        detailInput = hasViews.internalFindViewById(R.id.detail);
        ImageButton view_next = hasViews.internalFindViewById(R.id.next);
        afterViews();
    }

    @Override
    public void onDivisionsLoaded(final Response<DivisionResult> response, final int level, final int parentCode) {
        // Posts the base method to the UI thread with no delay, because loadDivisions calls it
        // from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AddressSetV2Activity_ .super.onDivisionsLoaded(response, level, parentCode);
            }
        }
        , 0);
    }

    @Override
    public void loadDivisions(final int parentCode, final int level) {
        // Runs the base method on the background executor; anything thrown is handed to the
        // default uncaught exception handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AddressSetV2Activity_ .super.loadDivisions(parentCode, level);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

            }
        );
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // The unchecked cast relies on putBean storing each bean under its own class; a class
        // never stored gives null.
        @SuppressWarnings("unchecked")
        T result = ((T) beanMap_.get(clazz));
        return result;
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        beanMap_.put(clazz, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AddressSetV2Activity_.class);
        }

        public IntentBuilder_ requestExtra(CreateGroupRequest request) {
            // Uses the same key that injectExtras_ reads.
            return super.extra("extraRequest", request);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then an activity
            // context; any other context falls back to startActivity, which ignores the request
            // code and delivers no result.
            if (fragmentSupport_!= null) {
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
            return new PostActivityStarter(context);
        }

    }

}
