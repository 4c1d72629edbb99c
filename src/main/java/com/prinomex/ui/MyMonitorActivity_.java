/*
 * Extends MyMonitorActivity to fill in its injected fields and bind its views. onCreate installs
 * this instance's view-change notifier while init_ assigns the REST error handler and the user
 * method client, then inflates my_monitor_activity. Each setContentView overload fires that
 * notifier, so onViewChanged looks up the attention, tips and group views, attaches the share
 * click handler and then calls setupViews. The nested builder makes the Intent that opens this
 * activity and chooses how to launch it when a result is requested.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.prinomex.R;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("InflateParams")
@SuppressWarnings("ALL")
public final class MyMonitorActivity_
    extends MyMonitorActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. The listener registered in init_ lands here only because
     * onCreate installs this notifier as the current one first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean registry keyed by class. getBean returns null for a class that was never put, and a
     * second putBean for the same class replaces the earlier bean.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object> ();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beanMap_ .get(beanClass));
    }

    public static MyMonitorActivity_ .IntentBuilder_ intent(Context context) {
        return new MyMonitorActivity_ .IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be restored once init_
        // and super.onCreate finish. Without the swap, the registration in init_ would go to
        // whichever notifier was installed before.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Inflating after the old notifier is restored still reaches onViewChanged, because the
        // setContentView overrides call this instance's notifier directly.
        setContentView(R.layout.my_monitor_activity);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_ .notifyViewChanged(this);
    }

    public void onViewChanged(HasViews hasViews) {
        emptyView = hasViews.internalFindViewById(R.id.attention);
        emptyTipView = ((TextView) hasViews.internalFindViewById(R.id.tips_content));
        contentLayout = hasViews.internalFindViewById(R.id.group);
        {
            // The share view is optional. When the layout has no view with this id, no handler is
            // attached and onShareClick cannot fire from it.
            View view = hasViews.internalFindViewById(R.id.share);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MyMonitorActivity_.this.onShareClick();
                    }

                }
                );
            }
        }
        // Called last so that setupViews sees every field bound above.
        setupViews();
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beanMap_ .put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyMonitorActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment supportFragment_;

        public IntentBuilder_(Context context) {
            super(context, MyMonitorActivity_.class);
        }

        /**
         * The launch path is chosen in this order: a support fragment, then a platform fragment,
         * then an Activity context through ActivityCompat. Any other context gets a plain
         * startActivity, where the request code is dropped and no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment_ != null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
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
