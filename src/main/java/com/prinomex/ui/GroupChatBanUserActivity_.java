/*
 * Subclass that is actually launched: it fills in the fields that GroupChatBanUserActivity
 * declares through AndroidAnnotations. onCreate registers this activity as the view-changed
 * listener, creates xxzManager and reads the "ban" extra before calling the superclass onCreate,
 * then sets the layout. Each setContentView call notifies the listener, which looks up the six
 * views and runs afterViews. IntentBuilder_ puts a ban into the intent and starts this class.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.GroupChatBan;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupChatBanUserActivity_ extends GroupChatBanUserActivity implements BeanHolder, HasViews, OnViewChangedListener {
    /**
     * Fired by setContentView. It reaches this activity only after init_ has registered it as the
     * listener.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for getBean and putBean, keyed by class.
     */
    private final Map<Class<?>, Object> elseContext_ = new HashMap<Class<?>, Object>();

    public GroupChatBanUserActivity_() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped in so that registerOnViewChangedListener in init_
        // attaches to this instance's notifier. The previous notifier is restored after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);

        init_(savedInstanceState);
        super.onCreate(savedInstanceState);

        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout triggers onViewChanged, so afterViews runs here, after ban has been
        // loaded.
        setContentView(R.layout.activity_group_chat_ban_user);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);

        // The manager is assigned before super.onCreate and before any view callback that could
        // use it.
        xxzManager = XXZManager_.getInstance_(this, null);
        loadExtras(getIntent().getExtras());
    }

    private void loadExtras(Bundle extras) {
        // A missing bundle or key leaves ban unchanged.
        if (extras != null) {
            if (extras.containsKey("ban")) {
                this.ban = ((GroupChatBan) extras.getSerializable("ban"));
            }
        }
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
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads the ban extra whenever a new intent replaces the current one.
        loadExtras(newIntent.getExtras());
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return (T) elseContext_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        elseContext_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Views are looked up again on each layout change; afterViews needs every one of them
        // non-null.
        usernameText = hasViews.internalFindViewById(R.id.username);
        daysText = hasViews.internalFindViewById(R.id.days);
        daysSpinner = hasViews.internalFindViewById(R.id.spinner);
        typeText = hasViews.internalFindViewById(R.id.type);
        typeSpinner = hasViews.internalFindViewById(R.id.typeSpinner);
        description = hasViews.internalFindViewById(R.id.description);
        // afterViews runs once per setContentView call, so any extra setContentView call would set
        // up the spinners again.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatBanUserActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context. An
            // Activity context receives a result; any other context just starts the activity.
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

        /**
         * Stores the ban under the "ban" key that loadExtras reads back with getSerializable.
         */
        public IntentBuilder_ setBan(GroupChatBan ban) {
            return (IntentBuilder_) super.extra("ban", ban);
        }
    }

    /**
     * Entry point for building the launch intent.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }
}
