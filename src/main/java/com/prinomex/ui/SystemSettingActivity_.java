/*
 * Adds AndroidAnnotations wiring to the settings screen. onCreate supplies the MineManager
 * instance and registers this activity for view-change notices before the layout is set. Inflating
 * the layout therefore binds the ListView and calls setupViews. Every setContentView overload
 * notifies the listener, a class-keyed map backs BeanHolder, and intent() returns a builder whose
 * startForResult picks the launching fragment or context.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.MineManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemSettingActivity_ extends SystemSettingActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SystemSettingActivity_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before super.onCreate and before the layout, so mineManager is ready by the
        // time setupViews or any list click uses it.
        mineManager = MineManager_.getInstance_(this, null);
    }

    public static IntentBuilder_ intent(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public <T> T getBean(Class<T> class1)
    {
        return (T)beans_.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return (T)findViewById(i);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // Installs this activity's notifier as the current one while init_ registers the listener,
        // then restores the previous one.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Inflating this layout fires onViewChanged, which in turn runs setupViews.
        setContentView(R.layout.activity_target_games_list);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // setupViews reads settingsList immediately after this assignment, so the layout must
        // contain R.id.listView.
        settingsList = (ListView)hasviews.internalFindViewById(R.id.listView);
        setupViews();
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
    public <T> void putBean(Class<T> class1, T t)
    {
        // Keyed by class, so a later put for the same class overwrites the earlier value.
        beans_.put(class1, t);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        @Override
        public PostActivityStarter startForResult(int i)
        {
            // Same order as elsewhere: support fragment, then platform fragment, then Activity,
            // else startActivity without a result.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, i);
            else
            if(fragment != null)
                    fragment.startActivityForResult(intent, i, lastOptions);
                    else
                    if(context instanceof Activity)
                        ActivityCompat.startActivityForResult((Activity)context, intent, i, lastOptions);
                        else
                            context.startActivity(intent, lastOptions);
            return new PostActivityStarter(context);
        }

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, com.prinomex.ui.SystemSettingActivity_.class);
        }
    }


}
