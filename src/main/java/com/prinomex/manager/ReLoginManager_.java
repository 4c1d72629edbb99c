/*
 * Builds ReLoginManager with its collaborators and routes its annotated methods to the right
 * threads. init_ creates the error handler, a QuitAppActionManager_ and a UserMethod_ client from
 * the stored Context, and then links the client to the error handler. Result handlers are posted
 * to the UI thread through UiThreadExecutor. Network methods run on BackgroundExecutor, with any
 * Throwable passed to the default uncaught-exception handler. Each getInstance_ call builds a new
 * instance.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.HomeAndTime;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import java.util.List;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ReLoginManager_ extends ReLoginManager {

    /**
     * Kept apart from the inherited context field, which init_ copies it into so the superclass
     * sees the same Context.
     */
    private Context context_;
    private Object extraArg;

    private ReLoginManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Order matters: setupRestErrorHandler, called last, needs both userRestClient and
     * restErrorHandler to be set.
     */
    private void init_() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, extraArg);
        // extraArg is passed on, so the nested manager gets the same extra argument as this one.
        quitAppActionManager = QuitAppActionManager_.getInstance_(context_, extraArg);
        context = context_;
        userRestClient = new UserMethod_(context_);
        setupRestErrorHandler();
    }

    public static ReLoginManager_ getInstance_(Context context) {
        return new ReLoginManager_(context);
    }

    /**
     * Swaps the Context and rebuilds every collaborator, including a new QuitAppActionManager_,
     * while extraArg stays as constructed.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    protected void handleLoginError(final Response<User> response) {
        // Posts to the main thread with no delay; the superclass code, which builds a Handler,
        // therefore runs on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReLoginManager_.super.handleLoginError(response);
            }
        }, 0L);
    }


    @Override
    void saveMonitorSettings(final Response<HomeAndTime> response, final User user) {
        // saveMonitorSettings clears loginInProgress, so the flag is reset on the UI thread once
        // this task runs.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReLoginManager_.super.saveMonitorSettings(response, user);
            }
        }, 0L);
    }


    @Override
    protected void onAlarmSettingsResponse(final Response<List<PostAlarm>> response, final User user, final Map<String, String> map) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReLoginManager_.super.onAlarmSettingsResponse(response, user, map);
            }
        }, 0L);
    }


    @Override
    void onSystemSettingResponse(final Response<Map<String, String>> response) {
        // The settings response is handled on the UI thread, and from there it starts reLogin,
        // which goes back to the background.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ReLoginManager_.super.onSystemSettingResponse(response);
            }
        }, 0L);
    }

    @Override
    void requestHomeAndTime(final User user) {
        // The home-and-time request leaves the UI thread here, because it is started from
        // onAlarmSettingsResponse on the main thread.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            ReLoginManager_.super.requestHomeAndTime(user);
                        } catch (Throwable e) {
                            // Failures from the blocking request reach the default handler instead
                            // of ending silently inside the executor.
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    @Override
    public void reLogin(final Map<String, String> settingsMap) {
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            ReLoginManager_.super.reLogin(settingsMap);
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }


    @Override
    public void requestSystemSetting() {
        // The superclass body, which sets loginInProgress, runs only once this task starts.
        BackgroundExecutor.execute(
                new BackgroundExecutor.Task("", 0L, "") {
                    @Override
                    public void execute() {
                        try {
                            ReLoginManager_.super.requestSystemSetting();
                        } catch (Throwable e) {
                            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                        }
                    }
                }
        );
    }

    /**
     * Variant that also stores arg, which init_ forwards to both the error handler and
     * QuitAppActionManager_ factories.
     */
    public static ReLoginManager_ getInstance_(Context context, Object arg) {
        return new ReLoginManager_(context, arg);
    }

    private ReLoginManager_(Context context, Object arg) {
        this.context_ = context;
        extraArg = arg;
        init_();
    }

}
