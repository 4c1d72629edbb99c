/*
 * Static helpers that bind list rows to SwitchVideo players and manage the single shared
 * GSYVideoManager playback. bindItem fills a row's thumbnail, then either leaves the playing or
 * scrolling row alone or resets the player through setupPlayer and setUpLazy. One cloned player
 * held in cachedClone carries settings from a tapped row to the next screen: cacheCurrentVideo
 * stores it, applyCachedParams reads it and clearActivity drops it. releaseOffscreen,
 * releasePlayAndNotify and releaseIfNotInVideoActivity stop playback when its row scrolls away or
 * the video screen is not current, and have the row redrawn.
 */
package com.prinomex.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.ccxinterface.VideoReadTimeListener;
import com.prinomex.event.CCXEvent;
import com.prinomex.ui.XYQVideoActivity;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.util.PhotoUtil;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerHelper {
    /**
     * Holds at most one clone at a time; each cacheCurrentVideo call replaces it.
     */
    private static SwitchVideo cachedClone;

    public static void applyCachedParams(SwitchVideo target) {
        // cachedClone is null before the first cacheCurrentVideo and after clearActivity, so call
        // this only in between.
        target.copyParamsFrom(cachedClone);
    }

    public static void bindItem(Context mContext, final SwitchVideo mVideo, int position, final ImageView ivArticleImg, final XYQListData
            dataSourceObj, final TextView tvTitle) {
        String url;
        String image;
        String title = "";
        // 从source获得视频url和图片网址
        if (dataSourceObj.isNewsVideo()) {
            url = dataSourceObj.Detail.Link;
            image = dataSourceObj.Detail.Image;
            title = dataSourceObj.Detail.Title;
        } else {
            ArrayList<String> dataSource = dataSourceObj.Detail.Pics;
            url = dataSource.get(1);
            image = dataSource.get(0);
        }

        int playPosition = GSYVideoManager.instance().getPlayPosition();

        // This tag marks playback as belonging to this list; releaseOffscreen acts only on
        // playback that carries it.
        mVideo.setPlayTag("SwitchListVideoAdapter");
        mVideo.setPlayPosition(position);

        // 记录视频缩略图网址
        Object tag = ivArticleImg.getTag(R.id.tag_five);

        // The thumbnail is reloaded only when the URL stored under tag_five differs from the new
        // one, or when the view has no drawable with a constant state.
        final boolean ifImgURLChanged = tag == null || !tag.toString().equals(image);
        Drawable current = ivArticleImg.getDrawable();
        final boolean noImg = !(current != null && current.getCurrent().getConstantState() != null);
        if (ifImgURLChanged || noImg) {    // 缩略图变更时，更新其中内容
            PhotoUtil.loadBigImage(image, ivArticleImg, mContext);
            ivArticleImg.setTag(R.id.tag_five, image);
        }
        // Only contexts implementing RecyclerViewScrollState can report scrolling; any other
        // context counts as not scrolling.
        final boolean ifScrolling = (mContext instanceof RecyclerViewScrollState) && ((RecyclerViewScrollState) mContext).isScrolling();
        // 设置缩略图控件

        ivArticleImg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // A view can have only one parent, so the thumbnail is detached from any earlier parent
        // before the player takes it.
        if (ivArticleImg.getParent() != null) ((ViewGroup) ivArticleImg.getParent()).removeView(ivArticleImg);
        mVideo.setThumbImageView(ivArticleImg);
        mVideo.getFullscreenButton().setVisibility(View.GONE);//去掉全屏按钮

        // Example: with playPosition 3, row 3 keeps its live player and shows the fullscreen
        // button. Row 5 gets a full reset when idle; while scrolling, only its title visibility is
        // synced.
        if (ifScrolling || playPosition == position) {
            if (playPosition == position) {
                mVideo.getFullscreenButton().setVisibility(View.VISIBLE);
                // The title follows the start button, so it is visible exactly when the start
                // button is.
                if(tvTitle != null)
                tvTitle.setVisibility(mVideo.getStartButton().getVisibility());
            }else{
                if(tvTitle != null)
                    tvTitle.setVisibility(mVideo.getStartButton().getVisibility());
            }
        } else {// 初始化播放器并显示封面图

            final SwitchVideo video = mVideo;//此处用final修饰mVideo从而让下面的匿名内部类使用
            setupPlayer(video, url, true, title, dataSourceObj.Of_id);
            ((SwitchVideo) video).setActivity((BaseActivity) mContext);
            // Caches into videoDir, the same directory SaveLongClickListener checks before
            // offering to save.
            video.setUpLazy(url, true, new File(Constants.DirPaths.videoDir), null, title);
            video.getFullscreenButton().setVisibility(View.GONE);//去掉全屏按钮

            // 重置ui
            video.resetUi();
            video.getStartButton().setVisibility(View.VISIBLE);
            video.getThumbImageViewLayout().setVisibility(View.VISIBLE);
            // 有标题时，标题随视频区域控件显示与隐藏
            if (!TextUtils.isEmpty(title)) {
                video.setVideoAreaClickListener(new VideoAreaListener() {
                    @Override
                    public void onVideoAreaShown() {
                        video.getFullscreenButton().setVisibility(View.VISIBLE);
                        if(tvTitle != null)
                            tvTitle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onVideoAreaHidden() {
                        if(tvTitle != null)
                            tvTitle.setVisibility(View.GONE);
                    }
                });
            }
        }

    }


    public static void setupPlayer(SwitchVideo video, String url, boolean cache, String title, long id) {
        /*
         * 按钮以及标题文字等
         */
        video.getContext();
        // Inline rows hide the title and back button; the fullscreen click goes straight to
        // startWindowFullscreen.
        video.getTitleTextView().setVisibility(View.GONE);
        video.getBackButton().setVisibility(View.GONE);
        video.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video.startWindowFullscreen(video.getContext(), true, true);
                    }
                }
        );
        /*
         * 播放器设置
         */
        video.setAutoFullWithSize(true);
        // Losing audio focus does not release the player, fullscreen opens without animation, and
        // touch-widget handling is off.
        video.setReleaseWhenLossAudio(false);
        video.setShowFullAnimation(false);
        video.setIsTouchWiget(false);
        /*
         * 播放参数设置
         */
        video.setSwitchUrl(url);
        // These values are written into the base fields, so the onPlayError retry below can turn
        // off the cache flag before restarting.
        video.setSwitchCache(cache);
        video.setSwitchTitle(title);
        /*
         * 回调函数设置
         */
        video.setVideoAllCallBack(new VideoReadTimeListener(id) {
            @Override
            public void onPlayError(String url, Object... objects) {
                // On an error with caching on, caching is turned off and playback restarts once.
                // With caching already off, nothing is retried.
                super.onPlayError(url, objects);
                if (video.getSwitchCache()) {
                    video.setSwitchCache(false);
                    video.startPlayLogic();
                }
            }
        });
    }

    public static void clearActivity() {
        cachedClone = null;
    }

    /**
     * 释放当前播放并通知刷新对应条目
     */
    public static void releasePlayAndNotify() {
        // A negative play position means nothing is playing, so nothing is released or posted.
        int currentPlayingPos = GSYVideoManager.instance().getPlayPosition();
        if (currentPlayingPos >= 0) GSYVideoManager.releaseAllVideos();
        else return;

        //播放位置通知接受处
        Message msg = Message.obtain();
        // arg1 carries the released row position to the EventBus subscriber. The same static event
        // object is reused, and its message is replaced on each call.
        msg.arg1 = currentPlayingPos;
        CCXEvent updateItem = CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM;
        updateItem.setMessage(msg);
        de.greenrobot.event.EventBus.getDefault().post(updateItem);
    }

    public static void cacheCurrentVideo(SwitchVideo video) {
        cachedClone = video.cloneVideo();
    }

    public static void releaseOffscreen(RecyclerView rv, ArticleHomeAdapter detailListAdapter, Activity context) {
        // Assumes a LinearLayoutManager; any other layout manager fails this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisbleItem = layoutManager.findLastVisibleItemPosition();
        if(GSYVideoManager.instance().getPlayPosition() >= 0) {
            int currentPosition = GSYVideoManager.instance().getPlayPosition();
            if ((GSYVideoManager.instance().getPlayTag().equals("SwitchListVideoAdapter"))) {
                // Example: with visible rows 4 to 7, playing row 2 gives shouldRemove true, while
                // playing row 5 keeps playing.
                boolean shouldRemove = currentPosition < firstVisibleItem || currentPosition > lastVisbleItem;
                if (shouldRemove) {
                    // Fullscreen playback is kept even when its row is off screen.
                    if (GSYVideoManager.isFullState(context)) {
                        return;
                    }
                    GSYVideoManager.releaseAllVideos();
                    // Notifying the adapter rebinds the row, so bindItem can restore its cover
                    // image and start button.
                    detailListAdapter.notifyItemChanged(currentPosition);
                }
            }
        }
    }

    public static void releaseIfNotInVideoActivity() {
        Context currentContext = CCXApplication.getInstance().getCurrentContext();
        // Playback keeps running only while XYQVideoActivity is the current context. Anywhere else
        // it is released and its row refreshed.
        if (!(currentContext instanceof XYQVideoActivity)) releasePlayAndNotify();
    }
}
