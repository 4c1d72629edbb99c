/*
 * Concrete subclass of AskNextStepActivity that wires its fields, views, extras and threading.
 * onCreate injects the REST client, the error handler and the "param" extra, then sets the layout.
 * setContentView fires onViewChanged, which binds every view by id, attaches the find-doctor click
 * and only then calls afterViews. Methods that must run off or on the UI thread are overridden to
 * hand the parent method to a background executor or to the UI thread. IntentBuilder_ writes the
 * question data under the same "param" key that readExtras reads.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.AskQuestionData;
import com.prinomex.bean.ProblemRequest;
import com.prinomex.bean.ProblemResult;
import com.prinomex.bean.RemainPoints;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.List;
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
public final class AskNextStepActivity_ extends AskNextStepActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds one bean per class, keyed by that class.
     */
    private final Map<Class<?> , Object> beansHolder_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("unchecked")
    @Override
	public <T> T getBean(Class<T> beanClass) {
        return ((T) beansHolder_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beansHolder_.put(beanClass, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so listener registrations made during injection go to
        // it. The previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectFields_();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers notifyViewChanged and so onViewChanged; views are bound only
        // from here on.
        setContentView(R.layout.activity_ask_next);
    }

    private void injectFields_() {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        // Extras must be read before super.onCreate runs, because afterViews later reads
        // questionData.
        readExtras();
        userMethod = new UserMethod_(this);
    }

    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args!= null) {
            // Without a "param" extra, questionData stays null.
            if (args.containsKey("param")) {
                questionData = ((AskQuestionData) args.getSerializable("param"));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the extras so questionData follows a replacement intent.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static AskNextStepActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new AskNextStepActivity_.IntentBuilder_(context);
    }

    @Override
    void compressImages() {
        // Runs the parent compressImages on a background thread; any throwable is passed to the
        // thread's default uncaught-exception handler instead of being dropped.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AskNextStepActivity_.super.compressImages();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void onQuestionPosted(final Response<ProblemResult> responseData, final ProblemRequest problemRequest) {
        // Posts the parent method to the UI thread with no delay, so view updates after the
        // network call happen on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AskNextStepActivity_.super.onQuestionPosted(responseData, problemRequest);
            }

        }
        , 0L);
    }

    @Override
    void onRemainPointsLoaded(final Response<RemainPoints> responseData) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AskNextStepActivity_.super.onRemainPointsLoaded(responseData);
            }

        }
        , 0L);
    }

    @Override
    void loadRemainPoints() {
        // Loads the remaining points off the UI thread; throwables go to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AskNextStepActivity_.super.loadRemainPoints();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postQuestion(final List<String> imagesInfo) {
        // The network post runs in the background; the parent method then calls onQuestionPosted,
        // which hops back to the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AskNextStepActivity_.super.postQuestion(imagesInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Binds each field to its layout id (for example ageInput to age and genderGroup to sexGroup).
     * The find-doctor row gets a click that opens the clinic picker. afterViews runs last, once
     * every view is assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        ageInput = ((EditText) hasViews.internalFindViewById(R.id.age));
        genderGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.sexGroup));
        secretGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.secretGroup));
        freeTimesTip = ((TextView) hasViews.internalFindViewById(R.id.tips));
        pointsTip = ((TextView) hasViews.internalFindViewById(R.id.tips1));
        friendTip = ((TextView) hasViews.internalFindViewById(R.id.tips2));
        findDoctorView = ((View) hasViews.internalFindViewById(R.id.find_doctor));
        doctorInfoView = ((View) hasViews.internalFindViewById(R.id.doctor_info));
        doctorAvatar = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        doctorName = ((TextView) hasViews.internalFindViewById(R.id.usname));
        doctorPointsText = ((TextView) hasViews.internalFindViewById(R.id.points));
        outerTipsView = ((TextView) hasViews.internalFindViewById(R.id.outer_tips));
        submitButton = ((ImageButton) hasViews.internalFindViewById(R.id.submit));
        View view_find_doctor = findDoctorView;
        if (view_find_doctor!= null) {
            view_find_doctor.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AskNextStepActivity_.this.openSelectClinic();
                }

            }
            );
        }
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<AskNextStepActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, AskNextStepActivity_.class);
        }

        /**
         * Stores the data under "param", the key readExtras looks for.
         */
        public AskNextStepActivity_.IntentBuilder_ withQuestionData(AskQuestionData questionData) {
            return super.extra("param", questionData);
        }

        /**
         * A support fragment is tried first, then a plain fragment, then an Activity context. Any
         * other context starts the activity with no result.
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

    }

}
