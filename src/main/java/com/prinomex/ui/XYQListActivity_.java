/*
 * Subclass that carries out the annotation wiring for the article list activity. It obtains four
 * beans through their getInstance_ factories, reads the channel and title extras, and binds eight
 * views once the layout is set before calling afterViews. It also reroutes scrollToTopAndRefresh
 * onto the UI thread. A fluent intent builder stores the channel and title under the same keys
 * readExtras reads.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.manager.NewUserManager_;
import com.prinomex.manager.QuitAppActionManager_;
import com.prinomex.manager.ShareManager_;
import com.prinomex.ui.custom.CurtainView;
import com.prinomex.util.HandsUtil_;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XYQListActivity_
    extends XYQListActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Per-activity bean registry behind getBean and putBean, keyed by class; putting a bean for a
     * class that is already present replaces it.
     */
    private final Map<Class<?> , Object> BeanHolder_beans_ = new HashMap<Class<?> , Object> ();
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are assigned inside init_, so they are set before super.onCreate runs.
        handsUtil = HandsUtil_.getInstance_(this, null);
        shareManager = ShareManager_.getInstance_(this, null);
        newUserManager = NewUserManager_.getInstance_(this, null);
        quitAppActionManager = QuitAppActionManager_.getInstance_(this, null);
        readExtras();
    }

    private void readExtras() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each extra is copied only when its key is present; a missing key leaves
            // INITIAL_CHANNEL or INITIAL_CHANNEL_TITLE unchanged.
            if (extras_.containsKey("channel")) {
                this.INITIAL_CHANNEL = extras_.getString("channel");
            }
            if (extras_.containsKey("title")) {
                this.INITIAL_CHANNEL_TITLE = extras_.getString("title");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity's own notifier stays installed during init_ and the base onCreate so
        // listeners registered then attach to this activity, and the previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This goes through the overridden setContentView, which fires onViewChanged, so
        // afterViews runs at the very end of onCreate.
        setContentView(R.layout.activity_article_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(android.view.View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All eight fields are filled before afterViews is called; headerView is bound to the
        // bottom_btn id and footerView to the refresh_layout id.
        recyclerView = ((RecyclerView) hasViews.internalFindViewById(R.id.recyclerView));
        loadingIcon = ((ImageView) hasViews.internalFindViewById(R.id.refreshBtn));
        tipImage = ((ImageView) hasViews.internalFindViewById(R.id.tips_refresh));
        hintText = ((TextView) hasViews.internalFindViewById(R.id.empty));
        curtainView = ((CurtainView) hasViews.internalFindViewById(R.id.curtainView));
        headerView = ((View) hasViews.internalFindViewById(R.id.bottom_btn));
        footerView = ((View) hasViews.internalFindViewById(R.id.refresh_layout));
        swipeRefreshLayout = ((SHSwipeRefreshLayout) hasViews.internalFindViewById(R.id.refresh));
        afterViews();
    }

    public static XYQListActivity_ .IntentBuilder_ intent(Context context) {
        return new XYQListActivity_ .IntentBuilder_(context);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent updates the channel and title fields but does not rebind views or
        // rerun afterViews.
        readExtras();
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) BeanHolder_beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        BeanHolder_beans_ .put(beanClass, bean);
    }

    @Override
    void scrollToTopAndRefresh() {
        // The base implementation is wrapped in a UI-thread task with no delay and an empty id, so
        // the scroll and refresh run on the main thread whichever thread calls this.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // The qualified super call reaches the base method from inside the anonymous
                // Runnable; a plain call would re-enter this override.
                XYQListActivity_.super.scrollToTopAndRefresh();
            }

        }
        , 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<XYQListActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, XYQListActivity_ .class);
        }

        /**
         * Stored under "channel", which readExtras copies back into INITIAL_CHANNEL; title below
         * pairs with INITIAL_CHANNEL_TITLE the same way.
         */
        public XYQListActivity_ .IntentBuilder_ channel(String channel) {
            return super.extra("channel", channel);
        }

        public XYQListActivity_ .IntentBuilder_ title(String title) {
            return super.extra("title", title);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_ .startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // With an activity context the request code is kept; any other context starts
                    // the activity without a result.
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
