/*
 * Bridges GSY video player events to ReadTimeManager so that time spent on one item, identified by
 * readId, is tracked. Callers begin timing with startReading; stop clicks pause it, seeks record
 * the player's progress as a percent, auto-complete records 100 and ends it, and savePlayProgress
 * records progress and ends it when a caller chooses to stop. All other player events are no-ops.
 */
package com.prinomex.ccxinterface;

import com.prinomex.CCXApplication;
import com.prinomex.manager.ReadTimeManager;
import com.prinomex.manager.ReadTimeManager_;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VideoReadTimeListener implements VideoAllCallBack {

    /**
     * Manager obtained from the ReadTimeManager_ factory; every call on it is keyed by readId.
     */
    private ReadTimeManager readTimeManager;
    private long readId;

    public VideoReadTimeListener(long readId) {
        this.readId = readId;
        // The manager is looked up with the application instance rather than a caller's context,
        // so this listener holds no reference to a screen.
        readTimeManager = ReadTimeManager_.getInstance_(CCXApplication.getInstance());
    }


    /**
     * 保存当前播放进度并结束计时；时长为0时不处理
     */
    public void savePlayProgress(StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // The player manager comes from the global GSYVideoManager singleton, not from the view
        // passed in, so it reflects whatever is currently playing.
        IPlayerManager manager = GSYVideoManager.instance().getCurPlayerManager();
        if (manager != null) {
            // With zero duration the method returns without recording progress, so endRadOf is not
            // called either.
            if (manager.getDuration() == 0) {
                return;
            }
            readTimeManager.setPercent(readId, standardGSYVideoPlayer.getProgress());
            readTimeManager.endRadOf(readId);
        } else {
            // No active player manager: the read is still ended, but no percent is recorded.
            readTimeManager.endRadOf(readId);
        }
    }

    /**
     * Must be called to begin timing; no player callback in this class calls startReadOf.
     */
    public void startReading() {
        readTimeManager.startReadOf(readId);
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    @Override
    public void onPrepared(String url, Object... objects) {

    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {
        // Stop clicks, normal or fullscreen, pause rather than end the read; onClickResume does
        // not call startReadOf.
        readTimeManager.pauseRead(readId);
    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {
        readTimeManager.pauseRead(readId);
    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {
        // Relies on the player passing itself as the second extra argument; a different type or
        // fewer than two arguments would throw.
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) objects[1];
        readTimeManager.setPercent(readId, player.getProgress());
    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) objects[1];
        readTimeManager.setPercent(readId, player.getProgress());
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // Natural completion records 100 instead of reading the player's progress, then ends the
        // read.
        readTimeManager.setPercent(readId, 100);
        readTimeManager.endRadOf(readId);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {

    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {
        // Touch drag seeks are recorded the same way as seekbar clicks.
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) objects[1];
        readTimeManager.setPercent(readId, player.getProgress());
    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    @Override
    public void onPlayError(String url, Object... objects) {

    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }
}
