/*
 * Wraps BanUserDesActivity. Before the parent's onCreate it reads the "isFromGroupChat" extra into
 * fromGroupChat. After it inflates activity_ban_user_des, its notifier calls onViewChanged, which
 * binds tipsView and runs setupViews. IntentBuilder_.setFromGroupChat writes the same key that
 * loadExtras reads, so the field name and the extra key differ but stay in step.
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

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BanUserDesActivity_
    extends BanUserDesActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Becomes the current notifier only during onCreate's setup; the setContentView overrides fire
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs putBean and getBean, holding one entry per class key.
     */
    private final Map<Class<?>, Object> beans = new HashMap<Class<?>, Object>();

    /**
     * Registers on the notifier that onCreate installed, then loads the extra so fromGroupChat is
     * set before setupViews reads it.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadExtras();
    }

    /**
     * The extra key is "isFromGroupChat", not the field name; without that key fromGroupChat keeps
     * its prior value, which is false on a fresh instance.
     */
    private void loadExtras() {
        Bundle extras = this.getIntent().getExtras();
        if (extras!= null) {
            if (extras.containsKey("isFromGroupChat")) {
                fromGroupChat = extras.getBoolean("isFromGroupChat");
            }
        }
    }

    public static BanUserDesActivity_.IntentBuilder_ intentFor(Context context) {
        return new BanUserDesActivity_.IntentBuilder_(context);
    }

    @Override
    public <T> void putBean(Class<T> aClass, T aBean) {
        beans.put(aClass, aBean);
    }

    @Override
    public <T> T getBean(Class<T> aClass) {
        // Returns null for a class that was never stored; the cast is unchecked.
        return ((T) beans.get(aClass));
    }

    @SuppressWarnings("unchecked")

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null if the id is not in the current layout.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and reinstated, so this activity's notifier is current
        // only while init_ and super.onCreate run.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation fires the notifier, and through onViewChanged this leads to setupViews.
        setContentView(R.layout.activity_ban_user_des);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Updates fromGroupChat from the new intent; the tips text already shown does not change.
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
        // tipsView is taken from R.id.empty and assigned before setupViews sets its text.
        tipsView = ((TextView) hasViews.internalFindViewById(R.id.empty));
        setupViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BanUserDesActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, BanUserDesActivity_.class);
        }

        public BanUserDesActivity_.IntentBuilder_ setFromGroupChat(boolean value) {
            // Stores the flag under "isFromGroupChat", the key that loadExtras reads.
            return super.extra("isFromGroupChat", value);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order: support fragment, then platform fragment, then an Activity context; a
            // plain Context starts the activity without a result.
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
            // Wraps the context the launch was made from.
            return new PostActivityStarter(context);
        }

    }

}
