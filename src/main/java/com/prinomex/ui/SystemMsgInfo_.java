/*
 * Extends the system-message detail screen with AndroidAnnotations wiring. onCreate reads a
 * serialized Notice from the "notice" intent extra. Setting the layout then notifies this
 * activity, which binds the title, time and content TextViews and calls showNotice. That binding
 * depends on init_ registering the listener on the notifier that onCreate installs before
 * setContentView runs. A class-keyed bean map serves BeanHolder lookups, and the nested builder
 * chooses how a launch for a result is started.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Notice;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemMsgInfo_ extends SystemMsgInfo
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Keyed by class, so a second putBean for the same class replaces the first value.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap();

    public SystemMsgInfo_()
    {
    }

    private void init_(Bundle bundle)
    {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadNoticeFromIntent();
    }

    /**
     * Leaves notice as it was when the intent has no extras or lacks the "notice" key.
     */
    private void loadNoticeFromIntent()
    {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null)
            if(bundle.containsKey("notice"))
                notice = (Notice)bundle.getSerializable("notice");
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
        // Makes this activity's notifier the current one so that init_ registers the listener on
        // it; the previous notifier is put back right after super.onCreate.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that notice is already set when the layout below triggers
        // onViewChanged and showNotice.
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_sysnotice_info);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        titleView = (TextView)hasviews.internalFindViewById(R.id.msg_title);
        timeView = (TextView)hasviews.internalFindViewById(R.id.time);
        contentView = (TextView)hasviews.internalFindViewById(R.id.msg_content);
        // Runs after all three fields are assigned, so showNotice can fill them.
        showNotice();
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Every setContentView overload ends with this call, so onViewChanged rebinds the views
        // whichever form is used.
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
    public void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // Re-reads the notice when a new intent replaces the current one; the views are not
        // refreshed here.
        loadNoticeFromIntent();
    }

    @Override
    public <T> void putBean(Class<T> class1, T t)
    {
        beans_.put(class1, t);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {


        /**
         * Tries a support fragment, then a platform fragment, then an Activity context. Any other
         * context falls back to startActivity, which ignores the request code i.
         */
        @Override
        public PostActivityStarter startForResult(int i)
        {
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

            super(context, com.prinomex.ui.SystemMsgInfo_.class);
        }
    }

}
