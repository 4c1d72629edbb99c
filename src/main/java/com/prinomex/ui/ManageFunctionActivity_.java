/*
 * Subclass of ManageFunctionActivity that injects customFunctionManager, keeps beans by class and
 * notifies view-change listeners whenever content is set. onCreate injects the manager before
 * calling super.onCreate, so initGrids, reached from the superclass onCreate, already has it. This
 * class registers no listener of its own, so notifications reach only listeners that register with
 * its notifier during onCreate. createIntentBuilder returns a builder whose startForResult chooses
 * how the activity is launched.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.manager.CustomFunctionManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ManageFunctionActivity_
        extends ManageFunctionActivity
        implements BeanHolder, HasViews
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    private void initBeans(Bundle bundle) {
        // Assigned before super.onCreate, whose initGrids reads both function lists through this
        // field.
        customFunctionManager = CustomFunctionManager_.getInstance_(this, null);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only during bean setup and super.onCreate, then the
        // previous one is restored. The setContentView call inside super.onCreate still fires
        // viewChangedNotifier_ through the override below.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier_);
        initBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T> T getBean(Class<T> clazz) {
        // Returns null for any class never stored with putBean.
        return (T) this.beanMap_.get(clazz);
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        this.beanMap_.put(clazz, bean);
    }

    public static ManageFunctionActivity_.IntentBuilder_ createIntentBuilder(Context context) {
        return new ManageFunctionActivity_.IntentBuilder_(context);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after inflation so listeners can find views; the other two overloads do the same.
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ManageFunctionActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ManageFunctionActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
