/*
 * Manages the app's FM player: it wraps the player singleton, tracks what is playing, and keeps
 * the foreground notification and other screens up to date. Screens call the public methods to
 * play, pause or fetch tracks, and the player reports back through a status listener. That
 * listener gates playback on cellular data, saves the last track or radio to preferences, retries
 * after errors, and posts player events on EventBus. The playlist, play index, play mode, the
 * random or loop setting, the like-radio cache and the cellular-data permission are static, so
 * every instance shares them. toggleInitFMPlayer must run first, since it creates the audio
 * manager, the notification and the listener that the other methods use.
 */
package com.prinomex.manager;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CCXBatchAlbumList;
import com.prinomex.bean.CurrentPlayModeSetting;
import com.prinomex.bean.LikeRadio;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.service.CCXService;
import com.prinomex.system.PushNotifier;
import com.prinomex.ui.ArticleDetailActivity;
import com.prinomex.ui.FMDetailActivity_;
import com.prinomex.ui.TingActivity_;
import com.prinomex.ui.VoiceDetailActivity_;
import com.prinomex.ui.WebBrowserActivity;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.BuyAlbumOrTrackPopWindow;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.ModelUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class FMManager extends BaseBusinessManager {

    /**
     * Copy of the player's playlist, refreshed in onPlayStart only while playMode is
     * MODE_TRACK_LIST; hasExistLastFm checks it against the sound now playing.
     */
    public static List<Track> playList;


    /**
     * Index into playList that the player last reported; it is updated together with playList.
     */
    public static int playIndex;
    public static int MODE_PAUSED = 0;
    public static int MODE_TRACK_LIST = 1;
    public static int MODE_RADIO = 2;
    /**
     * Holds one of the three MODE_ values. playTrack sets it to MODE_TRACK_LIST and onPlayPause
     * sets it to MODE_PAUSED; the radio value is only read here.
     */
    public static int playMode;//0表示暂停，1表示播放声音列表，2表示播放电台

    /**
     * Once the user confirms the no-WiFi dialog this stays true for the rest of the process, so
     * onPlayStart stops pausing playback on cellular data.
     */
    public static boolean allowPlayWithoutWifi;

    /**
     * Like-radio responses keyed by radio id. Entries stay in insertion order, so the first key is
     * always the oldest; requestLikeFromServer relies on this to cap the cache at five.
     */
    private static LinkedHashMap<Long, LikeRadio> likeRadioCache = new LinkedHashMap<>();
    /**
     * Holds the album id being shuffled and the track id being looped; 0 means neither is set, and
     * onSoundSwitch only acts on values above 0.
     */
    private static CurrentPlayModeSetting playModeSetting = new CurrentPlayModeSetting();

    @RestService
    UserMethod userMethod;
    @RootContext
    Context context;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    LastAlbumListenManager lastAlbumListenManager;
    /**
     * Null until toggleInitFMPlayer builds it and null again after destroy; updateNotification
     * does nothing while it is null.
     */
    private Notification fmNotification;
    private NotificationManager notificationManager;
    /**
     * Set only in toggleInitFMPlayer; isVolumeLow and onPlayStart read it, which is safe because
     * this listener is only registered in that same method.
     */
    private AudioManager audioManager;
    /**
     * Registered on the player in toggleInitFMPlayer. Its callbacks keep the shared static state,
     * the saved last-played preferences and the notification in step with the player.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        // Set when the player switches sound and cleared once a start passes the cellular-data
        // check. A first play the user starts directly therefore never triggers the no-WiFi
        // dialog; only automatic moves to the next sound can.
        private boolean soundSwitched = false;
        // Counts errors since the last successful start, which caps automatic retries in onError.
        private AtomicInteger errorCount = new AtomicInteger();

        @Override
        public void onPlayStart() {
            try {
                XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
                PlayableModel sound = playerManager.getCurrSound();
                // Only list playback refreshes the shared playlist; radio schedules would replace
                // it with schedule entries.
                if (playMode == MODE_TRACK_LIST) {
                    playIndex = XmPlayerManager.getInstance(context).getCurrentIndex();
                    playList = XmPlayerManager.getInstance(context).getPlayList();
                }

                // Nothing to play. In radio mode the player is also stopped and its list cleared
                // so the radio does not resume later.
                if (sound == null) {
                    if (playMode == MODE_RADIO) {
                        playerManager.pause();
                        playerManager.resetPlayList();
                    }
                    return;
                }

                // Radio may only keep playing while a live article page for this radio, or a live
                // web page, is on the activity stack.
                if (playMode == MODE_RADIO && noDetailPageShowing(sound.getDataId())) {
                    playerManager.pause();
                    playerManager.resetPlayList();
                    return;
                }
                //WiFi 网络 或者已经有下载好的声音 的情况下，并且是用户第一次点击播放 时，才允许播放，否则：
                boolean activityStarted = false;
                // Playback started from inside an article or web page skips the WiFi gate, the
                // saved last-played info and the play log.
                BaseActivity activity = CCXApplication.getInstance().getCurrentContext();
                if (activity != null && (activity instanceof ArticleDetailActivity || activity instanceof WebBrowserActivity)) {
                    activityStarted = true;
                }
                Track track;
                // Radio sounds are schedules; they are converted to Track so the gate and the
                // event below can handle a single type.
                if (sound instanceof Track) {
                    track = (Track) sound;
                } else {
                    track = ModelUtil.scheduleToTrack((Schedule) sound);
                }

                // All five conditions must hold to block: no article or web page open, an
                // automatic switch, no earlier cellular consent, no WiFi, and no downloaded file.
                // soundSwitched is left true here, so the next start is checked again.
                if (!activityStarted && soundSwitched && !allowPlayWithoutWifi
                        && !CCXUtil.isWifi(context)
                        && !DownloadVoiceManager_.getInstance_(context).validPath(track)) {
                    showNoWifiPlayDialog(sound);
                    return;
                }
                //记录最近听的专辑
                lastAlbumListenManager.startPlay();
                soundSwitched = false;

                // A successful start resets the counter, giving the next failure another two
                // retries.
                errorCount.set(0);

                //友盟记次数
                String playKind = sound.getKind();
                // Kind can be empty, and contains() is then called on the "" substitute instead of
                // on null.
                if (TextUtils.isEmpty(playKind)) {
                    playKind = "";
                }
                //记声音列表还时电台列表
                long nowTime = System.currentTimeMillis();
                // Any kind other than a track is cast to Schedule; a sound of another type would
                // throw here and be caught below, which skips the rest of the handling.
                if (playKind.contains("track")) {
                    MobclickAgent.onEvent(context, "event_target_fm_play_album_success_times");
                    Track trackSound = (Track) sound;
                    if (!activityStarted) {
                        CCXUtil.savePara(context, "FM_LAST_TRACK_ID", String.valueOf(trackSound.getDataId()), true);
                        CCXUtil.savePara(context, "FM_LAST_TRACK_NAME", trackSound.getTrackTitle(), true);
                        CCXUtil.savePara(context, "FM_LAST_ALBUM_NAME", trackSound.getAlbum().getAlbumTitle(), true);
                        // This timestamp is what neverListenFM and getLastPlayKind later compare.
                        CCXUtil.savePara(context, "FM_LAST_TRACK_TIME", String.valueOf(nowTime), true);
                    }
                } else {
                    MobclickAgent.onEvent(context, "event_target_fm_play_success_times");
                    Schedule scheduleSound = (Schedule) sound;
                    CCXUtil.savePara(context, "FM_LAST_RADIO_ID", String.valueOf(scheduleSound.getRadioId()), true);
                    CCXUtil.savePara(context, "FM_LAST_RADIO_NAME", scheduleSound.getRadioName(), true);
                    Program program = scheduleSound.getRelatedProgram();
                    if (program != null) {
                        CCXUtil.savePara(context, "FM_LAST_RADIO_PROGRAM", program.getProgramName(), true);
                    }
                    CCXUtil.savePara(context, "FM_LAST_RADIO_TIME", String.valueOf(nowTime), true);
                }

                // Setting the stream to its current level leaves the volume unchanged;
                // FLAG_SHOW_UI only shows the system volume panel next to the tip.
                if (isVolumeLow() && playMode != (MODE_RADIO)) {
                    ToastMaster.makeText(context, R.string.fm_small_volume_tips, Toast.LENGTH_LONG, 2);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
                }
                // Other app audio is paused so it does not play over the FM.
                AudioUtils.getInstance().pauseMusic();
                AudioUtils.getInstance().pauseSound();

                updateNotification(false);

                if (!activityStarted) {
                    UserLogManager_.getInstance_(context).submitFMLogOnPlay(context);
                }

                //通知其它界面播放成功，需要保存类型和实际的变量
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_START_PLAY_FM;
                // Subscribers receive the sound as a Track in msg.obj, whatever its real type.
                Message msg = Message.obtain();
                msg.obj = track;
                event.setMessage(msg);
                EventBus.getDefault().post(event);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int i) {
        }

        @Override
        public void onPlayProgress(int i, int i1) {
        }

        // Every error pauses playback. getAndIncrement returns 0 and then 1 before it reaches 2,
        // so at most two retries are scheduled, each 500 ms later, until onPlayStart resets the
        // count. Returning false passes the error on to the player.
        @Override
        public boolean onError(XmPlayerException e) {
            e.printStackTrace();
            XmPlayerManager.getInstance(context).pause();
            if (errorCount.getAndIncrement() < 2) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        retryPlay();
                    }
                }, 500);
            }
            return false;
        }

        @Override
        public void onPlayPause() {
            // The notification is refreshed with isPause false, meaning detail mode; the paused
            // look is only used for network failures and the no-WiFi case.
            updateNotification(false);
            UserLogManager_.getInstance_(context).submitFMLogOnPause(context, null);
            // The mode is cleared before the null check, so every pause leaves playMode at
            // MODE_PAUSED, even with no current sound.
            playMode = MODE_PAUSED;

            PlayableModel sound = XmPlayerManager.getInstance(context).getCurrSound();
            if (sound == null) return;

            lastAlbumListenManager.pausePlay();

            //通知其它界面已暂停，需要保存类型和实际的变量
            Track track;
            if (sound instanceof Track) {
                track = (Track) sound;
            } else {
                track = ModelUtil.scheduleToTrack((Schedule) sound);
            }
            CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_PAUSE_FM;
            Message msg = Message.obtain();
            msg.obj = track;
            event.setMessage(msg);
            EventBus.getDefault().post(event);

        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {
            // End of a sound counts as a pause for listening time; onPlayStart calls startPlay
            // again on the next sound.
            lastAlbumListenManager.pausePlay();
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            try {
                // Shuffle stays on only while the new track belongs to the shuffled album, and
                // loop only while the same track repeats; any other track turns the player back to
                // list order.
                if (newModel != null && newModel instanceof Track) {
                    Track playTrack = (Track) newModel;
                    if (playModeSetting.currentRandomAlbumId > 0 && playTrack.getAlbum() != null
                            && !isRandomAlbum(playTrack.getAlbum().getAlbumId())) {
                        clearRandom();
                    }

                    if (playModeSetting.currentLoopTrackId > 0 && playTrack.getDataId() != playModeSetting.currentLoopTrackId) {
                        clearLoop();
                    }
                }
                // A null new model after a paid trial track means the trial ran out and the player
                // has stopped (status 0).
                if (newModel == null && oldModel instanceof Track) {
                    Track track = (Track) oldModel;
                    if (track.isAudition() && XmPlayerManager.getInstance(CCXApplication.getInstance()).getPlayerStatus() == 0) {
                        //间隔不足1秒不重复提示
                        if (System.currentTimeMillis() - lastTrialTipTime < 1000) {
                            return;
                        }
                        lastTrialTipTime = System.currentTimeMillis();
                        AudioUtils.playSimpleMusicOneTime(CCXApplication.getInstance(), R.raw.free_trial_tips);

                        // The buy window is not opened again while one is already showing; the tip
                        // sound above has already played.
                        if (BuyAlbumOrTrackPopWindow.currentIsShowing())
                            return;
                        BaseActivity activity = CCXApplication.getInstance().getCurrentContext();
                        if (activity != null && !activity.isActivityIsDestroyed()) {
                            MobclickAgent.onEvent(context, "event_show_buy_dialog");
                            PayAlbumUtil.buyAlbumOrVoice(activity, null, track, activity.getWindow().getDecorView());
                        }
                        updateNotification(false);
                        return;//试听版切换不做什么进一步的处理
                    }

                }


                // Marks the switch so the next onPlayStart applies the cellular-data gate.
                soundSwitched = true;
                //切换如果没有网络的情况下，应该关闭声音播放
                if (!CCXUtil.isNetworkAvailable(context)) {
                    // With no network, only a finished download may keep playing; anything else is
                    // paused right away, and the switch is then not logged.
                    if (newModel != null && XmDownloadManager.getInstance().getSingleTrackDownloadStatus(newModel.getDataId()) == DownloadState.FINISHED) {//认为是下载好了的，就不再断了
                        return;
                    } else {
                        XmPlayerManager.getInstance(context).pause();
                        return;
                    }
                }

                UserLogManager_.getInstance_(context).submitFMLogWhenSwitch(context, oldModel, newModel);

                if (newModel == null) {
                    updateNotification(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Time of the last trial-ended tip, used for the one-second debounce in onSoundSwitch.
     */
    private static long lastTrialTipTime;

    /**
     * The shuffle state and the player mode are set together. Shuffle and loop share one player
     * mode, so clearing either of them returns the player to list order.
     */
    public static void setRandomAlbum(long albumId) {
        playModeSetting.currentRandomAlbumId = albumId;
        XmPlayerManager.getInstance(CCXApplication.getInstance()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
    }

    public static void clearRandom() {
        // 0 means no shuffled album, the same value onSoundSwitch treats as unset.
        playModeSetting.currentRandomAlbumId = 0l;
        XmPlayerManager.getInstance(CCXApplication.getInstance()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
    }

    public static boolean isRandomAlbum(long albumId) {
        return playModeSetting.currentRandomAlbumId == albumId;
    }

    public static boolean isLoopTrack(long trackId) {
        return playModeSetting.currentLoopTrackId == trackId;
    }


    public static void setLoopTrack(long trackId) {
        playModeSetting.currentLoopTrackId = trackId;
        XmPlayerManager.getInstance(CCXApplication.getInstance()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
    }


    public static void clearLoop() {
        playModeSetting.currentLoopTrackId = 0l;
        XmPlayerManager.getInstance(CCXApplication.getInstance()).setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
    }

    public static boolean neverListenFM() {
        // True until some track play saves FM_LAST_TRACK_TIME; radio plays do not count.
        String trackTime = CCXUtil.getPara("FM_LAST_TRACK_TIME", CCXApplication.getInstance());
        return TextUtils.isEmpty(trackTime);
    }

    /**
     * Used by screens to show a "now playing" marker. It is true only while the player is playing
     * and either list mode is active or the current sound matches playList at playIndex. For
     * example, with playIndex 2, a playlist of 5 and a current sound whose id equals that of entry
     * 2, it is true even when playMode is MODE_PAUSED.
     */
    public static boolean hasExistLastFm(Context context) {
        try {
            if (context instanceof WebBrowserActivity) {
                return false; //文章播放的时候，上面的点就不需要出现
            }
            boolean shouldHaveExist = false;
            XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
            PlayableModel sound = playerManager.getCurrSound();
            if (sound != null) {
                // The bounds checks guard against a stale or empty playList, since radio playback
                // can replace the player's list without updating this copy.
                if (playList != null && playIndex >= 0 && playList.size() > playIndex && playList.get(playIndex).getDataId() == sound.getDataId()) {
                    shouldHaveExist = true;//可能出现由于播放列表被用户替换的情况比如:用户点击了电台或其它操作
                }
            }
            return (playMode == MODE_TRACK_LIST || shouldHaveExist) && playerManager.isPlaying();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }

    }

    public void destroy() {
        // Dropping the notification makes the next toggleInitFMPlayer run its full setup again.
        fmNotification = null;
    }


    private boolean shouldShowNotification() {
        // The setting is stored per user; an empty value means the notification is shown.
        String showFmNotification = CCXUtil.getPara("FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), context);
        return TextUtils.isEmpty(showFmNotification);
    }

    /**
     * Chooses the screen the notification opens. It gives TingActivity_ on first use with no
     * sound, VoiceDetailActivity_ for a current track, and FMDetailActivity_ for a current radio
     * sound. With no current sound, it falls back to whichever of track or radio was played more
     * recently.
     */
    private Class getDetailActivityClass() {
        Class detailActivityClass;
        PlayableModel playableModel = XmPlayerManager.getInstance(context).getCurrSound();
        String kind = playableModel == null ? "" : playableModel.getKind();
        if (TextUtils.isEmpty(kind)) {
            kind = "";
        }
        if (isFirstUse() && playableModel == null) {
            detailActivityClass = TingActivity_.class;
        } else {
            if (kind.contains("track")) {
                detailActivityClass = VoiceDetailActivity_.class;
            } else {
                if (playableModel == null) {
                    kind = getLastPlayKind(context);
                }

                detailActivityClass = kind.contains("track") ? VoiceDetailActivity_.class : FMDetailActivity_.class;
            }
        }
        return detailActivityClass;
    }

    /**
     * Compares the two saved play timestamps, with a missing value counted as 0. For example,
     * track 1700 and radio 1500 give "track"; equal values, including both missing, give
     * "schedule".
     */
    private String getLastPlayKind(Context context) {
        String lastRadioPlayTime = CCXUtil.getPara("FM_LAST_RADIO_TIME", context, true);
        if (lastRadioPlayTime.equals("")) {
            lastRadioPlayTime = "0";
        }
        long playRadioTime = Long.valueOf(lastRadioPlayTime);
        String lastPlayTrackTime = CCXUtil.getPara("FM_LAST_TRACK_TIME", context, true);
        //如果上次听的是专辑,应该显示专辑的图标
        if (lastPlayTrackTime.equals("")) {
            lastPlayTrackTime = "0";
        }
        long playTrackTime = Long.valueOf(lastPlayTrackTime);
        String playKind;
        if (playTrackTime > playRadioTime) {
            playKind = "track";
        } else {
            playKind = "schedule";
        }
        return playKind;
    }

    /**
     * First use means neither a radio nor a track has ever started; both are saved only by
     * onPlayStart.
     */
    private boolean isFirstUse() {
        return TextUtils.isEmpty(CCXUtil.getPara("FM_LAST_RADIO_TIME", context, true)) && TextUtils.isEmpty(CCXUtil.getPara("FM_LAST_TRACK_TIME", context, true));
    }

    private boolean isVolumeLow() {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer division sets the limit to one fifth of the maximum: with max 15 the limit is 3,
        // so volumes 0–2 count as low.
        return current < (max / 5);
    }

    /**
     * Called from onError after a delay. With a network it simply asks the player to play again.
     * Without one it shows a notice, choosing the radio-stopped text for schedule or radio sounds
     * and the general text otherwise, and puts the notification in its paused look.
     */
    private void retryPlay() {
        PlayableModel schedule = XmPlayerManager.getInstance(context).getCurrSound();
        if (CCXUtil.isNetworkAvailable(context)) {
            XmPlayerManager.getInstance(context).play();
        } else {
            MobclickAgent.onEvent(context, "event_target_fm_play_error_times");

            int alertTip = schedule == null || (!"schedule".equals(schedule.getKind()) && !"radio".equals(schedule.getKind())) ? R.string.fm_no_wifi_or_killed : R.string.fm_radio_stopped;
            PushNotifier.showSystemNotice(context.getString(alertTip), context.getString(R.string.fm_replay));
            updateNotification(true);
        }
    }

    /**
     * Walks the activity stack from the top. It returns false as soon as it finds a live article
     * page showing this radio or any live web page; an empty stack gives true, which stops the
     * radio.
     */
    private boolean noDetailPageShowing(long currentScheduleId) {
        Stack<Activity> activityStack = ActivityManager.getSXActivityManager().getActivityStack();
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            if (activity instanceof ArticleDetailActivity) {
                ArticleDetailActivity detailActivity = (ArticleDetailActivity) activity;
                if (!detailActivity.isActivityIsDestroyed() && detailActivity.isRadioOf(currentScheduleId))//当前有详情页在显示
                    return false;

            }
            //当前webview的页面，有可能是收听直播点进来的
            if (activity instanceof WebBrowserActivity) {
                WebBrowserActivity webBrowserActivity = (WebBrowserActivity) activity;
                if (!webBrowserActivity.isActivityIsDestroyed()) {
                    return false;
                }
            }

        }
        return true;
    }


    public boolean TrackIsPlaying(Track track) {
        try {
            XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
            PlayableModel sound = playerManager.getCurrSound();
            // True only when something is playing and its id equals the given track's; a paused
            // match returns false.
            boolean currentTrackIsPlay = sound != null && playerManager.isPlaying() && sound.getDataId() == track.getDataId();
            return currentTrackIsPlay;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }


    /**
     * Pages are fixed at 20 results and numbered from 1. For example, startIndex 45 gives 45/20 =
     * 2, so page 3. A null or empty result is reported through onError with code 0 rather than as
     * an empty success.
     */
    public void getSearchTrack(String keyward, IDataCallBack<List<Track>> callback, int startIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("q", keyward);
        map.put("category_id", "2");
        int page = (startIndex / 20) + 1;
        map.put("page", String.valueOf(page));
        map.put("count", String.valueOf(20));
        final IDataCallBack realCallback = callback;

        CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onError(int code, String message) {
                realCallback.onError(code, message);
            }

            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                List<Track> trackList = null;
                if (searchTrackList != null)
                    trackList = searchTrackList.getTracks();
                if (searchTrackList == null || trackList == null || trackList.isEmpty())
                    realCallback.onError(0, "没有找到该音乐!");
                else
                    realCallback.onSuccess(trackList);
            }
        });
    }

    /**
     * Two steps: first the recommended music id string comes from the app server, then those ids
     * are resolved into tracks. A missing or empty id string ends with error code 999.
     */
    public void getXMYLMusicFromServer(IDataCallBack<List<Track>> callBack) {
        final IDataCallBack realCallBack = callBack;
        requestRecommendMusic(new IDataCallBack<LikeRadio>() {
            @Override
            public void onError(int code, String message) {
                realCallBack.onError(code, message);
            }

            @Override
            public void onSuccess(LikeRadio likeRadio) {
                if (likeRadio == null || TextUtils.isEmpty(likeRadio.Music_recomm))
                    realCallBack.onError(999, "系统异常");
                else
                    requestVoiceByIds(likeRadio.Music_recomm, realCallBack);
            }
        });
    }

    /**
     * Replaces the whole player list with this single track, so the previous queue is lost, and
     * switches to list mode.
     */
    public void playTrack(Track track) {
        XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
        List<Track> trackList = new ArrayList<>();
        trackList.add(track);
        playerManager.playList(trackList, 0);
        playMode = MODE_TRACK_LIST;
    }

    /**
     * Acts as a toggle: it pauses if this track is already playing. Otherwise it plays a
     * downloaded copy at once. Without a network it only shows a toast. On WiFi, or when something
     * is already playing on cellular, it plays directly; otherwise it asks first.
     */
    public void validateAndPlayTrack(Track track) {
        try {
            XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
            if (TrackIsPlaying(track)) {
                playerManager.pause();
            } else {
                //如果有下载本地的，直接播放，不然再考虑联网
                boolean hasDownloaded =
                        XmDownloadManager.getInstance().getSingleTrackDownloadStatus(track.getDataId()) == DownloadState.FINISHED;//已经被下载过

                if (hasDownloaded) {
                    playTrack(track);
                    return;
                }

                if (!CCXUtil.isNetworkAvailable(context)) {
                    ToastMaster.makeText(context, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }

                if (CCXUtil.isWifi(context)) {
                    playTrack(track);
                } else {
                    boolean directPlay = playerManager.isPlaying();//已经在播放的不弹框
                    if (directPlay) {
                        playTrack(track);
                        return;
                    }
                    String tips = context.getString(R.string.tips_no_wifi_tips);
                    Dialog dialog = new CCXDialog(context, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playTrack(track);
                        }
                    }, tips, false);
                    dialog.show();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toggleFMPlayerTips() {
        try {
            // Starts with the root context; the dialog then needs the system-alert window type
            // below because no activity is in front.
            Context targetContext = context; //开始认为是用了小组件，采用用户级别的dialog，如果有界面的话，切换成界面级别的dialog
            BaseActivity currentActivity = CCXApplication.getInstance().getCurrentContext();
            if (currentActivity != null && !currentActivity.isActivityIsDestroyed()) {
                targetContext = currentActivity;
            }
            final XmPlayerManager player = XmPlayerManager.getInstance(context);
            // Only acts while playing, and only when the current sound has not been downloaded; it
            // pauses first and leaves resuming to the dialog's confirm button.
            if (player.isPlaying()) {
                boolean hasDownloaded =
                        XmDownloadManager.getInstance().getSingleTrackDownloadStatus(player.getCurrSound().getDataId()) == DownloadState.FINISHED;
                if (!hasDownloaded) {//没有下载好，应该要提示弹框来切换
                    player.pause();
                    Dialog dialog = new CCXDialog(targetContext, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            player.play();
                        }
                    }, R.string.tips_no_wifi_tips, false);
                    if (targetContext == context) {
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

                        //小米的用户，点击小组件
                        if ((MIUIUtils.isMIUI() || CCXUtil.isMeiZu()) && player.getCurrSound() != null) {
                            PushNotifier.showSystemNotice(
                                    targetContext.getString(R.string.fm_no_wifi_or_killed), targetContext.getString(R.string.fm_replay));
                            //有播放声音
                            PlayableModel playableModel = player.getCurrSound();
                            String kind = playableModel == null ? "" : playableModel.getKind();
                            if (TextUtils.isEmpty(kind)) {
                                kind = "";
                            }
                            if (kind.contains("track")) {
                                VoiceDetailActivity_.intentBuilder(targetContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                            } else {
                                FMDetailActivity_.createIntentBuilder(targetContext).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                            }
                            return;
                        }
                    }
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void toggleInitFMPlayer() {
        try {
            // Setup runs once per notification lifetime and only for users that UserUtil.isTarget
            // accepts. Later calls only restore the foreground state.
            if (fmNotification == null && UserUtil.isTarget()) {

                String lastRadio = CCXUtil.getPara("FM_LAST_RADIO_NAME", context);
                // First use here means no radio name has been saved yet; that choice decides
                // whether the notification opens TingActivity_.
                boolean isFirstUse = TextUtils.isEmpty(lastRadio);
                audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                XmPlayerManager player = XmPlayerManager.getInstance(context);
                fmNotification = CCXFMNotificationCreator.getInstance(context).initNotification(context, isFirstUse ? TingActivity_.class : getDetailActivityClass());
                // The listener is added right after player init. Every later player callback in
                // this class depends on this registration.
                player.init();
                player.addPlayerStatusListener(playerStatusListener);
                // The root context is cast to the service here, so this bean is expected to be
                // created inside CCXService. Notification id 20 must match the id
                // updateNotification uses.
                if (shouldShowNotification()) {
                    ((CCXService) context).startForeground(20, fmNotification);
                }
            } else if (fmNotification != null) {

                if (shouldShowNotification()) {
                    ((CCXService) context).startForeground(20, fmNotification);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void togglePauseFM() {
        // Auto-pause time is stored per user. The prefix test against the current "HH:mm" matches
        // for the whole minute, e.g. a saved "22:30" pauses on any call made between 22:30:00 and
        // 22:30:59.
        String nextStopTime = CCXUtil.getPara("FM_AUTO_PAUSE_TIME" + UserUtil.getCurrentUserID(), context);

        if (!TextUtils.isEmpty(nextStopTime) && nextStopTime.startsWith(CCXUtil.getFormatDate("HH:mm"))) {
            XmPlayerManager player = XmPlayerManager.getInstance(context);
            player.pause();
            PushNotifier.showSystemNotice(context.getString(R.string.fm_stop_preset_time),
                    context.getString(R.string.fm_replay));
        }
    }

    /**
     * Does nothing before toggleInitFMPlayer or after destroy. The status-changed event is posted
     * before the notification is redrawn.
     */
    public void updateNotification(boolean isPause) {
        try {
            if (fmNotification != null) {
                //通知其它界面播放状态已变化
                CCXEvent.GeneralEvent voiceEvent = CCXEvent.GeneralEvent.EVENT_PLAYER_STATUS_CHANGED;
                EventBus.getDefault().post(voiceEvent);

                //点击通知时打开的界面
                Intent notificationIntent = new Intent(context, getDetailActivityClass());
                // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent slot, so
                // the tap target always follows the current sound.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                fmNotification.contentIntent = contentIntent;
                if (isPause) {
                    CCXFMNotificationCreator.getInstance(context).updateToPause(fmNotification, (CCXService) context);
                } else {
                    CCXFMNotificationCreator.getInstance(context).updateModelDetail(notificationManager, fmNotification, 20, (CCXService) context);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs on a background thread because the app server call below blocks. Cached entries are
     * reused until needRemove reports them stale.
     */
    @Background
    public void requestLikeFromServer(BaseActivity activity, long radioId, IDataCallBack<CCXBatchAlbumList> back) {
        final IDataCallBack finalBack = back;
        boolean cached = likeRadioCache.containsKey(radioId);
        LikeRadio likeRadio = likeRadioCache.get(radioId);
        if (cached && likeRadio.needRemove()) {
            likeRadioCache.remove(radioId);
            cached = false;
        }

        if (cached) {
            // A cache hit passes null as likeRadio, so serverExtractTime is only stamped on fresh
            // server data.
            loadLikeAlbums(activity, likeRadio.Album_ids, back, null);
            return;
        }

        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_radio_recomm"));
        Response<LikeRadio> response = userMethod.getLikeRadio(radioId, UserUtil.getCurrentUserID());
        if (response != null && response.Data != null && !TextUtils.isEmpty(response.Data.Album_ids)) {
            // A full cache of five drops its oldest entry before the new one is added, so it never
            // holds more than five, e.g. 5 → 4 → 5.
            if (likeRadioCache.size() > 4) {
                likeRadioCache.remove(likeRadioCache.keySet().iterator().next());
            }
            response.Data.requestTime = System.currentTimeMillis();
            likeRadioCache.put(radioId, response.Data);
            loadLikeAlbums(activity, response.Data.Album_ids, back, response.Data);
        } else {
            // Any empty or failed response reaches the caller as error code 0 with an empty
            // message.
            finalBack.onError(0, "");
        }
    }

    /**
     * Switches to the UI thread for the album request. A missing album list is passed on as
     * onSuccess(null) rather than as an error.
     */
    @UiThread
    void loadLikeAlbums(BaseActivity activity, String albumIds, IDataCallBack<CCXBatchAlbumList> back, LikeRadio likeRadio) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", albumIds);
        final IDataCallBack finalBack = back;
        final LikeRadio finalLikeRadio = likeRadio;
        final BaseActivity finalActivity = activity;
        CommonRequest.getBatch(map, new IDataCallBack<CCXBatchAlbumList>() {
            @Override
            public void onSuccess(final CCXBatchAlbumList batchAlbumList) {
                if (batchAlbumList != null && batchAlbumList.getAlbums() != null) {
                    if (finalLikeRadio != null)
                        finalLikeRadio.serverExtractTime = System.currentTimeMillis();
                    finalBack.onSuccess(batchAlbumList);
                } else {
                    finalBack.onSuccess(null);
                }
            }

            @Override
            public void onError(final int code, final String message) {
                // Errors are not delivered once the requesting activity is destroyed, but
                // successes are always delivered.
                if (!finalActivity.isActivityIsDestroyed())
                    finalBack.onError(code, message);
            }
        });
    }

    /**
     * Blocking call on a background thread; the response goes to the base class's notifyResponse,
     * which reports to the callback.
     */
    @Background
    public void requestRecommendMusic(IDataCallBack<LikeRadio> back) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_music_recomm"));
        notifyResponse(back, userMethod.getRecommendMusic(UserUtil.getCurrentUserID()));
    }

    /**
     * musicIds is passed through unchanged as the ids parameter. A null or empty track list
     * becomes onError(0, ...).
     */
    public void requestVoiceByIds(String musicIds, IDataCallBack<List<Track>> callBack) {
        Map<String, String> map = new HashMap<>();
        map.put("ids", musicIds);
        final IDataCallBack realCallBack = callBack;
        CommonRequest.getBatchTracks(map, new IDataCallBack<BatchTrackList>() {
            @Override
            public void onError(int i, String s) {
                realCallBack.onError(i, s);
            }

            @Override
            public void onSuccess(BatchTrackList batchTrackList) {
                if (batchTrackList == null || batchTrackList.getTracks() == null || batchTrackList.getTracks().isEmpty()) {
                    realCallBack.onError(0, "系统异常");
                } else {
                    realCallBack.onSuccess(batchTrackList.getTracks());
                }
            }
        });
    }

    /**
     * Runs once the injected fields are set, so userMethod is never null here.
     */
    @AfterInject
    void initRestErrorHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @Override
    Activity getActivity() {
        return (Activity) context;
    }

    /**
     * Runs on the UI thread because onPlayStart may call it from a player callback. It pauses
     * playback, shows a notice and puts the notification in its paused look before asking.
     */
    @UiThread
    void showNoWifiPlayDialog(PlayableModel sound) {
        try {
            XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
            playerManager.pause();
            PushNotifier.showSystemNotice(context.getString(R.string.fm_no_wifi_or_killed),
                    context.getString(R.string.fm_replay));
            updateNotification(true);

            String tips = context.getString(R.string.tips_no_wifi_tips);
            final Track track;
            if (sound instanceof Track) {
                track = (Track) sound;
            } else {
                track = ModelUtil.scheduleToTrack((Schedule) sound);
            }
            // The dialog is attached to the current activity, not to the service context.
            Dialog dialog = new CCXDialog(CCXApplication.getInstance().getCurrentContext(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming sets the process-wide flag before playing. Playback then restarts
                    // with this sound alone as a one-item list, dropping the rest of the queue.
                    allowPlayWithoutWifi = true;
                    playTrack(track);
                }
            }, tips, false);
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


}
