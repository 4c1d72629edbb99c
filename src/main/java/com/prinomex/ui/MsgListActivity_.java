/*
 * Subclass that injects the views and the message manager into the chat list screen. onCreate
 * installs its own view-change notifier around injection and super.onCreate so the activity
 * registers as a listener on it, then restores the previous notifier. Each setContentView overload
 * notifies that listener, and onViewChanged binds the three views and calls initAfterViews, so
 * list setup runs only once the layout exists. IntentBuilder_ starts the screen from a context, a
 * fragment or a support fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.manager.PrivateMsgManager_;
import com.prinomex.ui.custom.SwipeListView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MsgListActivity_
    extends MsgListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier viewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object> ();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap scopes the registerOnViewChangedListener call in initInjection to this
        // activity's notifier. Restoring it afterwards puts the previous one back in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier_);
        initInjection(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored, yet it still reaches onViewChanged because the
        // overrides use the activity's own notifier field.
        setContentView(R.layout.activity_msg_list);
    }

    private void initInjection(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        privateMsgManager = PrivateMsgManager_.getInstance_(this, null);
    }

    public static MsgListActivity_.IntentBuilder_ intent(Context context) {
        return new MsgListActivity_.IntentBuilder_(context);
    }

    /**
     * Unchecked cast; returns null when no bean of that class was stored.
     */
    public <T > T getBean(Class<T> clazz) {
        return((T) beans_.get(clazz));
    }

    public <T > void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewChangedNotifier_.notifyViewChanged(this);
    }

    public < T extends android.view.View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Each setContentView call rebinds the fields and runs initAfterViews again, so every call
     * repeats the list and ad setup.
     */
    public void onViewChanged(HasViews hasViews) {
        listView = ((SwipeListView) hasViews.internalFindViewById(R.id.listview));
        bottomImage = hasViews.internalFindViewById(R.id.bottomImage);
        bannerBg =(ImageView) hasViews.internalFindViewById(R.id.bannerBg);
        initAfterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MsgListActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MsgListActivity_.class);
        }

        /**
         * Targets are tried in order: support fragment, framework fragment, then an Activity
         * context. A plain context can't receive results, so it falls back to startActivity and
         * the request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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
