/*
 * Subclass of StepSettingsActivity that inflates the step-setting layout in onCreate, then binds
 * the sensitivity RadioGroup and calls setupViews whenever a content view is set. onCreate
 * installs this instance's notifier while the superclass runs, so listener registration targets
 * it, then restores the previous notifier. A nested builder creates intents for this activity and
 * starts it, for a result where the context allows.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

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

public final class StepSettingsActivity_
    extends StepSettingsActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; each setContentView overload fires it, which reaches onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Beans keyed by class for getBean and putBean; a second put for the same class replaces the
     * first, and an absent class yields null.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object> ();

    private void registerViewListener(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static StepSettingsActivity_.IntentBuilder_ intent(Context context) {
        return new StepSettingsActivity_.IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static registration in registerViewListener attaches to whichever notifier is
        // current, so this one must be swapped in first and the old one restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        registerViewListener(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored still triggers onViewChanged, because
        // setContentView notifies through the instance field.
        setContentView(R.layout.activity_step_setting);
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
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are bound before setupViews so that it can use sensitivityGroup; the lookup goes
        // through findViewById on this activity.
        sensitivityGroup = ((RadioGroup) hasViews.internalFindViewById(R.id.group));
        setupViews();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) beanMap_.get(beanClass);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return this.findViewById(id);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<StepSettingsActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, StepSettingsActivity_.class);
        }

        /**
         * Tries a support fragment, then a platform fragment, then an Activity context; a plain
         * Context cannot receive a result, so there the intent is started without the request
         * code.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
