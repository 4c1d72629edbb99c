/*
 * Extends TestActivity with view binding and click wiring. onCreate makes this activity's notifier
 * current, registers the activity as its listener, runs the parent onCreate, then restores the
 * previous notifier and inflates activity_test. Setting the content view through any overload
 * fires onViewChanged, which looks up the three views, attaches the start-button click handler and
 * then calls initTitle. IntentBuilder_ builds and launches intents aimed at this class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TestActivity_
    extends TestActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged on this activity whenever any setContentView overload runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class. getBean returns null for an unknown class, and putting a class again
     * replaces the earlier bean.
     */
    private final Map<Class<?> , Object> classMap_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        // Registers with the notifier made current in onCreate, not with whichever one was current
        // before.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public<T >T getBean(Class<T> clazz) {
        @SuppressWarnings("unchecked")
        T result = ((T) classMap_ .get(clazz));
        return result;
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        classMap_ .put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Holds the displaced notifier so it can be put back once the parent's onCreate has run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflates after the restore. The override below notifies, which binds the fields and runs
        // initTitle.
        setContentView(R.layout.activity_test);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so swapping the layout rebinds the fields and the click handler.
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a type mismatch only appears at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id, and onStartClick would then fail on it.
        testText = ((TextView) hasViews.internalFindViewById(R.id.testText));
        secondText = ((TextView) hasViews.internalFindViewById(R.id.second));
        startButton = ((Button) hasViews.internalFindViewById(R.id.start));
        {
            // Looked up again so the listener is attached only when the start view exists.
            View view = hasViews.internalFindViewById(R.id.start);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        TestActivity_.this.onStartClick();
                    }

                }
                );
            }
        }
        // Called after the fields are set, so the title bar setup runs on a bound layout.
        initTitle();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TestActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, TestActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_ .startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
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
