/*
 * Wraps six ContactManager methods so each one runs off the calling thread. Construction binds the
 * error handler, the root Activity and the user REST client to the given Context, then runs
 * afterInject. Each override posts one task to the AndroidAnnotations BackgroundExecutor, and that
 * task calls the superclass version with the same arguments. Callers therefore get nothing back
 * directly, and any result has to come through the callback they pass in.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinomex.bean.SMSRecommendRequest;
import com.prinomex.bean.UserContactsRequest;
import com.prinomex.bean.UserContactsResponse;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.UserInfoResult;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;

public final class ContactManager_
    extends ContactManager
{

    /**
     * Context the dependencies are built from; rebind replaces it.
     */
    private Context context_;

    /**
     * Passed unchanged to the error handler's factory; null unless the two-argument factory
     * supplied it.
     */
    private Object extraArg_;

    private ContactManager_(Context context) {
        context_ = context;
        initialize();
    }

    private ContactManager_(Context context, Object extraArg) {
        context_ = context;
        extraArg_ = extraArg;
        initialize();
    }

    /**
     * Each call builds a fresh instance, so callers do not share dependencies.
     */
    public static ContactManager_ getInstance_(Context context) {
        return new ContactManager_(context);
    }

    public static ContactManager_ getInstance_(Context context, Object extraArg) {
        return new ContactManager_(context, extraArg);
    }

    /**
     * Order matters here: the fields are set first and afterInject runs last, so it can rely on
     * restErrorHandler, rootActivity and userMethod being in place. When the Context is not an
     * Activity, rootActivity keeps its old value and only a warning is logged.
     */
    private void initialize() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, extraArg_);
        if (context_ instanceof Activity) {
            rootActivity = ((Activity) context_);
        } else {
            Log.w("ContactManager_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
        userMethod = new UserMethod_(context_);
        afterInject();
    }

    /**
     * Switches to a new Context, rebuilds every dependency and runs afterInject again; extraArg_
     * keeps its value from construction.
     */
    public void rebind(Context context) {
        context_ = context;
        initialize();
    }

    @Override
    public void findXY(final IDataCallBack<UserInfo> callback, final String cellphoneList) {
        // The task has an empty id, zero delay and an empty serial key, and this method returns
        // before the lookup runs on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    // The call uses ContactManager_.super to reach the base implementation;
                    // calling findXY plainly here would re-enter this override and post a new task
                    // each time.
                    ContactManager_.super.findXY(callback, cellphoneList);
                } catch (Throwable e) {
                    // Any failure, errors included, goes to the process-wide default handler
                    // instead of being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void findXY(final IDataCallBack<UserInfoResult> callback, final String address, final String phone, final String phoneCountryCode, final String phoneFilteredCountryCode) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactManager_.super.findXY(callback, address, phone, phoneCountryCode, phoneFilteredCountryCode);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void getUserInfoByPhone(final IDataCallBack<UserInfo> callback, final SMSRecommendRequest request) {
        // Same pattern: the base lookup runs on an executor thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactManager_.super.getUserInfoByPhone(callback, request);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void hasReadContactPermission(final IDataCallBack<Boolean> callback, final Context context) {
        // The permission check is also asynchronous, so its Boolean answer can only arrive through
        // the callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactManager_.super.hasReadContactPermission(callback, context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void readContacts(final IDataCallBack<ArrayList<UserContactsRequest.ContactsBean>> callback, final Context context) {
        // Runs on a worker thread with the Context passed in, not with context_.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactManager_.super.readContacts(callback, context);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void submitContact(final IDataCallBack<UserContactsResponse> callback, final UserContactsRequest requestBean) {
        // The submission runs on a worker thread, and any failure reaches the default uncaught
        // handler as above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ContactManager_.super.submitContact(callback, requestBean);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
