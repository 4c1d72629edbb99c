/*
 * Wires ProgramListActivity to its layout and its radioName extra. onCreate registers for view
 * changes under its own notifier, injects extras, runs the parent onCreate and then sets the
 * layout. The layout's view-change callback binds listView and calls setupView. setIntent re-reads
 * the extra so a new Intent updates radioName. IntentBuilder_ creates Intents for this class and
 * carries the extra.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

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

public final class ProgramListActivity_ extends ProgramListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry point for callers; returns a builder bound to the given context.
     */
    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are read before the parent onCreate and before setupView uses radioName in the
        // title.
        injectExtras_();
    }

    private void injectExtras_()
    {
        Bundle bundle = getIntent().getExtras();
        // Only a present key overwrites radioName, so an Intent without it keeps the current
        // value.
        if(bundle != null && bundle.containsKey("radioName"))
            radioName = bundle.getString("radioName");
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // The previous notifier is saved and restored after onCreate, so only this activity's
        // listener sits on onViewChangedNotifier_.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Setting the layout triggers onViewChanged and so setupView.
        setContentView(R.layout.activity_programs);
    }

    @Override
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Only radioName is refreshed; the title set in setupView is not redone here.
        injectExtras_();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T> T getBean(Class<T> key)
    {
        // Unchecked cast; an unregistered class gives null.
        return (T) beanMap_.get(key);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        listView = (ListView)hasviews.internalFindViewById(R.id.listview);
        // Runs only after listView is found, since setupView sets its adapter and click listener.
        setupView();
    }

    @Override
    public <T> void putBean(Class<T> key, T value)
    {
        beanMap_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        public IntentBuilder_ withRadioName(String s)
        {
            // Uses the same "radioName" key that injectExtras_ reads.
            return super.extra("radioName", s);
        }

        @Override
        public PostActivityStarter startForResult(int i)
        {
            androidx.fragment.app.Fragment supportFragment = supportFragment_;
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            {
                Fragment fragment = fragment_;
                if(fragment != null)
                    fragment.startActivityForResult(intent, i, lastOptions);
                else
                if(context instanceof Activity)
                    ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                else
                    context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context)
        {
            // Targets this subclass, so extra injection and view wiring run when the Intent is
            // started.
            super(context, ProgramListActivity_.class);
        }
    }

}
