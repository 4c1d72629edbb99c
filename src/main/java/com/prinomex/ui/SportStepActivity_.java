/*
 * Binds the step activity's views and beans, and builds its launch intents. onCreate makes its own
 * view notifier current only while the superclass creates itself, so this instance's listener
 * registers with that notifier. It then sets the layout, and every setContentView overload fires
 * the notifier, which calls onViewChanged. onViewChanged looks up each view field and then runs
 * setupTitleBar, so that method only sees bound views. IntentBuilder_ launches the screen from a
 * support fragment, a platform fragment, an activity or a plain context, in that order of
 * preference.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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

public final class SportStepActivity_ extends SportStepActivity
  implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds beans keyed by their class for getBean and putBean, with at most one value per class.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    private void registerViewListener(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before registerViewListener so the registration lands on this
        // instance's notifier. Putting the previous one back after super.onCreate leaves it
        // current for other code.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the restore, and the override notifies this instance's notifier, so the view
        // fields are bound as soon as the layout exists.
        setContentView(R.layout.activity_sport_step);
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
        // Lets onViewChanged find views through the HasViews interface.
        return findViewById(id);
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, and a class never stored returns null from the map.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    public static SportStepActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new SportStepActivity_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields typed as plain View, start and btnGroup, are assigned without a cast. The rest
        // are cast to TextView or TimeView, which must match the layout's widgets.
        steps = ((TextView) hasViews.internalFindViewById(R.id.steps));
        speed = ((TextView) hasViews.internalFindViewById(R.id.speed));
        distance = ((TextView) hasViews.internalFindViewById(R.id.distance));
        calorie = ((TextView) hasViews.internalFindViewById(R.id.calorie));
        frequently = ((TextView) hasViews.internalFindViewById(R.id.frequently));
        pause = ((TextView) hasViews.internalFindViewById(R.id.pause));
        stop = ((TextView) hasViews.internalFindViewById(R.id.stop));
        pauseText = ((TextView) hasViews.internalFindViewById(R.id.pause_text));
        start = hasViews.internalFindViewById(R.id.start);
        lock = ((TextView) hasViews.internalFindViewById(R.id.lock));
        btnGroup = hasViews.internalFindViewById(R.id.btn_group);
        time = ((TimeView) hasViews.internalFindViewById(R.id.time));
        // setupTitleBar runs again on every notification, after all fields are assigned.
        setupTitleBar();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SportStepActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SportStepActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment gets no options bundle, while the platform fragment and activity
            // paths pass lastOptions along with the request code.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity can only start the screen plainly, so
                        // the request code is dropped and no result comes back.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
