package com.prinomex.manager;

import android.content.Context;
import com.prinomex.bean.InitAds;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;

import org.androidannotations.api.BackgroundExecutor;

public final class AdManager_
    extends AdManager
{

    private Context context_;
    private Object rootFragment_;

    private AdManager_(Context context) {
        context_ = context;
        init_();
    }

    private AdManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static AdManager_ getInstance_(Context context) {
        return new AdManager_(context);
    }

    public static AdManager_ getInstance_(Context context, Object rootFragment) {
        return new AdManager_(context, rootFragment);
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
    public void submitStatus(final String status, final String channel, final String site, final String title) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AdManager_.super.submitStatus(status, channel, site, title);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void submitCSJADError(final String code, final String message, final String site, final String adId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AdManager_.super.submitCSJADError(code, message, site, adId);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void submitInitAds(final InitAds initAds) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    AdManager_.super.submitInitAds(initAds);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
