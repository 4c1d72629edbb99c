/*
 * Binds the views and click handler of the phone-and-filter search screen, and provides an intent
 * builder to open it. onCreate installs this activity's notifier so that init_ can register it,
 * then restores the old notifier and sets the layout. The setContentView overrides announce each
 * content change, and onViewChanged answers by assigning the view fields, attaching the sure
 * button's click to onSureClick and calling setupViews. The builder can be started from a context
 * or from a support fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.manager.ContactManager_;
import com.prinomex.widget.OtherGridView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindXYV2Activity_
    extends FindXYV2Activity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * The notifier this activity registers on in init_; each setContentView overload fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Class-keyed bean store behind getBean and putBean. Looking up a class that was never stored
     * gives null.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        ContactManager_.getInstance_(this, null);
    }

    public static FindXYV2Activity_.IntentBuilder_ intentBuilder(Context context) {
        return new FindXYV2Activity_.IntentBuilder_(context);
    }

    /**
     * Builder tied to a support fragment, so startForResult sends the result back to that
     * fragment.
     */
    public static FindXYV2Activity_.IntentBuilder_ intentBuilder(Fragment supportFragment) {
        return new FindXYV2Activity_.IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast: a bean stored under a class is returned as that class, and HashMap gives
        // null when none is stored.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast takes effect where the caller assigns the result, so a view of the wrong type
        // fails there with a ClassCastException.
        return ((T) findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier for the span of init_ and super.onCreate, so the
        // static register call in init_ lands on it. The old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last and fires onViewChanged, by which time the parent's onCreate has
        // already run.
        setContentView(R.layout.activity_find_xy_2);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled by id, and the ids differ from the field names: phoneInput comes from
        // R.id.phone and sureButton from R.id.sure.
        phoneInput = ((EditText) hasViews.internalFindViewById(R.id.phone));
        sureButton = ((ImageButton) hasViews.internalFindViewById(R.id.sure));
        TextView usnameTextView = ((TextView) hasViews.internalFindViewById(R.id.usname));
        Button contactBtn = ((Button) hasViews.internalFindViewById(R.id.see_contact));
        TextView firstLevelText = ((TextView) hasViews.internalFindViewById(R.id.firstLevelText));
        secondLevelText = ((TextView) hasViews.internalFindViewById(R.id.secondLevelText));
        thirdLevelText = ((TextView) hasViews.internalFindViewById(R.id.thirdLevelText));
        thirdLevelTips = ((TextView) hasViews.internalFindViewById(R.id.thirdLevelTips));
        secondLevelTips = ((TextView) hasViews.internalFindViewById(R.id.secondLevelTips));
        firstGridView = ((OtherGridView) hasViews.internalFindViewById(R.id.firstGridView));
        secondGridView = ((OtherGridView) hasViews.internalFindViewById(R.id.secondGridView));
        thirdGridView = ((OtherGridView) hasViews.internalFindViewById(R.id.thirdGridView));
        // If the layout has no sure view, no click handler is attached.
        if (sureButton!= null) {
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FindXYV2Activity_.this.onSureClick();
                }
            });
        }
        // Called last, once every grid field is assigned, since it fills all three grids.
        setupViews();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying after the parent sets the content means the new views exist when onViewChanged
        // looks them up.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        extends ActivityIntentBuilder<FindXYV2Activity_.IntentBuilder_>
    {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, FindXYV2Activity_.class);
        }

        /**
         * Start the activity with {@link Fragment#startActivityForResult(android.content.Intent, int)}     */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in order: support fragment, then platform fragment, then an Activity context
            // through ActivityCompat. A plain context can only call startActivity, so no result
            // comes back.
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

        public IntentBuilder_(Fragment supportFragment) {
            // The fragment's activity serves as the context, and the fragment is kept so that
            // results are delivered to it.
            super(supportFragment.getActivity(), FindXYV2Activity_.class);
            this.supportFragment = supportFragment;
        }

    }

}
