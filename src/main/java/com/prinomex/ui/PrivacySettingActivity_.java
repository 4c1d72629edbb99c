/*
 * Extends PrivacySettingActivity so that it gets its manager and view references at creation time,
 * and adds a builder for intents that open it. onCreate registers this object with its own
 * OnViewChangedNotifier, fills privateMsgManager, runs the parent onCreate, then inflates
 * activity_privacy_setting. Each setContentView overload fires that notifier, which calls
 * onViewChanged to look up the four toggle ImageViews and then run afterViews. A per-instance map
 * backs the BeanHolder lookups.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.PrivateMsgManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
public final class PrivacySettingActivity_
        extends PrivacySettingActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; listeners registered while it is the current notifier are
     * told each time a layout is set here.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier the current one so that the registration inside init_
        // lands on it. The previous notifier is kept so it can be restored once the parent
        // onCreate has returned.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so privateMsgManager is already assigned when the parent's
        // creation code runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating through the overridden setContentView triggers onViewChanged, so the toggle
        // fields are bound before afterViews runs.
        setContentView(R.layout.activity_privacy_setting);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after inflation means the view fields are bound again whichever overload sets
        // a layout.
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
    }

    /**
     * Beans keyed by their class, one entry per class: a second putBean for the same class
     * replaces the first, and getBean returns null for a class never put.
     */
    private final Map<Class<?>, Object> superHack$_Bean_ = new HashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> clazz) {
        // The cast is unchecked, so a bean stored under a different class only fails where the
        // caller uses the result.
        return ((T) superHack$_Bean_.get(clazz));
    }

    @Override
    public <T> void putBean(Class<T> clazz, T bean) {
        superHack$_Bean_.put(clazz, bean);
    }

    /**
     * Builds a launch intent from any Context; the overload below starts from a support fragment
     * instead.
     */
    public static PrivacySettingActivity_.IntentBuilder_ intent(Context context) {
        return new PrivacySettingActivity_.IntentBuilder_(context);
    }

    public static PrivacySettingActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PrivacySettingActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups go through internalFindViewById, so an id absent from the current layout leaves
        // its field null.
        notifyToggle = ((ImageView) hasViews.internalFindViewById(R.id.displayNotifySwitch));
        refuseNotFriendToggle = ((ImageView) hasViews.internalFindViewById(R.id.refuseNotFriendMsg));
        publicGuardToggle = ((ImageView) hasViews.internalFindViewById(R.id.publish_guard_user));
        noReadToggle = ((ImageView) hasViews.internalFindViewById(R.id.noReadStatus));
        // afterViews runs only after all four toggles are assigned.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * Builder of intents targeting PrivacySettingActivity_; startForResult picks the launch path
     * from the host it was built with.
     */
    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {

        private android.app.Fragment fragment_;
        private Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, PrivacySettingActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context, and the fragment is kept so the
            // launch goes through it.
            super(fragment.getActivity(), PrivacySettingActivity_.class);
            supportFragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is: support fragment, then platform fragment, then an Activity context
            // with the request code, and otherwise a plain startActivity that carries no request
            // code.
            Fragment supportFragment = supportFragment_;
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                android.app.Fragment fragment = fragment_;
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                };
            };
            // The returned starter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }

    }

}
