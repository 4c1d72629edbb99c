/*
 * Runtime wiring for SuggestionActivity: onCreate swaps in this instance's view notifier, runs
 * init_ to build the error handler and REST client, calls the superclass onCreate, restores the
 * notifier and sets the layout. Setting the content view fires onViewChanged, which binds the
 * input and submit button and then calls afterViews. submitSuggestion is moved to a background
 * executor and onSuggestionSubmitted to the main thread. No extras are read, so there is no
 * setIntent override and the builder adds no extras.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.bean.Suggest;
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

public final class SuggestionActivity_
    extends SuggestionActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects this activity's listener registration while onCreate has it installed as the
     * current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    /**
     * Runs before super.onCreate so userMethod and restErrorHandler exist before any superclass
     * code uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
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
        // Swap, init, superclass create, restore, in that order; registering after the restore
        // would put this listener on another notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation triggers onViewChanged, so afterViews runs with the views bound.
        setContentView(R.layout.activity_suggestion);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Notifies after the view is installed so findViewById can see it.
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
    public void onViewChanged(HasViews hasViews) {
        // afterViews dereferences both fields, so the layout must contain R.id.content and
        // R.id.submit.
        suggestionInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        submitButton = ((ImageButton) hasViews.internalFindViewById(R.id.submit));
        this.afterViews();
    }

    @Override
    public void onSuggestionSubmitted(final Response<Object> response, final Suggest pushSuggest) {
        // Moves the toast and finish calls onto the main thread, whatever thread the response
        // arrives on.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SuggestionActivity_.super.onSuggestionSubmitted(response, pushSuggest);
            }

        }
        , 0);
    }

    @Override
    public void submitSuggestion() {
        // The request runs off the main thread; a Throwable is passed to the default uncaught
        // exception handler, not to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SuggestionActivity_.super.submitSuggestion();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Launch builder with no extras of its own.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SuggestionActivity_.class);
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
