package com.prinomex.manager;

import android.content.Context;
import com.prinomex.bean.Tips;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class TipsManager_
    extends TipsManager
{

    private Context context_;
    private Object rootFragment_;

    private TipsManager_(Context context) {
        context_ = context;
        init_();
    }

    private TipsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TipsManager_ getInstance_(Context context) {
        return new TipsManager_(context);
    }

    public static TipsManager_ getInstance_(Context context, Object rootFragment) {
        return new TipsManager_(context, rootFragment);
    }

    private void init_() {
        context = context_;
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getRichTips(final IDataCallBack<Tips> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TipsManager_.super.getRichTips(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void updateTip() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    TipsManager_.super.updateTip();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
