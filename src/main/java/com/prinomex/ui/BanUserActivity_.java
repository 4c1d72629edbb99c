/*
 * Wraps BanUserActivity with startup wiring. Before the parent's onCreate it injects the
 * XXZManager_ instance and copies the "ban" and "groupId" extras into fields. After it inflates
 * activity_ban_user, the notifier it installed calls onViewChanged, which binds the four views and
 * then runs setupViews. IntentBuilder_ writes the same two keys that loadExtras reads, so
 * launching through it is how the parent's ban field gets a value.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.Ban;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BanUserActivity_
    extends BanUserActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * A per-activity notifier; every setContentView variant below fires it, which leads to
     * onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Holds at most one bean per class; putting a bean again under the same class overwrites the
     * earlier one.
     */
    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    /**
     * The registration lands on the notifier that onCreate made current just before this call. The
     * extras must be loaded here, before super.onCreate, so that ban and groupId are set before
     * setupViews runs.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        loadExtras();
    }

    /**
     * An extra that is absent leaves its field as it was: ban stays null and groupId stays 0 on a
     * first launch.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("ban")) {
                ban = ((Ban) extras.getSerializable("ban"));
            }
            if (extras.containsKey("groupId")) {
                // Read with getLong, so the value must have been stored as a long, as setGroupId
                // does.
                groupId = extras.getLong("groupId");
            }
        }
    }

    public static BanUserActivity_.IntentBuilder_ intentFor(Context context) {
        return new BanUserActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> void putBean(Class<T> aClass, T aBean) {
        beans.put(aClass, aBean);
    }

    @Override
    public <T> T getBean(Class<T> aClass) {
        // Returns null for a class that was never stored; the unchecked cast defers any type error
        // to the caller.
        return ((T) beans.get(aClass));
    }

    @SuppressWarnings("unchecked")

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null if the id is not in the inflated layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier current during init_ and super.onCreate, then restores
        // whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after onCreate's setup, so the views are bound and setupViews can use ban and the
        // injected manager.
        setContentView(R.layout.activity_ban_user);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Refreshes ban and groupId from the replacement intent; the views keep what setupViews
        // wrote earlier.
        loadExtras();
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
        // All four views are assigned before setupViews is called, because setupViews writes to
        // usernameView and wires up the spinner.
        usernameView = ((TextView) hasViews.internalFindViewById(R.id.username));
        daysView = ((TextView) hasViews.internalFindViewById(R.id.days));
        spinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner));
        descriptionView = ((EditText) hasViews.internalFindViewById(R.id.description));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BanUserActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BanUserActivity_.class);
        }

        /**
         * Written under "ban", the key loadExtras reads with getSerializable.
         */
        public BanUserActivity_.IntentBuilder_ setBan(Ban value) {
            return super.extra("ban", value);
        }

        public BanUserActivity_.IntentBuilder_ setGroupId(long value) {
            // Written under "groupId" as a long, matching the getLong read in loadExtras.
            return super.extra("groupId", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the platform fragment, then an Activity context
            // to deliver the result; a plain Context falls back to startActivity, where
            // requestCode has no effect.
            if (fragmentSupport_!= null) {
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
