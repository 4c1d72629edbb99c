/*
 * Single shared LevelManager built from the application context. It wires its collaborators, then
 * calls initRestHandler, and runs fetchMineInfo on a background executor.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LevelManager_
    extends LevelManager
{

    private Context context_;
    private Object rootObject;
    private static LevelManager_ instance_;

    private LevelManager_(Context context) {
        context_ = context;
    }

    @SuppressWarnings("all")
    private void initComponents() {
        customFunctionManager = CustomFunctionManager_.getInstance_(context_, rootObject);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootObject);
        userMethod = new UserMethod_(context_);
        initRestHandler();
    }

    @SuppressWarnings("unused")
    public static LevelManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // Clears the current view notifier while building the instance and restores it
            // afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new LevelManager_(context.getApplicationContext());
            instance_.initComponents();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    @Override
    void fetchMineInfo() {
        // Empty id, zero delay, empty serial. Any throwable goes to the default uncaught handler
        // instead of dying silently on the worker.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LevelManager_.super.fetchMineInfo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
