/*
 * Collects user activity logs and listening events and sends them to the server. Page logs are
 * stored locally through addLog and sent in batches by toggleSubmit, which limits sending to once
 * per five minutes for logged-in users; the sent rows are deleted only after the server answers
 * with code 0. Play and pause events of the audio player become start ("S") and end ("E") records
 * built by submitFMLogOnPlay and submitFMLogOnPause, with fmLogState switching between them so
 * each start is paired with at most one end. Every post first points the REST client at a URL from
 * system settings and marks the error handler as a background request.
 */
package com.prinomex.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.prinomex.CCXApplication;
import com.prinomex.bean.ID;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserLogs;
import com.prinomex.dao.UserLog;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MyLogger;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

@EBean(scope = EBean.Scope.Singleton)
public class UserLogManager {
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * Milliseconds of the last accepted batch; also stored under LAST_SUBMIT_USER_LOG_TIME, which
     * toggleSubmit reads back.
     */
    private long lastSubmitTime;
    /**
     * Play acts only from 1 and sets 2, pause acts only from 2 and sets 1.
     */
    private int fmLogState = 1;//1=stopped;2=playing

    public UserLogManager() {
        super();
    }


    /**
     * Returns logs stored under the current user ID or under ID 0.
     */
    private List<UserLog> queryLocalLogs() {
        return CCXApplication.getInstance().getDaoSession().getUserLogDao().queryRawCreate("where ID =? or ID =?",
                UserUtil.getCurrentUserID(), 0).list();
    }

    /**
     * Inserts one log row for the current user; the time goes into the start column and the log
     * text into the end column.
     */
    public static void addLog(String page, String time, String log) {
        UserLog userLog = new UserLog();
        userLog.setID(UserUtil.getCurrentUserID());
        userLog.setEnd(log);
        userLog.setStart(time);
        userLog.setPage(page);
        CCXApplication.getInstance().getDaoSession().getUserLogDao().insert(userLog);
    }

