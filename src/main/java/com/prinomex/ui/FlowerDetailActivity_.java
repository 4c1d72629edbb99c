/*
 * Subclass that supplies FlowerDetailActivity's extras and views at runtime. onCreate reads the
 * "data" and "isGet" extras into historyData and received. setContentView then fires
 * onViewChanged, which looks up the six views and calls populateViews. A per-instance bean map
 * backs getBean and putBean. The nested IntentBuilder_ writes the same two extra keys and starts
 * the screen from a support fragment, a platform fragment, an Activity or any other Context, in
 * that order of preference.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.FlowerHistoryData;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FlowerDetailActivity_
    extends FlowerDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * getBean returns null for a class never passed to putBean. The cast is unchecked, so a
     * mismatched type only shows up where the result is used.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public<T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity as a listener while onViewChangedNotifier_ is the current
        // notifier. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Must come after init_, because the notify inside setContentView runs populateViews,
        // which reads the historyData and received values that loadExtras_ has just set.
        setContentView(R.layout.activity_flower_detail);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras_();
    }

    private void loadExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A missing key leaves the field as it was: null for historyData, false for received.
        // populateViews dereferences historyData, so callers need to send "data".
        if (extras_ != null) {
            if (extras_.containsKey("data")) {
                historyData = ((FlowerHistoryData) extras_.getSerializable("data"));
            }
            if (extras_.containsKey("isGet")) {
                received = extras_.getBoolean("isGet");
            }
        }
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
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Only the extras are re-read here; the views are refilled only by a later setContentView
        // call.
        loadExtras_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        userFaceView = ((ImageView) hasViews.internalFindViewById(R.id.userface));
        contentView = ((TextView) hasViews.internalFindViewById(R.id.content));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.name));
        dateView = ((TextView) hasViews.internalFindViewById(R.id.date));
        titleView = ((TextView) hasViews.internalFindViewById(R.id.title));
        desView = ((TextView) hasViews.internalFindViewById(R.id.des));
        // The views are assigned first because populateViews writes to all of them.
        populateViews();
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    public static FlowerDetailActivity_.IntentBuilder_ newIntentBuilder(Context context) {
        return new FlowerDetailActivity_.IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FlowerDetailActivity_ .IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, FlowerDetailActivity_.class);
        }

        public FlowerDetailActivity_.IntentBuilder_ withData(FlowerHistoryData data) {
            return super.extra("data", data);
        }

        public FlowerDetailActivity_.IntentBuilder_ withGet(boolean get) {
            return super.extra("isGet", get);
        }

        /**
         * Only the first non-null target is used. A plain Context cannot deliver results, so there
         * the request code is dropped and no onActivityResult follows.
         */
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
