/*
 * Extends FindTargetActivity to supply its collaborators, bind its views and move selected calls
 * onto the right thread. onCreate makes onViewChangedNotifier_ current while init_ registers this
 * activity as listener and fills restErrorHandler and userService, then restores the previous
 * notifier and sets the layout. Each setContentView override then fires onViewChanged, which looks
 * up the views, attaches click handlers and calls initTitle. createTempUser, addRelation,
 * loadFollowNotice and searchUser run their superclass bodies on BackgroundExecutor, while
 * onUserResult, onTempUserCreated and showNotice post theirs to the UI thread. IntentBuilder_
 * launches the activity for a result.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public final class FindTargetActivity_ extends FindTargetActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier this activity registers with in init_; the setContentView overrides fire it so
     * onViewChanged sees the new views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one object per class key; a key never put yields null.
     */
    private final Map<Class<?>, Object> beanMap = new HashMap();

    private void init_(Bundle bundle)
    {
        // The static registration goes to whichever notifier is current, which onCreate has just
        // set to onViewChangedNotifier_, so this call must stay inside that window.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        super.userService = new UserMethod_(this);
    }

    @Override
    public void createTempUser()

    {
        // Queued with an empty id, zero delay and empty serial, so the superclass body starts at
        // once off the UI thread; any Throwable it throws is handed to the default
        // uncaught-exception handler along with the worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    FindTargetActivity_.super.createTempUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public <T> void onUserResult(Response<T> response, int i)
    {
        // Posted to the UI thread with zero delay, so the superclass handler can update views even
        // when the result arrives from a background call; response and i are captured for the
        // later run.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                FindTargetActivity_.super.onUserResult(response, i);
            }
        }, 0L);
    }

    @Override
    public void onTempUserCreated(Response<Map<String, Object>> response)

    {
        // Same UI-thread hop as onUserResult, for the temporary-user response.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                FindTargetActivity_.super.onTempUserCreated(response);
            }
        }, 0L);
    }

    @Override
    protected void addRelation(String phone)

    {
        // Runs the superclass addRelation with the captured phone on a background thread, with the
        // same error forwarding as createTempUser.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    FindTargetActivity_.super.addRelation(phone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadFollowNotice()

    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    FindTargetActivity_.super.loadFollowNotice();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void searchUser()

    {
        // Background run of the superclass searchUser; view updates from it can go through the
        // UI-thread overrides in this class, such as showNotice.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try {
                    FindTargetActivity_.super.searchUser();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showNotice(final String message)
    {
        // Posted to the UI thread so the superclass can touch views whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run()
            {
                FindTargetActivity_.super.showNotice(message);
            }
        }, 0L);
    }

    @Override
    public <T> T getBean(Class<T> class1)

    {
        return (T) beanMap.get(class1);
    }

    @Override
    public <T extends View> T internalFindViewById(int viewId)

    {
        // Returns null for ids absent from the current content view, which is why onViewChanged
        // checks the buttons before attaching listeners.
        return (T)findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle bundle)

    {
        // Order matters: the previous notifier is saved and replaced, init_ and super.onCreate run
        // while this activity's notifier is current, then the old one is restored before
        // setContentView triggers onViewChanged.
        OnViewChangedNotifier onviewchangednotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(onviewchangednotifier);
        setContentView(R.layout.activity_find_target);
    }

    @Override
    public void onViewChanged(HasViews hasviews)

    {
        // Binds layout ids to superclass fields, e.g. R.id.sure to searchButton and R.id.add to
        // attentionButton; they must be set before the click handlers and initTitle use them.
        phoneEdit = (EditText)hasviews.internalFindViewById(R.id.phone);
        searchButton = (Button)hasviews.internalFindViewById(R.id.sure);
        resultLayout = (RelativeLayout)hasviews.internalFindViewById(R.id.result);
        avatarView = (ImageView)hasviews.internalFindViewById(R.id.userface);
        nameText = (TextView)hasviews.internalFindViewById(R.id.usname);
        noticeText = (TextView)hasviews.internalFindViewById(R.id.footer);
        maskedPhoneText = (TextView)hasviews.internalFindViewById(R.id.result_phone);
        TextView textview = (TextView)hasviews.internalFindViewById(R.id.outer_tips);
        attentionButton = (Button)hasviews.internalFindViewById(R.id.add);
        // Listeners are attached only when the view exists, so a layout without that id leaves the
        // button unwired instead of throwing.
        if(searchButton != null)
        {
            searchButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onSearchClick();
                }

            });
        }
        if(attentionButton != null)
        {
            attentionButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    // Tapping the add button opens the password dialog.
                    showPasswordDialog();
                }

            });
        }
        // Called last so the title setup sees every bound field.
        initTitle();
    }

    @Override
    public <T>  void putBean(Class<T> class1, T obj)
    {
        beanMap.put(class1, obj);
    }

    @Override
    public void setContentView(int i)
    {
        super.setContentView(i);
        // Fired after the superclass inflates, so onViewChanged finds the new views; the other two
        // overloads do the same.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams viewgroup_layoutparams)
    {
        super.setContentView(view, viewgroup_layoutparams);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<FindTargetActivity_.IntentBuilder_>
    {

        private android.app.Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        /**
         * Picks the starter in order: support fragment, framework fragment, then the context when
         * it is an Activity. A plain Context falls back to startActivity, where no result can
         * return and i is unused; the support-fragment path passes no lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int i)

        {
            if(fragmentSupport_ != null)
            {
                fragmentSupport_.startActivityForResult(intent, i);
            } else
            {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, i, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, i, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_(Context context)
        {
            // Targets FindTargetActivity_ itself, so the launched instance gets this wiring rather
            // than the bare superclass.
            super(context, com.prinomex.ui.FindTargetActivity_.class);
        }
    }

}
