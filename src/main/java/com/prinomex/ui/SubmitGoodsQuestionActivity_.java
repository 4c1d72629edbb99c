/*
 * Runtime wiring for SubmitGoodsQuestionActivity: onCreate swaps in this instance's view notifier,
 * runs init_ to build the error handler and REST client and read the goodsId extra, calls the
 * superclass onCreate, restores the notifier and sets the layout. Setting the content view fires
 * onViewChanged, which binds questionInput and then calls afterViews. submitQuestion is moved to a
 * background executor and onQuestionSubmitted to the main thread. IntentBuilder_ writes the same
 * "goodsId" key that readIntentExtras reads.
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
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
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

public final class SubmitGoodsQuestionActivity_
    extends SubmitGoodsQuestionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Receives listener registrations while onCreate has it installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Must run before super.onCreate so the error handler, goodsId and userMethod are set first.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        readIntentExtras();
        userMethod = new UserMethod_(this);
    }

    /**
     * Without extras, or without the key, goodsId keeps its current value.
     */
    private void readIntentExtras() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ == null) {
            return ;
        }
        if (extras_.containsKey("goodsId")) {
            goodsId = ((long) extras_.getLong("goodsId"));
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap sends init_'s registration to this instance's notifier; the old notifier is
        // restored before the layout is set.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Triggers onViewChanged, which binds the input and then runs afterViews.
        setContentView(R.layout.activity_suggestion);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifies only after the superclass has set the view, so lookups find the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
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
    public void setIntent(Intent newIntent) {
        // Keeps goodsId in step with a replacement intent.
        super.setIntent(newIntent);
        readIntentExtras();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // afterViews calls getParent on this field, so the layout must contain R.id.content or
        // afterViews fails.
        questionInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        ImageButton submitButton = ((ImageButton) hasViews.internalFindViewById(R.id.submit));
        this.afterViews();
    }

    @Override
    public void onQuestionSubmitted(final Response<Object> response) {
        // Moves the result onto the main thread so the superclass can cancel the progress bar and
        // finish.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SubmitGoodsQuestionActivity_.super.onQuestionSubmitted(response);
            }

        }
        , 0);
    }

    @Override
    public void submitQuestion() {
        // The network request runs off the main thread; failures go to the default uncaught
        // exception handler, and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubmitGoodsQuestionActivity_.super.submitQuestion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Launch intent builder whose goodsId setter stores the extra under the key the activity
     * reads.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SubmitGoodsQuestionActivity_.class);
        }

        public IntentBuilder_ goodsId(long goodsId) {
            return super.extra("goodsId", goodsId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            androidx.fragment.app.Fragment supportFragment = fragmentSupport_;
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                Fragment fragment = fragment_;
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    Context context = this.context;
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(this.context);
        }

    }

}
