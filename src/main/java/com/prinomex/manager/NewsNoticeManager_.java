/*
 * Process-wide singleton built lazily on the application context. initServices creates the error
 * handler and REST client once. requestNotice and dispatchNotification are redirected to a
 * background task and to the UI thread before the parent's code runs.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.NewsNotificationResult;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsNoticeManager_
    extends NewsNoticeManager
{

    /**
     * Created on the first getInstance_ call and reused by every later call.
     */
    private static NewsNoticeManager_ instance;
    private Object holder;
    /**
     * Application context, used when building the services.
     */
    private Context context;

    private NewsNoticeManager_(Context context) {
        this.context = context;
    }

    private void initServices() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context, holder);
        userMethod = new UserMethod_(context);
    }

    public static NewsNoticeManager_ getInstance_(Context context) {
        if (instance == null) {
            // The notifier is set to null during construction, then the previous one is restored.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new NewsNoticeManager_(context.getApplicationContext());
            instance.initServices();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    @Override
    void requestNotice(final Context context) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    NewsNoticeManager_.super.requestNotice(context);
                } catch (Throwable e) {
                    // Anything thrown on the worker thread goes to the default uncaught exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void dispatchNotification(final NewsNotificationResult data, final Context context) {
        // Posted with no delay, so the parent's database and notification work runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                NewsNoticeManager_.super.dispatchNotification(data, context);
            }

        }
        , 0);
    }

}
