package com.prinomex.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import com.prinomex.bean.FlowerList;
import com.prinomex.bean.GrantCardRequest;
import com.prinomex.bean.GrantFlowerRequest;
import com.prinomex.bean.GrantFlowerResponse;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class FlowerManager_
    extends FlowerManager
{

    private Context context_;
    private Object rootFragment_;

    private FlowerManager_(Context context) {
        context_ = context;
        init_();
    }

    private FlowerManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FlowerManager_ getInstance_(Context context) {
        return new FlowerManager_(context);
    }

    public static FlowerManager_ getInstance_(Context context, Object rootFragment) {
        return new FlowerManager_(context, rootFragment);
    }

    private void init_() {
        if (context_ instanceof Activity) {
            activity = ((Activity) context_);
        } else {
            Log.w("FlowerManager_", ("Due to Context class "+ context_.getClass().getSimpleName())+", the @RootContext Activity won't be populated");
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
    public void request(final IDataCallBack<FlowerList> callback, final long lastId, final int listType) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FlowerManager_.super.request(callback, lastId, listType);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postFansUser(final IDataCallBack<GrantFlowerResponse> callback, final GrantFlowerRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FlowerManager_.super.postFansUser(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void postCard(final IDataCallBack<GrantFlowerResponse> callback, final GrantCardRequest request) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FlowerManager_.super.postCard(callback, request);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
