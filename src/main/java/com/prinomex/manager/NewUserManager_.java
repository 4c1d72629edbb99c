/*
 * Builds NewUserManager instances, fills their injected context, REST client and error handler,
 * and then calls setup. Each background method is overridden to queue the parent's body on
 * BackgroundExecutor under the serial "NewUserManager". That makes those calls run one at a time,
 * off the calling thread, in submission order. A Throwable from any of them goes to the default
 * uncaught-exception handler. rebind re-runs the same wiring against another context.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class NewUserManager_
    extends NewUserManager
{

    private Context context_;
    private Object rootFragment_;

    private NewUserManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call makes a new instance; only the static welcome cache is shared between them.
     */
    public static NewUserManager_ getInstance_(Context context) {
        return new NewUserManager_(context);
    }

    /**
     * The error handler and client must be assigned before setup(), which passes the handler to
     * the client and reads the disk cache through context.
     */
    private void init_() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        context = context_;
        restClient = new UserMethod_(context_);
        setup();
    }

    @Override
    public void getBannerNewRank(final IDataCallBack<NewBannerResponse> callBack) {
        // Tasks sharing the "NewUserManager" serial wait for one another, so no other request can
        // change the client's root URL mid-call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "NewUserManager") {


            @Override
            public void execute() {
                try {
                    NewUserManager_.super.getBannerNewRank(callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getXYQWelcome(final IDataCallBack<WelcomeItem> callBack) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "NewUserManager") {


            @Override
            public void execute() {
                try {
                    NewUserManager_.super.getXYQWelcome(callBack);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postImei(final String imei) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "NewUserManager") {


            @Override
            public void execute() {
                try {
                    NewUserManager_.super.postImei(imei);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void postNoticeStatus() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "NewUserManager") {


            @Override
            public void execute() {
                try {
                    NewUserManager_.super.postNoticeStatus();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The client and error handler are rebuilt for the new context, and setup runs again;
     * rootFragment_ keeps its earlier value.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toggleRequestWelcome() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "NewUserManager") {


            @Override
            public void execute() {
                try {
                    NewUserManager_.super.toggleRequestWelcome();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * The root fragment is handed only to the error handler when it is built.
     */
    public static NewUserManager_ getInstance_(Context context, Object rootFragment) {
        return new NewUserManager_(context, rootFragment);
    }

    private NewUserManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

}
