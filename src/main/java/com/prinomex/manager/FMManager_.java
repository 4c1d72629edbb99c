package com.prinomex.manager;

import android.content.Context;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CCXBatchAlbumList;
import com.prinomex.bean.LikeRadio;
import com.prinomex.rest.CCXRestErrorHandler_;
import com.prinomex.rest.UserMethod_;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;

public final class FMManager_
    extends FMManager
{

    private Context context_;
    private Object rootFragment_;

    private FMManager_(Context context) {
        context_ = context;
        init_();
    }

    private FMManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static FMManager_ getInstance_(Context context) {
        return new FMManager_(context);
    }

    public static FMManager_ getInstance_(Context context, Object rootFragment) {
        return new FMManager_(context, rootFragment);
    }

    private void init_() {
        userMethod = new UserMethod_(context_);
        context = context_;
        restErrorHandler = CCXRestErrorHandler_.getInstance_(context_, rootFragment_);
        lastAlbumListenManager = LastAlbumListenManager_.getInstance_(context_);
        initRestErrorHandler();
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void requestLikeFromServer(final BaseActivity activity, final long radioId, final IDataCallBack<CCXBatchAlbumList> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FMManager_.super.requestLikeFromServer(activity, radioId, back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadLikeAlbums(final BaseActivity activity, final String albumIds, final IDataCallBack<CCXBatchAlbumList> back, final LikeRadio likeRadio) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FMManager_.super.loadLikeAlbums(activity, albumIds, back, likeRadio);
            }
        }, 0L);
    }

    @Override
    public void requestRecommendMusic(final IDataCallBack<LikeRadio> back) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute() {
                try {
                    FMManager_.super.requestRecommendMusic(back);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void showNoWifiPlayDialog(final PlayableModel sound) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                FMManager_.super.showNoWifiPlayDialog(sound);
            }
        }, 0L);
    }

}
