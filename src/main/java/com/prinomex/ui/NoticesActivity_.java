/*
 * Wires NoticesActivity into the AndroidAnnotations runtime. onCreate injects the adapter, error
 * handler and REST client, then sets the layout. Each setContentView fires onViewChanged, which
 * binds the two views, hooks list item clicks and then calls afterViews. The load and delete
 * methods are overridden to run their superclass bodies on BackgroundExecutor, and the two result
 * handlers to run theirs on the main thread through UiThreadExecutor. IntentBuilder_ starts this
 * screen from a Context or a support Fragment.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.prinomex.R;
import com.prinomex.bean.Notice;
import com.prinomex.bean.NoticeData;
import com.prinomex.bean.Response;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.adapter.NoticeAdapterBuilder;
import com.prinomex.widget.PullToRefreshView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NoticesActivity_
    extends NoticesActivity
    implements HasViews, OnViewChangedListener, BeanHolder
{

    /**
     * Listeners registered during injectBeans land in this notifier because onCreate makes it the
     * current one first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, holding one instance per class key.
     */
    private final Map<Class<?> , Object> beanMap_ = new HashMap<Class<?> , Object>();

    public static NoticesActivity_.IntentBuilder_ intentBuilder(Context context) {
        return new NoticesActivity_.IntentBuilder_(context);
    }

    /**
     * The fragment variant lets startForResult deliver the result back to that fragment.
     */
    public static NoticesActivity_.IntentBuilder_ intentBuilderFromFragment(Fragment fragment) {
        return new NoticesActivity_.IntentBuilder_(fragment);
    }

    /**
     * Registers this activity for view binding, then creates the three collaborators. It runs
     * before super.onCreate, so they exist by the time afterViews uses them.
     */
    private void injectBeans(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        adapter = NoticeAdapterBuilder.create(this, null);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(this, null);
        userMethod = new UserMethod_(this);
    }

    @Override
    public void onDeleteNoticeResult(final Response<Object> response, final String id) {
        // Posts the superclass handler to the main thread with no delay, so loadNotices and
        // deleteNotices may call it from their worker thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoticesActivity_.super.onDeleteNoticeResult(response, id);
            }

        }

        , 0);
    }

    @Override
    void onGetNoticeResult(final Response<NoticeData> response, final boolean isRefresh) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NoticesActivity_.super.onGetNoticeResult(response, isRefresh);
            }

        }

        , 0);
    }

    @Override
    void deleteNotices(final String id) {
        // Runs the superclass request as a background task. Anything thrown is handed to the
        // default uncaught-exception handler instead of being lost in the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NoticesActivity_.super.deleteNotices(id);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    void loadNotices(final boolean isRefresh) {
        // Wrapped the same way as deleteNotices; each header or footer pull queues its own task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NoticesActivity_.super.loadNotices(isRefresh);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }

        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is current only during injection and super.onCreate; the
        // previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        injectBeans(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so views bind and afterViews runs only
        // after the beans are injected.
        setContentView(R.layout.activity_notice_list);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so any way of setting content rebinds the views
        // and runs afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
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
        // Views are found by id. If the layout lacks listview, the field is null and no click
        // listener is set.
        refreshView = ((PullToRefreshView) hasViews.internalFindViewById(R.id.pull_to_refresh));
        listView = ((ListView) hasViews.internalFindViewById(R.id.listview));
        if (listView!= null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Maps the clicked position to the adapter's item, cast to Notice.
                    onNoticeItemClick(((Notice) parent.getAdapter().getItem(position)));
                }

            }

            );
        }
        // Called last because it uses refreshView and listView.
        afterViews();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T >T getBean(Class<T> beanClass) {
        // Unchecked cast; a class that was never put returns null.
        return ((T) beanMap_.get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beanMap_.put(beanClass, bean);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NoticesActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, NoticesActivity_.class);
        }

        /**
         * Uses the fragment's activity as the context and keeps the fragment for startForResult.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), NoticesActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment first, then the platform fragment, then the context as an
            // Activity. A non-Activity context starts the screen without a request code, so no
            // result comes back.
            if (fragmentSupport_ != null) {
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
