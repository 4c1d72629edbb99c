/*
 * Runnable subclass of the members screen that supplies its injection and view binding. During
 * onCreate it assigns PrivateMsgManager, binds the list view whenever content is set and then
 * calls setupViews. It also carries a builder for launching the screen and a per-instance bean
 * map.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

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

public final class GroupChatMembersActivity_
        extends GroupChatMembersActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > beans_ = new HashMap<> ( );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier so that init_'s listener registration attaches to it,
        // then restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // The manager is assigned before any content is set, so setupViews can call loadMembers
        // safely.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which triggers binding and then
        // setupViews.
        setContentView(R.layout.activity_xxz_members);
    }

    @ Override
    public void setContentView ( int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content rebinds the list and
        // reruns setupViews, creating a new adapter and loading again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }


    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view,params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @ Override
    public void setContentView ( View view) {
        super .setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }



    private void init_ (Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this );
        privateMsgManager = PrivateMsgManager_ .getInstance_( this, null );
    }

    @ Override
    public void onViewChanged(HasViews hasViews) {
        // The field memberList maps to the layout id list, so renaming the id means updating the
        // lookup here.
        memberList = hasViews.internalFindViewById(R.id.list);
        // setupViews runs only after memberList is bound, because it attaches the adapter to that
        // view.
        setupViews();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @ Override
    public < T extends View > T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder< IntentBuilder_ > {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, GroupChatMembersActivity_.class);
        }

        @ Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then the context
            // activity. A non-Activity context cannot get a result, so it just starts the
            // activity.
            if (fragmentSupport_ != null ) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null ) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent , requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

    @ Override
    public  < T > void putBean (Class<T> beanClazz , T bean ) {
        beans_.put(beanClazz , bean);
    }

    @ Override
    public  < T > T getBean (Class<T> beanClazz ) {
        return (T) beans_.get(beanClazz);
    }
}
