/*
 * Wires ProfileActivity to its views, services and threads. onCreate swaps in its own view-change
 * notifier, creates the error handler and REST client, runs the parent onCreate, restores the
 * previous notifier and then sets the layout. Setting the layout fires onViewChanged, which looks
 * up every view, attaches the relieve click handler and calls loadProfile. sendRelieveRequest and
 * onRelieveResult are overridden to move the parent's body onto a background executor and onto the
 * UI thread, so calls made inside ProfileActivity reach those threads through this subclass.
 * IntentBuilder_ builds Intents that start this class.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class ProfileActivity_ extends ProfileActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_ and is triggered by every setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Bean registry behind getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> beanMap_ = new HashMap<>();

    private void init_(Bundle bundle)
    {
        // Runs while onViewChangedNotifier_ is the current notifier, so this activity registers on
        // its own notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both collaborators exist before the parent onCreate and before any view callback can use
        // them.
        errorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        restClient = new UserMethod_(this);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // replaceNotifier returns the previous notifier, which is put back once onCreate is done
        // so later registrations do not land here.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        // Placed after init_, so restClient and errorHandler are already set when loadProfile runs
        // from the view callback.
        setContentView(R.layout.activity_profile);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Each overload notifies, so views are bound however the content is set.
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
        // Unchecked cast; a class with no stored bean gives null.
        return (T) beanMap_.get(key);
    }

    @Override
    public void onViewChanged(HasViews hasviews)
    {
        // Looks up each view by id; relieveButton is the only one checked for null here.
        nameView = (TextView)hasviews.internalFindViewById(R.id.usname);
        avatarView = (ImageView)hasviews.internalFindViewById(R.id.userface);
        ageView = (TextView)hasviews.internalFindViewById(R.id.age);
        ageLabel = (TextView)hasviews.internalFindViewById(R.id.age_lable);
        sexLabel = (TextView)hasviews.internalFindViewById(R.id.sex_lable);
        sexView = (TextView)hasviews.internalFindViewById(R.id.sex);
        phoneLabel = (TextView)hasviews.internalFindViewById(R.id.phone_num);
        phoneView = (TextView)hasviews.internalFindViewById(R.id.phone_num_value);
        relieveButton = (Button)hasviews.internalFindViewById(R.id.relieve);
        if(relieveButton != null)
            relieveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    ProfileActivity_.this.onRelieveClicked();
                }

            }
);
        // Called last, after every field is bound, because loadProfile resizes and fills these
        // views.
        loadProfile();
    }

    @Override
    public <T> void putBean(Class<T> key, T value)
    {
        beanMap_.put(key, value);
    }

    @Override
    void sendRelieveRequest()
    {
        // Wraps the parent body in a task with a 0L delay, so the blocking REST call runs off the
        // UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    ProfileActivity_.super.sendRelieveRequest();
                }
                catch(Throwable throwable1)
                {
                    // A failure in the background body is passed to the default uncaught exception
                    // handler instead of ending with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable1);
                }
            }

        }
);
    }

    @Override
    public <T> void onRelieveResult(final Response<T> result)
    {
        // Posts the parent body to the UI thread with no delay, since it touches views and
        // finishes the activity.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                ProfileActivity_.super.onRelieveResult(result);
            }

        }
, 0L);
    }

    @Override
    public <T extends View> T internalFindViewById(int i)
    {
        return findViewById(i);
    }


    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * Starts for a result through the support fragment if set, else the platform fragment,
         * else the Activity context; a non-Activity context starts the Intent plainly and gets no
         * result.
         */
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
            // Targets this subclass, so the view wiring above runs when the Intent is started.
            super(context, ProfileActivity_.class);
        }
    }

}
