/*
 * Wires DoctorDetailActivity at runtime. onCreate creates the error handler and the REST client
 * and injects the doctorId, selection flag and point extras before the superclass runs. It then
 * sets the layout, so onViewChanged binds eleven views, hooks the confirm click and runs
 * initViews26. loadDoctorDetail is moved onto a background executor and onDoctorLoaded back onto
 * the UI thread, so the fetch stays off the main thread while view updates stay on it.
 * IntentBuilder_ launches the activity, optionally for a result.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.DoctorDetail;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.custom.StarsView;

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

@SuppressLint("InflateParams")
public final class DoctorDetailActivity_ extends DoctorDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, made current during onCreate so listeners registered in init_ receive
     * this activity's view-change events.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store for BeanHolder. A second putBean for the same class replaces the
     * first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate, so errorHandler and userService both exist before initViews26
     * links them and the extras are in place before the request uses doctorId.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        injectExtras_();
        userService = new UserMethod_(this);
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("doctorId")) {
                doctorId = extras_.getString("doctorId");
            }
            // The selection flag is read from the "isSelectDoctor" key, which is the key
            // DoctorsActivity puts. A missing key keeps the field's current value, which is false
            // on a fresh instance.
            if (extras_.containsKey("isSelectDoctor")) {
                selectDoctor = extras_.getBoolean("isSelectDoctor");
            }
            // When this extra is absent, currentPoint stays 0, so any doctor with a positive price
            // shows the confirm button disabled.
            if (extras_.containsKey("currentPoint")) {
                currentPoint = extras_.getInt("currentPoint");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static DoctorDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new DoctorDetailActivity_.IntentBuilder_(context);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier only for init_ and super.onCreate, then restores the
        // previous one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, which binds the views and runs
        // initViews26. The detail request therefore starts only after the views exist.
        setContentView(R.layout.activity_doctor_detail);
    }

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
        // Refreshes the fields from the new intent. Keys missing from it leave the old values.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        faceImage = ((ImageView) hasViews.internalFindViewById(R.id.doctor_face));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        personText = ((TextView) hasViews.internalFindViewById(R.id.person));
        clinicText = ((TextView) hasViews.internalFindViewById(R.id.clinic));
        titleText = ((TextView) hasViews.internalFindViewById(R.id.title));
        hospitalText = ((TextView) hasViews.internalFindViewById(R.id.hospital));
        hospitalLevelText = ((TextView) hasViews.internalFindViewById(R.id.hospital_level));
        levelStars = ((StarsView) hasViews.internalFindViewById(R.id.level));
        goodAtText = ((TextView) hasViews.internalFindViewById(R.id.good_at));
        introductionText = ((TextView) hasViews.internalFindViewById(R.id.introduction));
        sureButton = ((Button) hasViews.internalFindViewById(R.id.sure));
        // The click handler is attached only when the layout contains the sure view. A click then
        // calls onSureClick on the main thread.
        if (sureButton!= null) {
            sureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    DoctorDetailActivity_.this.onSureClick();
                }

            }
            );
        }
        // The @AfterViews hook runs only after every field above is bound.
        initViews26();
    }

    @Override
    public void loadDoctorDetail() {
        // Zero delay, empty id and serial, so the fetch starts at once. Throwables from the
        // superclass call are forwarded to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    DoctorDetailActivity_.super.loadDoctorDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onDoctorLoaded(final Response<DoctorDetail> response) {
        // Moves the response handling onto the main thread with no delay, because the background
        // fetch calls onDoctorLoaded from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            public void run() {
                DoctorDetailActivity_.super.onDoctorLoaded(response);
            }
        }, 0L);
    }

    /**
     * Builds the launch intent for DoctorDetailActivity_ with chainable extra setters.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, DoctorDetailActivity_.class);
        }

        /**
         * Only the doctor id has a setter here. Intents built only through this builder leave
         * selectDoctor false and currentPoint 0 on the receiving side.
         */
        public DoctorDetailActivity_.IntentBuilder_ setDoctorId(String doctorId) {
            return super.extra("doctorId", doctorId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
