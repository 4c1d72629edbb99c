/*
 * Concrete DeviceUserBean that wires its dependencies by hand and moves the four background
 * methods onto the androidannotations BackgroundExecutor. create builds an instance from a context
 * and an owner for the error handler. init_ fills the inherited fields and then calls the
 * after-inject hook. Each override queues a task with an empty id, no delay and an empty serial,
 * and runs the parent's blocking method inside that task.
 */
package com.prinomex.base;

import android.content.Context;

import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class DeviceUserBeanBackground extends DeviceUserBean {

    private Context rootContext;
    private Object errorHandlerOwner;

    private DeviceUserBeanBackground(Context context, Object errorHandlerOwner) {
        rootContext = context;
        this.errorHandlerOwner = errorHandlerOwner;
        init_();
    }

    /**
     * The context must be set before UserMethod_ is built from it. initRequestManager runs last,
     * once all the inherited fields are filled.
     */
    private void init_() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(rootContext, errorHandlerOwner);
        context = rootContext;
        userMethod = new UserMethod_(context);
        initRequestManager();
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static DeviceUserBeanBackground create(Context context, Object errorHandlerOwner) {
        return new DeviceUserBeanBackground(context, errorHandlerOwner);
    }

    @Override
    public void deleteDeviceUser(final long userId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DeviceUserBeanBackground.super.deleteDeviceUser(userId);
                } catch (Throwable e) {
                    // Any Throwable, including errors, is handed to the default uncaught handler
                    // rather than ending quietly on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void loginInBackground(final long pushId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DeviceUserBeanBackground.super.loginInBackground(pushId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerDeviceUser(final String type, final String telephone) {

        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DeviceUserBeanBackground.super.registerDeviceUser(type, telephone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });

    }

    @Override
    public void queryDeviceUser(final String telephone) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    DeviceUserBeanBackground.super.queryDeviceUser(telephone);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }
}
