/*
 * Subclass that supplies this screen's runtime wiring. onCreate registers it for view-change
 * notifications and fills xyqManager and rechargePoints before the parent's onCreate runs. Each
 * setContentView triggers onViewChanged, which binds the six views and then calls initViews101.
 * The @Background methods processImage and processPhoto are moved to BackgroundExecutor and
 * showPhoto to the UI thread, each calling the parent's body, and IntentBuilder_ builds the launch
 * Intent with the rechargePoints extra.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.XYQManager_;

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

public final class ValidateUserActivity_ extends ValidateUserActivity
        implements BeanHolder, HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The current notifier is swapped out so the listener registration inside initComponents
        // lands on this activity's own notifier; the previous one is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initComponents(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires notifyViewChanged, which binds the views, so initViews101
        // runs only from this point on.
        setContentView(R.layout.activity_validate_user);
    }

    private void initComponents(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xyqManager = XYQManager_.getInstance_(this, null);
        readIntentExtras();
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Extras are re-read for a new Intent; a missing rechargePoints key keeps the previous
        // value instead of resetting it to 0.
        readIntentExtras();
    }

    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("rechargePoints")) {
                this.rechargePoints = extras_.getInt("rechargePoints");
            }
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        // Every setContentView overload notifies, so the views are rebound and initViews101 runs
        // again whenever the content is replaced.
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneView = ((TextView) hasViews.internalFindViewById(R.id.register_phone));
        cameraButton = ((TextView) hasViews.internalFindViewById(R.id.btnCamera));
        nameEdit = ((EditText) hasViews.internalFindViewById(R.id.name));
        cardEdit = ((EditText) hasViews.internalFindViewById(R.id.card));
        photoTipsView = ((TextView) hasViews.internalFindViewById(R.id.photo_tips));
        photoView = ((ImageView) hasViews.internalFindViewById(R.id.select_photo));
        // initViews101 runs after all six fields are assigned because it reads phoneView and
        // cardEdit.
        initViews101();
    }

    public static ValidateUserActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new ValidateUserActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ValidateUserActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ValidateUserActivity_.class);
        }

        public ValidateUserActivity_.IntentBuilder_ setRechargePoints(int rechargePoints) {
            // The key must match the one readIntentExtras looks up.
            return super.extra("rechargePoints", rechargePoints);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment if one is set, else the platform fragment, else the
            // Activity. A context that is not an Activity can only use startActivity, so no result
            // comes back and requestCode goes unused.
            androidx.fragment.app.Fragment fragment = supportFragment_;
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                android.app.Fragment appFragment = fragment_;
                if (appFragment != null) {
                    appFragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }

    /**
     * Holds beans stored through putBean, keyed by class; getBean returns null for a class never
     * put.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    @Override
    public <T extends Object> void putBean(Class<T> clazz, T bean) {
        this.beanMap_.put(clazz, bean);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends Object> T getBean(Class<T> clazz) {
        return (T) this.beanMap_.get(clazz);
    }

    @Override
    void processImage() {
        // Runs the parent's body on a pooled thread with no id, no delay and no serial key. Any
        // Throwable is passed to the default uncaught handler rather than being lost with the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ValidateUserActivity_.super.processImage();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void processPhoto(final String photo) {
        // Same routing as processImage, with the photo path captured as a final parameter for the
        // task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            public void execute() {
                try {
                    ValidateUserActivity_.super.processPhoto(photo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showPhoto(final String photo) {
        // Posts the parent's showPhoto to the main thread with no delay, since processPhoto calls
        // it from a background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ValidateUserActivity_.super.showPhoto(photo);
            }
        }, 0L);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong view type shows up as a ClassCastException at the
        // assignment in onViewChanged.
        return (T) findViewById(id);
    }

}
