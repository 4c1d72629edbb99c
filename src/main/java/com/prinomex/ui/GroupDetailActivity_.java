/*
 * Wires GroupDetailActivity to the Android lifecycle. onCreate temporarily installs this
 * instance's notifier so that init_ registers the activity as a view listener, injects both
 * managers and reads the intent extras, all before the base onCreate runs. setContentView then
 * fires the notifier, and onViewChanged looks up every view field and calls afterViews.
 * IntentBuilder_ writes extras under the same keys that readExtras reads, and setIntent reads them
 * again when the intent is replaced.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.bean.GroupOfList;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.XXZManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GroupDetailActivity_
    extends GroupDetailActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Collects the listeners registered during init_ and is fired by each setContentView overload.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backing store for putBean and getBean, keyed by class; a class that was never put returns
     * null.
     */
    private final Map<Class<?> , Object> beanMap = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        // This registers with whichever notifier is current, which is onViewChangedNotifier_
        // because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        xxzManager = XXZManager_.getInstance_(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
        readExtras();
    }

    /**
     * Only keys that are present overwrite fields, so an intent with just "groupId" 42 leaves
     * groupOfList null, and sharing then shows a warning.
     */
    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("groupId")) {
                groupId = extras_.getLong("groupId");
            }
            if (extras_.containsKey("groupOfList")) {
                groupOfList = ((GroupOfList) extras_.getSerializable("groupOfList"));
            }
        }
    }

    /**
     * <b>WARNING:<b>
     * Bean injection should be used carefully!
     * 
     * Get a bean that was injected or produced in this bean (or in its
     * ancestors). The class must be annotated with @EBean
     * 
     * @param beanClass
     *      The class of the (injected/produced) bean
     * @return
     *      The injected bean
     */
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean put under one class and read as another fails only when the
        // caller uses it.
        return ((T) beanMap.get(beanClass));
    }

    @Override
    public<T extends View > T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static GroupDetailActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new GroupDetailActivity_.IntentBuilder_(context);
    }

    /**
     * Swapping the notifier first makes the registration in init_ land on this instance, and
     * initializing before super.onCreate gives the base class injected beans and extras. Restoring
     * the previous notifier keeps other components unaffected, and setContentView comes last, so
     * afterViews runs after the base onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_xxz_detail);
    }

    /**
     * Produce a(n) (injected/produced) bean
     */
    @Override
    public<T> void putBean(Class<T> beanClass, T bean) {
        beanMap.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change rebinds the view fields and runs afterViews again, which also
        // repeats the detail request.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the layout's view type; a mismatch throws ClassCastException here.
        bgImage = ((ImageView) hasViews.internalFindViewById(R.id.bg));
        iconImage = ((ImageView) hasViews.internalFindViewById(R.id.icon));
        nameText = ((TextView) hasViews.internalFindViewById(R.id.name));
        charmText = ((TextView) hasViews.internalFindViewById(R.id.charm));
        membersText = ((TextView) hasViews.internalFindViewById(R.id.members));
        lifeText = ((TextView) hasViews.internalFindViewById(R.id.life));
        contentText = ((TextView) hasViews.internalFindViewById(R.id.content));
        // The view ids differ from the field names: display_to_xyq, root_layout and address.
        displayView = hasViews.internalFindViewById(R.id.display_to_xyq);
        rootLayout = hasViews.internalFindViewById(R.id.root_layout);
        addressLayout = hasViews.internalFindViewById(R.id.addressLayout);
        addressText = ((TextView) hasViews.internalFindViewById(R.id.address));
        submitButton = ((TextView) hasViews.internalFindViewById(R.id.submit));
        // Called last, so afterViews sees all twelve view fields assigned.
        afterViews();
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Only refreshes groupId and groupOfList; the detail is not requested again here.
        super.setIntent(newIntent);
        readExtras();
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

    public static class IntentBuilder_
        extends ActivityIntentBuilder<GroupDetailActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, GroupDetailActivity_.class);
        }

        /**
         * Starts from the support fragment first, then the framework fragment, then the activity,
         * so the result goes to whichever caller was set.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so
                        // requestCode is dropped and the activity is just started.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * The key must match the one readExtras checks, or the value is ignored.
         */
        public GroupDetailActivity_.IntentBuilder_ groupId(long groupId) {
            return super.extra("groupId", groupId);
        }

        public GroupDetailActivity_.IntentBuilder_ groupOfList(GroupOfList groupOfList) {
            return super.extra("groupOfList", groupOfList);
        }

    }

}
