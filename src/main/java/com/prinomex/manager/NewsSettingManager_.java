/*
 * A concrete subclass of NewsSettingManager, kept as one lazily created instance. It fills in the
 * REST client and error handler and then runs the parent's initialize. Its overrides move threaded
 * methods off the caller's thread: UI-thread methods are queued on UiThreadExecutor and background
 * methods on BackgroundExecutor, and each then runs the parent's version.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.NewsChannelSubscribeRequest;
import com.prinomex.bean.NewsSettingRequest;
import com.prinomex.dao.NewsChannel;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.prinomex.ui.NewsActivity;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewsSettingManager_
        extends NewsSettingManager {

    /**
     * Holds the application context passed in by getInstance_.
     */
    private Context context;
    private Object contextHolder;

    private static NewsSettingManager_ instance;

    private NewsSettingManager_(Context context) {
        this.context = context;
    }

    /**
     * The instance is created on the first call only; later calls return it whatever Context they
     * pass. The application context is used, so the singleton holds no reference to an Activity.
     */
    public static NewsSettingManager_ getInstance_(Context context) {
        if (instance == null) {
            // The current OnViewChangedNotifier is detached while the beans are built and the
            // previous one is restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new NewsSettingManager_(context.getApplicationContext());
            instance.initBeans();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    /**
     * Both fields must be set before initialize runs, because it attaches restErrorHandler to
     * userMethod.
     */
    private void initBeans() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context, contextHolder);
        userMethod = new UserMethod_(context);
        initialize();
    }

    @Override
    void refreshNews(final NewsActivity context) {
        // Queued with no delay. The parent's check for a destroyed activity then runs on the UI
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewsSettingManager_.super.refreshNews(context);
            }
        }, 0L);
    }

    @Override
    void saveNewsSettingsLocally(final NewsSettingRequest newsSetting) {
        // The parent's parameter writes and EventBus post run later on the UI thread, not on the
        // calling thread.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                NewsSettingManager_.super.saveNewsSettingsLocally(newsSetting);
            }
        }, 0L);
    }

    @Override
    public void notifyServerUserHasSkip(final int newsType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NewsSettingManager_.super.notifyServerUserHasSkip(newsType);
                } catch (Throwable e) {
                    // Any Throwable thrown by the parent, such as a REST failure, is passed to the
                    // default uncaught-exception handler instead of being dropped. The same
                    // wrapping is used by each background override below.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void requestSettings(final Context context, final int newsType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NewsSettingManager_.super.requestSettings(context, newsType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveChannelSettingToServer(final Context context, final NewsChannelSubscribeRequest channels, final List<NewsChannel> mChannelList, final int newsType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NewsSettingManager_.super.saveChannelSettingToServer(context, channels, mChannelList, newsType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void saveNewsSettingsToServer(final Context context, final NewsSettingRequest newsSetting, final int newsType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    NewsSettingManager_.super.saveNewsSettingsToServer(context, newsSetting, newsType);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
