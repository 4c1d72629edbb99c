/*
 * Tracks how long the user has listened to the album now playing in the player and stores one
 * record as JSON under "FM_LAST_TRACK_INFO". startPlay opens a listening session by stamping
 * lastStartTime. pausePlay closes it by adding the elapsed time to hasListenTime and setting
 * lastStartTime back to 0. The two need... checks read this record to decide whether to show the
 * "last listened" dialog or fetch recommendations, and return false while the player is busy.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.LastListenTrackInfo;
import com.prinomex.json.Model;
import com.prinomex.util.CCXUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * 上一次听的内容
 */
@EBean(scope = EBean.Scope.Singleton)
public class LastAlbumListenManager {
    @RootContext
    Context context;

    /**
     * Returns the current sound only when its kind contains "track", and null otherwise.
     */
    private Track getCurrentTrack() {
        PlayableModel model = getPlayerManager().getCurrSound();
        return model != null && model.getKind().contains("track") ? (Track) model
                : null;
    }

    private XmPlayerManager getPlayerManager() {
        return XmPlayerManager.getInstance(CCXApplication.getInstance());
    }

    private void saveLastData(LastListenTrackInfo data) {
        String json = Model.toJson(data);
        CCXUtil.savePara(context, "FM_LAST_TRACK_INFO", json);
    }

    /**
     * 清除最后听的内容
     */
    public void clearLastData() {
        CCXUtil.savePara(context, "FM_LAST_TRACK_INFO", "");
    }

    public String getCover() {
        return getLastData().albumCover;
    }

    public String getDialogContentText() {
        return getLastData().albumName;
    }

    /**
     * 获取最后听的内容
     */
    public LastListenTrackInfo getLastData() {
        String strData = CCXUtil.getPara("FM_LAST_TRACK_INFO", context);
        LastListenTrackInfo data = !TextUtils.isEmpty(strData) ? Model.fromJson(strData, LastListenTrackInfo.class) : null;
        return data == null ? new LastListenTrackInfo() : data;
    }

    public long getPlayTime() {
        return getLastData().hasListenTime;
    }

    /**
     * 是否需要请求推荐的节目
     */
    public boolean needLoadServerRecommendAlbum() {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        if (player.isPlaying() || player.isAdPlaying() || player.isLoading()
                || player.isBuffering()) {
            return false;
        }

        String lastShare = CCXUtil.getPara(
                "FM_SHOW_RECOMMEND_ALBUM_TIME", context);

        if (TextUtils.isEmpty(lastShare)) {
            return true;
        }

        final long MILLISECOND_PER_HOUR = DateUtils.HOUR_IN_MILLIS;
        final long MILLISECOND_PER_DAY = MILLISECOND_PER_HOUR * 24;

        // A stored negative time marks the daily recommendation; Math.abs recovers the real
        // timestamp. Example: saved 11 hours ago and positive → 10-hour rule passes; negative →
        // still needs 24 hours.
        long lastRefreshTime = Long.valueOf(lastShare);
        long passTime = System.currentTimeMillis() - Math.abs(lastRefreshTime);

        //10小时更新一次，如果当前推荐的是每日推荐，则1天1次
        boolean canRefresh = ((lastRefreshTime > 0 && passTime >= MILLISECOND_PER_HOUR * 10))
                || ((lastRefreshTime < 0 && passTime >= MILLISECOND_PER_DAY));
        LastListenTrackInfo data = getLastData();
        long lastSwitchTime = System.currentTimeMillis() - data.lastListenTime;
        // A further condition: more than one hour must have passed since the last listen.
        boolean canSwitch = lastSwitchTime > MILLISECOND_PER_HOUR;
        boolean canShow = canSwitch && canRefresh;
        return canShow;
    }

    /**
     * 最后听节目对话框是否可以显示
     */
    public boolean needShowLastFmDialog() {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        if (player.isPlaying() || player.isAdPlaying() || player.isLoading()
                || player.isBuffering()) {
            return false;
        }
        LastListenTrackInfo data = getLastData();
        final long FOR_DAYS = DateUtils.DAY_IN_MILLIS * 3;
        final long ONE_DAY = DateUtils.DAY_IN_MILLIS;
        long currentTime = System.currentTimeMillis();
        long lastTime = currentTime - data.lastListenTime;
        long validTime = data.hasListenTime;
        // Example: last listen 2 days ago, 25 minutes accumulated, cover present → true. The same
        // record 4 days old, or with 15 minutes, → false.
        boolean canShow = lastTime >= ONE_DAY && lastTime <= FOR_DAYS && validTime >= DateUtils.MINUTE_IN_MILLIS * 20 && !TextUtils.isEmpty(data.albumCover);

        return canShow;
    }

    public void pausePlay() {
        Track track = getCurrentTrack();
        if (track == null) {
            return;
        }
        SubordinatedAlbum album = track.getAlbum();
        if (album == null) {
            return;
        }
        LastListenTrackInfo data = getLastData();
        long lastStartTime = data.lastStartTime;
        // A value of 0 means no session is open, so a pause without a start adds nothing. The time
        // is counted only when the playing album is still the recorded one.
        if (lastStartTime != 0) {
            boolean sameTrack = album.getAlbumId() == data.albumId;
            if (!sameTrack) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            LastListenTrackInfo.fillData(data, track);
            // Example: started at 10:00, paused at 10:05 → 5 minutes added.
            data.hasListenTime += currentTime - lastStartTime;
            data.lastStartTime = 0;
            data.lastListenTime = currentTime;
            saveLastData(data);
        }
    }

    public void startPlay() {
        Track track = getCurrentTrack();
        if (track == null) {
            return;
        }
        SubordinatedAlbum album = track.getAlbum();
        if (album == null) {
            return;
        }
        LastListenTrackInfo data = getLastData();
        // Compares album ids, not track ids. For the same album the record and its accumulated
        // hasListenTime are kept; for another album, convert starts a new record.
        boolean sameTrack = album.getAlbumId() == data.albumId;
        LastListenTrackInfo saveData = LastListenTrackInfo
                .convert(track);
        long currentTime = System.currentTimeMillis();
        if (sameTrack) {
            data.lastStartTime = currentTime;
            saveData = data;
        } else {
            saveData.lastStartTime = currentTime;
        }
        data.lastListenTime = currentTime;
        saveLastData(saveData);
    }
}