    /**
     * Sends a batch; only a response with Code 0 updates the submit time and deletes exactly the
     * sent rows, so after a failure or exception they stay stored for the next attempt. An empty
     * URL setting skips the post.
     */
    @Background
    void postUserLog(UserLogs body) {
        try {
            userMethod.setRestErrorHandler(errorHandler);
            errorHandler.isBackGroundRequest = true;
            String url = SystemSettingManager.getUrlByKey("Post_user_log");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            userMethod.setRootUrl(url);

            // Below Android 4.0 the REST template is switched to the HttpComponents request
            // factory before posting.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) && userMethod.getRestTemplate() != null) {
                userMethod.getRestTemplate().setRequestFactory(new HttpComponentsClientHttpRequestFactory());
            }

            Response response = userMethod.postUserLog(body);
            if (response != null && response.Code == 0) {
                lastSubmitTime = System.currentTimeMillis();
                CCXUtil.savePara(CCXApplication.getInstance(), "LAST_SUBMIT_USER_LOG_TIME", lastSubmitTime + "");
                CCXApplication.getInstance().getDaoSession().getUserLogDao().deleteInTx(body.Logs);
            }
        } catch (Exception e) {
            MyLogger.getLogger(this.getClass().getName()).e(e.getMessage());
        }
    }

    /**
     * Posts one listening record to the URL under Post_radio_log; the response is not read.
     */
    @Background
    void postFMLog(RadioFavorRequest request) {
        userMethod.setRestErrorHandler(errorHandler);
        errorHandler.isBackGroundRequest = true;
        String url = SystemSettingManager.getUrlByKey("Post_radio_log");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        userMethod.setRootUrl(url);

        userMethod.postFMLog(request);
    }

    /**
     * Reports a payment click by posting the current user's ID to the URL under Post_alipay_log.
     */
    @Background
    public void submitClickAlipay() {
        //发送"用户支付"
        userMethod.setRestErrorHandler(errorHandler);
        errorHandler.isBackGroundRequest = true;
        String url = SystemSettingManager.getUrlByKey("Post_alipay_log");
        userMethod.setRootUrl(url);
        userMethod.postAlipayLog(new ID(UserUtil.getCurrentUserID()));
    }

    /**
     * Ends a listening session only when the state is playing. The sound logged is nextSound when
     * given, else the player's current sound; tracks go out as album records, other kinds as radio
     * records taken from the player's current index.
     */
    public void submitFMLogOnPause(Context context,PlayableModel nextSound) {
        if (fmLogState == 1) {//stopped
            return;
        }
        XmPlayerManager manager = XmPlayerManager.getInstance(context);
        PlayableModel sound = manager.getCurrSound();
        if (nextSound != null) {
            sound = nextSound;
        }
        if (sound == null) {
            return;
        }

        // State returns to stopped before the record is built, so an early return below still
        // counts as the end.
        fmLogState = 1;

        RadioFavorRequest request = new RadioFavorRequest();
        request.action = "E";
        request.ID = UserUtil.getCurrentUserID();

        // A kind containing "track" selects the album-track record; any other kind is logged as
        // radio ("R") using the track at the player's current index.
        if (sound.getKind().contains("track")) {
            submitTrackLog((Track) sound, request);
        } else {
            Track track = manager.getTrack(manager.getCurrentIndex());
            if (track == null) {
                return;
            }
            request.radioId = track.getRadioId();
            request.radioName = track.getRadioName();
            request.type = "R";
            postFMLog(request);
        }
    }

    /**
     * 提交开始收听统计
     */
    public void submitFMLogOnPlay(Context context) {

        // Already playing: a second play without a pause in between sends nothing.
        if (fmLogState == 2) {
            return;
        }

        // State flips to playing even when no record is sent below, as when there is no current
        // sound.
        fmLogState = 2;

        XmPlayerManager manager = XmPlayerManager.getInstance(context);
        PlayableModel sound = manager.getCurrSound();

        RadioFavorRequest request = new RadioFavorRequest();
        request.action = "S";
        request.ID = UserUtil.getCurrentUserID();

        // For tracks the record is filled from the track at the current index, not from the
        // current sound object.
        if (sound != null && sound.getKind().contains("track")) {
            Track track = manager.getTrack(manager.getCurrentIndex());
            submitTrackLog(track, request);
        } else if (sound != null){
            Track track = manager.getTrack(manager.getCurrentIndex());
            if (track == null) {
                return;
            }
            request.radioId = track.getRadioId();
            request.radioName = track.getRadioName();
            request.type = "R";

            postFMLog(request);
        }
    }

    /**
     * Fills the request as type "A" with track title and id, album id and title, tags and
     * category, then posts it; a null track or missing album sends nothing.
     */
    private void submitTrackLog(Track sound, RadioFavorRequest request) {
        if (sound == null) {
            return;
        }
        SubordinatedAlbum album = sound.getAlbum();
        if(album == null){
            return;
        }
        long albumID = album.getAlbumId();
        try {
            request.radioName = sound.getTrackTitle();
            request.radioId = sound.getDataId();
            request.albumId = albumID;
            request.albumName = album.getAlbumTitle();
            request.tag = sound.getTrackTags();
            request.type = "A";
            request.categoryId = sound.getCategoryId();
            postFMLog(request);
        } catch (OutOfMemoryError e) {
            Log.e("error",e.getMessage());
        }

    }

    /**
     * On a switch, the outgoing sound is ended through submitFMLogOnPause with it as the sound to
     * log; nothing happens when oldModel is null.
     */
    public void submitFMLogWhenSwitch(Context context, PlayableModel oldModel, PlayableModel nextModel) {
        if (oldModel != null) {
            submitFMLogOnPause(context, oldModel);
        }
    }

    /**
     * showProgress true skips the five-minute limit, and so does user ID 0: a logged-in user who
     * last sent 3 minutes ago, with showProgress false, gets no send. Nothing is sent without
     * network or stored logs.
     */
    public void toggleSubmit(boolean showProgress) {
        String tempTime = CCXUtil.getPara("LAST_SUBMIT_USER_LOG_TIME", CCXApplication.getInstance());
        // A missing stored time counts as 0, so the first call is never held back by the limit.
        lastSubmitTime = TextUtils.isEmpty(tempTime) ? 0 : Long.valueOf(tempTime);
        //5分钟提交一次,除非没登录
        if (!(UserUtil.getCurrentUserID() == 0) && (System.currentTimeMillis() - lastSubmitTime) < 5 * 60 * 1000 && !showProgress) {
            return;
        }

        if (!CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
            return;
        }

        //查询未提交的LOG
        List<UserLog> logs = queryLocalLogs();

        //提交未提交的LOG
        if (logs == null || logs.isEmpty()) {
            return;
        }

        UserLogs userLogs = new UserLogs();
        userLogs.ID = UserUtil.getCurrentUserID();
        userLogs.User_id = CCXUtil.getDeviceId(CCXApplication.getInstance());
        userLogs.Logs = logs;
        // Device is the brand and model joined with no separator.
        userLogs.Device = Build.BRAND + Build.MODEL;

        postUserLog(userLogs);
    }
}
