package com.prinomex.manager;

import android.content.Context;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.api.BackgroundExecutor;

public final class VideoGiftAndUseTimeManager_
    extends VideoGiftAndUseTimeManager
{

    private Context context_;
    private Object rootFragment_;

    private VideoGiftAndUseTimeManager_(Context context) {
        context_ = context;
        init_();
    }

    private VideoGiftAndUseTimeManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static VideoGiftAndUseTimeManager_ getInstance_(Context context) {
        return new VideoGiftAndUseTimeManager_(context);
    }

    public static VideoGiftAndUseTimeManager_ getInstance_(Context context, Object rootFragment) {
        return new VideoGiftAndUseTimeManager_(context, rootFragment);
    }

    private void init_() {
        userMethod = new UserMethod_(context_);
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void toggleSubmitLocal() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "video_cost") {

            @Override
            public void execute() {
                try {
                    VideoGiftAndUseTimeManager_.super.toggleSubmitLocal();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void toggleSubmitDuration(final IDataCallBack<Object> callback) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "video_cost") {

            @Override
            public void execute() {
                try {
                    VideoGiftAndUseTimeManager_.super.toggleSubmitDuration(callback);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
