/*
 * Extends the search activity with the code that binds its views, injects its two managers and
 * reads the group id from the launch intent. onCreate swaps in this instance's notifier so that
 * init_ can register the activity as a listener, then restores the previous notifier. The later
 * setContentView fires that notifier, which calls onViewChanged to look up the views, hook up the
 * search click and run initViews36. IntentBuilder_ builds an intent that carries groupId to this
 * screen.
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
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.ContactManager_;
import com.prinomex.manager.XXZManager_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindXYQV3Activity_
    extends FindXYQV3Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_. Each setContentView overload notifies it, so
     * the view fields are bound again after any content change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean store behind getBean and putBean, keyed by class, so it holds one bean per class. A
     * second putBean with the same class replaces the first.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The managers are fetched before super.onCreate, so the parent's onCreate already sees
        // these fields set.
        contactManager = ContactManager_.getInstance_(this, null);
        xxzManager = XXZManager_.getInstance_(this, null);
        loadExtras();
    }

    private void loadExtras() {
        android.content.Intent intent = this.getIntent();
        Bundle extras_ = intent.getExtras();
        // With no extras, or no groupId key, groupId keeps the value the parent gave it. getLong
        // is read only when the key exists.
        if/**/(extras_!= null) {
            if/**/(extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
        }
    }

    public static FindXYQV3Activity_.IntentBuilder_ intentBuilder(Context context) {
        return new FindXYQV3Activity_.IntentBuilder_(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. It is put back after
        // super.onCreate, so only listeners registered in between land on this activity's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored, and the setContentView override below
        // turns this call into onViewChanged.
        setContentView(R.layout.activity_find_xy_3);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        phoneInput = ((EditText) hasViews.internalFindViewById(R.id.phone));
        hintView = ((TextView) hasViews.internalFindViewById(R.id.sure));
        resultList = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        refreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        emptyTips = ((TextView) hasViews.internalFindViewById(R.id.empty));
        // The null check keeps a layout without an R.id.sure view from crashing; in that case the
        // search click is simply not attached.
        if (hintView!= null) {
            hintView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindXYQV3Activity_.this.onSearchClick();
                }
            });
        }
        // Runs after every field above is assigned, so it can use the views that were looked up.
        initViews36();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent) {
        super.setIntent(newIntent);
        // Reads the extras again so that a later intent's groupId replaces the old one.
        loadExtras();
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<FindXYQV3Activity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, FindXYQV3Activity_.class);
        }

        public FindXYQV3Activity_.IntentBuilder_ groupId(long groupId) {
            // Stored under the key "groupId", the same key loadExtras reads back.
            return super.extra("groupId", groupId);
        }

        /**
         * Start the activity with {@link Fragment#startActivityForResult(android.content.Intent, int)}     */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries each way to launch in turn: support fragment, then platform fragment, then the
            // context. Only the last branch, a non-Activity context, starts the screen with no
            // result, so requestCode is dropped there.
            if/**/(supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if/**/(fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if/**/((context instanceof Activity)) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
