/*
 * Plays a track list in the background through XmPlayerManager and stands aside when FMManager
 * reports an existing FM page. startPlayBg is the entry point: it fetches the player, connects it
 * if needed and only then calls startPlayback, which records the list and plays it from index 0.
 * pausePlay and resumePlay use the player fetched there, so startPlayBg must have run first.
 * destroy hands the player back to FMManager's saved list and index.
 */
package com.prinomex.manager;

import android.content.Context;

import com.prinomex.base.BaseActivity;
import com.prinomex.event.CCXEvent;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * 音乐后台播放 控制类
 */
@EBean
public class MusicBgManager {

    private XmPlayerManager playerManager;

    /**
     * Checked again here because, when called from the connect listener, the activity may have
     * been destroyed while the player connected. The list is stored before the FM check so
     * resumePlay can play it later even when playback is skipped now.
     */
    private void startPlayback(List<Track> tracks, BaseActivity activity) {
        try {
            if (activity.isActivityIsDestroyed()) {
                return;
            }

            playList = tracks;
            //判断是否有轻电台进入页是否在播放，有这中断后不执行
            boolean isFMPage = FMManager.hasExistLastFm(activity);
            if (isFMPage) {
                return;
            }

            playTrackList(tracks);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<Track> playList;

    // 开启轻电台轻专辑播放
    private void playTrackList(List<Track> tracks) {
        try {
            // Breakpoint resume is turned off and the current track paused before the new list
            // starts at index 0. FMManager.playMode is then set to MODE_RADIO.
            playerManager.setBreakpointResume(false);
            playerManager.pause();
            playerManager.playList(tracks, 0);
            FMManager.playMode = FMManager.MODE_RADIO;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁播放器
     */
    public void destroy(Context context) {
        try {
            //判断是否有轻电台进入页是否在播放，有这中断后不执行
            if (FMManager.hasExistLastFm(context)) {
                return;
            }

            // A missing player counts as status -1, so nothing runs; only statuses 1 to 11 are
            // handled. Status 5 skips pause() and sets wasPaused, which posts the
            // notification-update event once the FM list is restored.
            int status = playerManager == null ? -1 : playerManager.getPlayerStatus();
            if (status > 0 &&
                    status <= 11) {

                boolean wasPaused = false;
                if (5 != status) {
                    playerManager.pause();
                } else {
                    wasPaused = true;
                }
                // Breakpoint resume is turned back on before FMManager's saved list is restored at
                // its saved index. With no saved list, the player's list is reset.
                playerManager.setBreakpointResume(true);
                if (FMManager.playList != null && !FMManager.playList.isEmpty()) {
                    playerManager.setPlayList(FMManager.playList, FMManager.playIndex);
                    if (wasPaused) {
                        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_FM_UPDATE_NOTIFICATION);
                    }
                } else {
                    playerManager.resetPlayList();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        playerManager.pause();
    }

    /**
     * 继续播放
     */
    public void resumePlay(Context context) {
        try {
            //判断是否有轻电台进入页是否在播放，有这中断后不执行
            boolean isFMPage = FMManager.hasExistLastFm(context);
            // Unlike the other checks, an FM page here does not stop playback. The player's
            // current list and index are first saved into FMManager so destroy can restore them,
            // and then this manager's list restarts from index 0.
            if (isFMPage) {
                FMManager.playList = playerManager.getPlayList();
                FMManager.playIndex = playerManager.getCurrentIndex();
                playTrackList(playList);
            } else {
                playerManager.playList(playList, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startPlayBg(final List<Track> tracks, final BaseActivity activity) {
        if (activity.isActivityIsDestroyed()) {
            return;
        }

        if (playerManager == null) {
            playerManager = XmPlayerManager.getInstance(activity);
        }
        // While the player is not connected, playback waits for the connect listener, which is set
        // after init() and uses the captured tracks and activity when it fires.
        if (!playerManager.isConnected()) {
            playerManager.init();
            playerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                @Override
                public void onConnected() {
                    startPlayback(tracks, activity);
                }
            });
        } else {
            startPlayback(tracks, activity);
        }
    }
}
