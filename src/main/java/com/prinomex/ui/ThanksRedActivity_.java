/*
 * Extends ThanksRedActivity with intent handling, bean injection and view binding. onCreate makes
 * this activity's notifier current and runs init_, which injects privateMsgManager and reads
 * userId from the intent. It then runs the parent onCreate, restores the previous notifier and
 * inflates the layout, which fires onViewChanged. That binds the fields and calls initPage, so the
 * detail request starts only once the views exist. IntentBuilder_ puts the "userId" extra that
 * readExtras later reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.ui.custom.ExpandTextView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ThanksRedActivity_
    extends ThanksRedActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> classMap_ = new HashMap<Class<?> , Object> ();


    /**
     * Entry point for callers: returns a builder aimed at this activity for the given context.
     */
    public static ThanksRedActivity_.IntentBuilder_ intent(Context context) {
        return new ThanksRedActivity_.IntentBuilder_(context);
    }

    /**
     * Runs before super.onCreate, so privateMsgManager and userId are set before any parent code
     * uses them.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
        readExtras();
    }

    /**
     * Assigns userId only when the key is present. Otherwise it keeps its current value, which is
     * 0 before any extra has been read.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("userId")) {
                userId = extras_.getLong("userId");
            }
        }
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
        // Keeps the displaced notifier so it can be restored once the parent's onCreate has
        // finished.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating after the restore triggers onViewChanged through the override below.
        setContentView(R.layout.activity_thanks_red);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so any layout change rebinds the fields and calls initPage
        // again.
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
    public void setIntent(Intent intent) {
        // Rereads the extras so userId follows the replacement intent. Already loaded detail is
        // not refreshed here.
        super.setIntent(intent);
        readExtras();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a wrong type fails only at the caller's assignment.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null when the layout lacks its id.
        userFace = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        userName = ((TextView) hasViews.internalFindViewById(R.id.usname));
        levelIcon = ((ImageView) hasViews.internalFindViewById(R.id.level_icon));
        genderIcon = ((ImageView) hasViews.internalFindViewById(R.id.gender));
        Button comeButton = ((Button) hasViews.internalFindViewById(R.id.come));
        chartDesc = ((ExpandTextView) hasViews.internalFindViewById(R.id.chart_des));
        contentInput = ((EditText) hasViews.internalFindViewById(R.id.content));
        TextView thanksView = ((TextView) hasViews.internalFindViewById(R.id.thanks));
        tipsText = ((TextView) hasViews.internalFindViewById(R.id.tips));
        // Runs after all fields are assigned, so the title setup and the detail binding it starts
        // find their views.
        initPage();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ThanksRedActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, ThanksRedActivity_.class);
        }

        /**
         * Uses the same "userId" key that readExtras reads, so the value reaches the started
         * activity.
         */
        public ThanksRedActivity_.IntentBuilder_ setUserId(long userId) {
            return super.extra("userId", userId);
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
