/*
 * Runnable subclass of the group chat manager screen that supplies its injection and view binding.
 * It assigns PrivateMsgManager during onCreate, and whenever content is set it looks up the view
 * fields by id, wires the submit click and then calls setupViews. It also carries a builder for
 * launching the screen and a per-instance bean map.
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

public final class GroupChatManagerActivity_
        extends GroupChatManagerActivity
        implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?> , Object > beans_ = new HashMap<> ( );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier globally, so the listener registration in init_ lands
        // on it rather than on another screen's. The previous notifier is restored right after
        // super.onCreate, so other instances are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Injection runs before super.onCreate, so privateMsgManager is already set by the time
        // views are bound and setupViews starts loading.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout goes through the override below, which fires onViewChanged and
        // therefore setupViews.
        setContentView(R.layout.activity_group_chat_manage);
    }

    @ Override
    public void setContentView ( int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies, so replacing the content rebinds the fields and
        // runs setupViews (and its network load) again.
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
        // The field names differ from the layout ids (container, submit, topDes, bottomBtn), so
        // renaming an id means updating the lookup here.
        functionContainer = hasViews.internalFindViewById(R.id.container);
        submitButton = hasViews.internalFindViewById(R.id.submit);
        topDesc = hasViews.internalFindViewById(R.id.topDes);
        bottomBar = hasViews.internalFindViewById(R.id.bottomBtn);
        // The click is wired only if the layout contains a submit view.
        if (submitButton != null) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view_) {
                    submit(view_);
                }
            });
        }
        // Called after every field is bound, so loadAdmin and its callbacks touch non-null views
        // when the layout has them.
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
            super(context, GroupChatManagerActivity_.class);
        }

        @ Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then the context
            // activity. A plain context cannot receive results, so it just starts the activity and
            // the request code is lost.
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
