/*
 * Completes CreateGStep3Activity with injection, view binding and thread dispatch. onCreate swaps
 * in this activity's notifier while registering and assigning manager, restores the old one, then
 * sets the layout; that triggers onViewChanged, which binds six views and calls afterViews.
 * compressIcon is overridden to queue the parent body on a background executor, and uploadIcon to
 * post the parent body to the UI thread. As a result submit returns immediately, the icon work
 * runs off the UI thread, and the upload starts back on the UI thread. IntentBuilder_ launches the
 * screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.ImageInfo;
import com.prinomex.manager.XXZManager_;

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

public final class CreateGStep3Activity_ extends CreateGStep3Activity implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * One bean per class key; a repeated put replaces the old value.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unused")
    public static CreateGStep3Activity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new CreateGStep3Activity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before initInjections so the static registration lands in this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        initInjections(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after super.onCreate, so the parent's setup is done before views are bound and
        // afterViews reads them.
        setContentView(R.layout.activity_create_g_step_3);
    }

    private void initInjections(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before the layout is set, so afterViews and doCreateGroup can use manager.
        manager = XXZManager_.getInstance_(this, null);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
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
    @SuppressWarnings("unchecked")
    public <T >  T getBean(Class<T> beanClass) {
        return((T) beanMap_.get(beanClass));
    }

    @Override
    public <T >  void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Layout ids differ from field names, for example positionText comes from R.id.position;
        // renaming an id in the layout means changing it here too.
        positionText = ((TextView) hasViews.internalFindViewById(R.id.position));
        memberSpinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.address));
        locationTip = hasViews.internalFindViewById(R.id.l_tip);
        personText = ((TextView) hasViews.internalFindViewById(R.id.person));
        notToXYQImage = ((ImageView) hasViews.internalFindViewById(R.id.notToXYQ));
        // Called only after all six fields are assigned, so afterViews can use any of them.
        afterViews();
    }

    @Override
    public void compressIcon() {
        // Returns at once and runs the parent's compressIcon on the executor, keeping the file
        // work off the caller's thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CreateGStep3Activity_.super.compressIcon();
                } catch (Throwable exception) {
                    // Passes exceptions from the executor thread to the default handler so they
                    // are not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public void uploadIcon(final ImageInfo info) {
        // Posts the parent's uploadIcon to the main thread with no delay; info is final so the
        // Runnable can capture it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CreateGStep3Activity_.super.uploadIcon(info);
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CreateGStep3Activity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CreateGStep3Activity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start route in order of precedence: support fragment, then platform fragment, then
            // an Activity context, then a plain startActivity that ignores requestCode.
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
