/*
 * Sets up a NewFriendActivity for display, reads its intent extras, and offers a builder that
 * launches it. In onCreate it makes its own OnViewChangedNotifier current, registers itself as a
 * listener and reads the extras. Only then does the parent's onCreate run, after which the earlier
 * notifier is restored and the layout is set. Each setContentView call fires the notifier, which
 * reaches onViewChanged to find the TabRecommendFragment and call setupTitleBar. setIntent reads
 * the extras again, and IntentBuilder_ writes the same two keys and picks how to start the screen.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.ui.fragment.TabRecommendFragment;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewFriendActivity_
    extends NewFriendActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; it is current only during onCreate, so registration lands
     * on it, and every setContentView override fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class; holds one object per class, and a second putBean
     * with the same key replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was current, which is put back after
        // super.onCreate so later components do not register on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Must run before super.onCreate while this instance's notifier is current.
        registerListeners(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored; the override below calls onViewChanged once the
        // layout exists.
        setContentView(R.layout.activity_new_friend);
    }

    /**
     * Searches the support fragment manager; returns null when no fragment sits under that id.
     */
    private Fragment findSupportFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    private void registerListeners(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        readIntentExtras();
    }

    /**
     * Called at creation and again from setIntent, so a replacement intent is checked too; a null
     * extras bundle is skipped.
     */
    private void readIntentExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("extraTag")) {
                extras_.getString("extraTag");
            }
            if (extras_.containsKey("extraType")) {
                extras_.getString("extraType");
            }
        }
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // Unchecked cast; returns null when nothing was stored for the class.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must hold a TabRecommendFragment under R.id.fragment, or the cast fails.
        tabRecommendFragment = (TabRecommendFragment) findSupportFragmentById(R.id.fragment);
        setupTitleBar();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies only after the parent has installed the views, so
        // lookups in onViewChanged can find them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readIntentExtras();
    }

    public static NewFriendActivity_ .IntentBuilder_ intentBuilder(Context context) {
        return new NewFriendActivity_ .IntentBuilder_(context);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NewFriendActivity_ .IntentBuilder_>
    {

        /**
         * Support fragment to launch from; startForResult prefers it over the platform fragment
         * below.
         */
        private Fragment fragment_;
        private android.app.Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NewFriendActivity_.class);
        }

        public NewFriendActivity_ .IntentBuilder_ withExtraTag(String extraTag) {
            // Uses the key extraTag, the same key readIntentExtras checks.
            return super.extra("extraTag", extraTag);
        }

        public NewFriendActivity_ .IntentBuilder_ withExtraType(String extraType) {
            return super.extra("extraType", extraType);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The launcher is picked in order: support fragment, then platform fragment, then an
            // Activity context via ActivityCompat, and last any other context. That last path uses
            // startActivity with no request code, so no result comes back.
            if (fragment_!= null) {
                fragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    // The platform fragment path passes lastOptions; the support fragment path
                    // above does not.
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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
