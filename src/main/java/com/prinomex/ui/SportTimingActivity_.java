/*
 * Binds the timing activity's views and reads the "type" extra into sportType, and builds launch
 * intents that carry it. The extra is read inside registerViewListener, which runs before
 * super.onCreate, so sportType is set before the layout triggers onViewChanged and
 * setupTitleAndHint. setIntent reads it again when the activity receives a new intent. A view
 * notifier is made current only while the superclass creates itself. Every setContentView overload
 * fires it, and onViewChanged then assigns the fields.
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
import com.prinomex.widget.TimeView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SportTimingActivity_ extends SportTimingActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // This must run before the superclass and layout code, because setupTitleAndHint, reached
        // through onViewChanged, compares sportType.
        readTypeExtra();
    }

    private void readTypeExtra() {
        Bundle extras_ = getIntent().getExtras();
        // A missing bundle or a missing "type" key leaves sportType at its current value.
        if (extras_!= null) {
            if (extras_.containsKey("type")) {
                sportType = extras_.getString("type");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap comes before registration so this instance's listener lands on
        // onViewChangedNotifier_. The previous notifier is restored once the superclass has
        // finished creating.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier through the override below, which binds the fields
        // and runs setupTitleAndHint.
        setContentView(R.layout.activity_sport_timing);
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
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, and a class never stored returns null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading keeps sportType in step with the newest intent. A new intent without the key
        // keeps the old type.
        readTypeExtra();
    }

    public static SportTimingActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SportTimingActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast must match the widget type in the layout. setupTitleAndHint runs only after
        // all fields are assigned.
        titleView = ((TextView) hasViews.internalFindViewById(R.id.timing_title));
        timeView = ((TimeView) hasViews.internalFindViewById(R.id.time));
        TextView view;
        view = ((TextView) hasViews.internalFindViewById(R.id.stop));
        actionStatusView = ((TextView) hasViews.internalFindViewById(R.id.actionStatus));
        actionIcon = ((ImageView) hasViews.internalFindViewById(R.id.action));
        foregroundView = ((ImageView) hasViews.internalFindViewById(R.id.forground));
        setupTitleAndHint();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SportTimingActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SportTimingActivity_.class);
        }

        public SportTimingActivity_.IntentBuilder_ type(String type) {
            // Uses the same "type" key that readTypeExtra reads, so a value passed here becomes
            // sportType.
            return super.extra("type", type);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers a support fragment, then a platform fragment, then an activity, so the
            // result returns to whichever launched the screen.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so the request code is dropped
                        // here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
