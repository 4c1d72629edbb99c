/*
 * Concrete MineManager whose constructors fill the injected fields and whose overrides move each
 * request onto a background thread. init_ builds the error handler and level manager and keeps the
 * context as rootActivity when it is an Activity. It then creates a fresh UserMethod_ and calls
 * setupRestErrorHandler, which needs both. Each overridden request method returns at once and
 * queues a task that runs the superclass body. Since those bodies are synchronized on this
 * instance, tasks for one instance never overlap, and results reach the caller only through the
 * callback.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prinomex.bean.MineResult;
import com.prinomex.bean.MyCards;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.TagAction;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;

public final class MineManager_
        extends MineManager
{

    /**
     * context_ is replaced by rebind. rest_ is only set by the two-argument constructor and is
     * passed to the error-handler factory.
     */
    private Context context_;
    private Object rest_;

    private MineManager_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Each call builds a new instance, so two callers never share a userMethod or its lock.
     */
    public static MineManager_ getInstance_(Context context) {
        return new MineManager_(context);
    }

    /**
     * Re-runs init_ with the new context and replaces every injected field, userMethod included;
     * rest_ is kept as it was.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, ((Object) rest_));
        levelManager = LevelManager_.getInstance_(context_);
        // With a non-Activity context rootActivity is not assigned: it keeps what it held before
        // and only a warning is logged.
        if (context_ instanceof Activity) {
            rootActivity = ((Activity) context_);
        } else {
            Log.w("MineManager_", (new StringBuilder()).append("Due to Context class ").append(context_.getClass().getSimpleName()).append(", the @RootContext Activity won't be populated").toString());
        }
        // setupRestErrorHandler dereferences userMethod and restErrorHandler, so it must stay
        // after both are assigned.
        userMethod = new UserMethod_(context_);
        setupRestErrorHandler();
    }


    /**
     * Returns at once; the queued task calls the synchronized superclass body with zero delay.
     */
    public void requestMine(final IDataCallBack < MineResult > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.requestMine(cb);
                } catch (Throwable e) {
                    // Any Throwable from the request is handed to the process-wide default
                    // uncaught-exception handler rather than returned to the caller.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void requestSign(final IDataCallBack < Object > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.requestSign(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void requestResign(final IDataCallBack < Object > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.requestResign(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void getMyTags(final IDataCallBack < NewFriend > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.getMyTags(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void orderMyTag(final IDataCallBack < Object > cb, final TagAction tagAction)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.orderMyTag(cb, tagAction);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }


    public void getMyCommentReply(final IDataCallBack < ReplyList > cb, final String replyID)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.getMyCommentReply(cb, replyID);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void getMyProp(final IDataCallBack < MyCards > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.getMyProp(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }



    public void getExpDetail(final IDataCallBack < Map<String,Object> > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.getExpDetail(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public void unregister(final IDataCallBack < Object > cb)
    {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            public void execute() {
                try {
                    MineManager_.super.unregister(cb);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Works like the one-argument factory, but also keeps rest for the error handler.
     */
    public static MineManager_ getInstance_(Context context, Object rest) {
        return new MineManager_(context, rest);
    }

    private MineManager_(Context context, Object rest) {
        context_ = context;
        rest_ = rest;
        init_();
    }

}
