package com.prinomex.manager;

import android.content.Context;
import android.util.Log;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQListData;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class ShareArticleManager_
    extends ShareArticleManager
{

    private Context context_;
    private Object rootFragment_;

    private ShareArticleManager_(Context context) {
        context_ = context;
        init_();
    }

    private ShareArticleManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ShareArticleManager_ getInstance_(Context context) {
        return new ShareArticleManager_(context);
    }

    public static ShareArticleManager_ getInstance_(Context context, Object rootFragment) {
        return new ShareArticleManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof BaseActivity) {
            activity = ((BaseActivity) context_);
        } else {
            Log.w("ShareArticleManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext BaseActivity won't be populated");
        }
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void submitTerminal(final long commentId, final XYQListData data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    ShareArticleManager_.super.submitTerminal(commentId, data);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void onSubmitResult(final Response<Object> response) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                ShareArticleManager_.super.onSubmitResult(response);
            }
        }, 0L);
    }

}
