package com.prinomex.manager;

import android.content.Context;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FMKeywordManager_
    extends FMKeywordManager
{

    private Context context_;
    private Object rootFragment_;

    private FMKeywordManager_(Context context) {
        context_ = context;
        init_();
    }

    private FMKeywordManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FMKeywordManager_ getInstance_(Context context) {
        return new FMKeywordManager_(context);
    }

    public static FMKeywordManager_ getInstance_(Context context, Object rootFragment) {
        return new FMKeywordManager_(context, rootFragment);
    }

    private void init_() {
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        init();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    void mergeWithHistory(final List<String> list, final IDataCallBack<List<String>> callback) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FMKeywordManager_.super.mergeWithHistory(list, callback);
            }
        }, 0L);
    }

    @Override
    void postSearchKeyword(final String key) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FMKeywordManager_.super.postSearchKeyword(key);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getKeywordList(final IDataCallBack<List<String>> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FMKeywordManager_.super.getKeywordList(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
