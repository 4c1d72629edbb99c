/*
 * Plays a live radio station through the Ximalaya player SDK and shows the current program's
 * cover, title, announcer and time slot, with previous and next buttons, a favorite toggle and a
 * rotating ad. afterViews connects the shared player and then runs initPlayback. That either shows
 * the track already playing or picks a station and chains the callbacks loadRadio, then
 * loadSchedules, then requestDetail, each started from the previous one's success. The player
 * status listener keeps the play icon, spinner and navigation buttons in step as tracks switch.
 * Favorite state is read and changed on background threads, and the results are applied on the UI
 * thread. A Handler runs a short countdown before swapping a new ad view into the container.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RadioCheck;
import com.prinomex.bean.RadioFavorRequest;
import com.prinomex.bean.Response;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.BlurNetworkImageView;
import com.prinomex.widget.CloseFMTimeSettingWindow;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.program.ProgramList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_fm_detail)
public class FMDetailActivity extends BaseActivity {
    /**
     * Whether the current radio is a favorite. It is set from the check result and the favor
     * results, and it decides which action toFavor sends.
     */
    private boolean isFavor;
    /**
     * Read once in afterViews and sent by checkFavor. postFavorAction reads the user ID again
     * instead of using this.
     */
    private long userId;

    /**
     * Created in afterViews to drive the ad countdown. Each message carries the step count in arg1
     * and the ad view in obj.
     */
    private Handler handler;
    private ListAdManager adManager;
    /**
     * Last ad view fetched. showAd reuses it until the countdown handler tags it as used.
     */
    private View adView;
    private CloseFMTimeSettingWindow closeTimeWindow;

    @RestService
    UserMethod userRest;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Extra
    long radioId;
    @Extra
    String radioName;
    @ViewById
    BlurNetworkImageView backgroundImage;
    @ViewById
    View backgroundView;
    @ViewById
    TextView programTitle;
    @ViewById
    TextView announcerText;
    @ViewById
    TextView timeText;
    @ViewById
    View loadingView;
    @ViewById
    View adSlot;
    @ViewById
    ImageView prevButton;
    @ViewById
    ImageView nextButton;
    @ViewById
    ImageView playButton;
    @ViewById
    TextView adCountdownText;
    @ViewById
    FrameLayout adContainer;
    @ViewById
    ImageView favorButton;

    /**
     * Fetched once in afterViews. The null check there stops the status listener from being
     * registered twice when onNewIntent reruns afterViews.
     */
    private XmPlayerManager playerManager;
    /**
     * Set by loadSchedules before it calls requestDetail. getProgramTime iterates it, so it must
     * be filled before any program info is shown.
     */
    private ScheduleList schedules;

    /**
     * Buffering and pause show the play icon and a start shows the pause icon. A track switch
     * shows the spinner and redraws info and navigation until onSoundPrepared or onPlayStart hides
     * it.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onBufferingStart() {
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayStart() {
            playButton.setImageResource(R.drawable.btn_fm_pause_program_selector);
            hideLoading();
        }

        @Override
        public void onPlayPause() {
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {
            // Auto-advances when a program ends. nextProgram does nothing when hasNextProgram is
            // false, so playback stops at the last reachable program.
            nextProgram(null);
        }

        @Override
        public void onSoundPrepared() {
            hideLoading();
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel2) {
            showLoading();
            updateTrackInfo();
            updateNavButtons();
        }

        @Override
        public boolean onError(XmPlayerException e) {
            showLoadError();
            return false;
        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }
    };

    /**
     * Set once the ad container has been sized, or right away for CSJ ads, so later refreshes skip
     * the layout measurement.
     */
    private boolean adLoaded = false;

    private void adjustButtonMargins() {
        int width = CCXUtil.getScreenWidth(this);
        // Only screens whose CCXUtil.getScreenWidth value is 520 or less drop the left margins of
        // the play and next buttons.
        if (width <= 520) {
            LinearLayout.LayoutParams playLayoutParams = (LinearLayout.LayoutParams) playButton.getLayoutParams();
            LinearLayout.LayoutParams nextLayoutParams = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            playLayoutParams.leftMargin = 0;
            nextLayoutParams.leftMargin = 0;
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showAd() {
        // A cached ad without the tag1 mark has not been shown yet, so it is shown again instead
        // of fetching a new one.
        if (adView != null && adView.getTag(R.id.tag1) == null) {
            showAdView(adView);
            return;
        }

        // On a load error nothing is shown, so a container hidden by nextProgram, preProgram or
        // onRestart stays hidden.
        adManager.loadAd(new IDataCallBack() {

            @Override
            public void onSuccess(@Nullable Object o) {
                adView = adManager.getView(System.currentTimeMillis());
                showAdView(adView);
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Uses only the first announcer and returns an empty string when the list is null or empty.
     */
    private String getAnnouncerText(Program program) {
        List<LiveAnnouncer> list = program.getAnnouncerList();
        String announcerText = "";

        if (list != null && !list.isEmpty()) {
            LiveAnnouncer announcer = list.get(0);
            announcerText = "主播:" + announcer.getNickName();
        }

        // Catches a null nickname, which string concatenation turns into the literal text "null"
        // after the prefix, so it yields an empty string instead.
        if (announcerText.equals("主播:null")) {
            announcerText = "";
        }

        return announcerText;
    }

    /**
     * Looks up the station by radioId. A non-empty result starts playback, either directly or
     * after the no-Wi-Fi dialog is confirmed. Schedules load in both cases, so program info
     * appears even if the dialog is never confirmed.
     */
    private void loadRadio() {
        showLoading();
        String ids = String.valueOf(radioId);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ids", ids);
        CommonRequest.getRadiosByIds(params, new IDataCallBack<RadioListById>() {
            @Override
            public void onSuccess(final RadioListById radioList) {
                // The SDK callback can arrive after the screen is gone, so nothing is touched
                // then.
                if(isActivityIsDestroyed()) {
                    return;
                }
                if (!CCXUtil.isNetworkAvailable(FMDetailActivity.this)) {
                    ToastMaster.makeText(FMDetailActivity.this, R.string.network_no, Toast.LENGTH_LONG, 1);
                    return;
                }
                if (radioList != null && radioList.getRadios() != null && !radioList.getRadios().isEmpty()) {
                    if (!CCXUtil.isWifi(FMDetailActivity.this) && !FMManager.allowPlayWithoutWifi) {
                        hideLoading();
                        final String message = getString(R.string.tips_no_wifi_tips);
                        CCXDialog dla = new CCXDialog(FMDetailActivity.this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The consent flag is static on FMManager, so once it is confirmed
                                // later plays skip this dialog as well.
                                FMManager.allowPlayWithoutWifi = true;
                                playerManager.playLiveRadioForSDK(radioList.getRadios().get(0), -1, -1);
                            }
                        }, message, false);
                        dla.show();
                    } else {
                        playerManager.playLiveRadioForSDK(radioList.getRadios().get(0), -1, -1);
                    }
                    loadSchedules();
                }
                else {
                    // A null or empty radio list is treated as a load failure.
                    showLoadError();
                }
            }
            @Override
            public void onError(int code, String message) {
                showLoadError();
            }
        });
    }

    /**
     * Finds the schedule entry whose related program has the same id and returns its "start-end"
     * text. It returns an empty string when nothing matches.
     */
    private String getProgramTime(Program program) {
        for (Schedule schedule : schedules.getmScheduleList()) {
            if (schedule.getRelatedProgram().getProgramId() == program.getProgramId()) {
                return schedule.getStartTime() + "-" + schedule.getEndTime();
            }
        }
        return "";
    }

    private void showLoadError() {
        hideLoading();
        ToastMaster.makeText(this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
    }

    /**
     * Only the first program is shown. With an empty list, just the title falls back to radioName
     * and the other fields keep their earlier values.
     */
    private void onProgramListLoaded(ProgramList programList) {
        List<Program> programs = programList.getmProgramList();
        if (!programs.isEmpty()) {
            Program program = programs.get(0);
            showProgramInfo(program);
        }
        else {
            programTitle.setText(radioName);
        }
    }

    /**
     * Keeps the last five characters, the HH:mm part. A value ending in "08:30" becomes "08:30",
     * while "8:30" (four characters) is returned unchanged.
     */
    private String getShortTime(String longTime) {
        int length = longTime.length();
        String shortTime = length > 5 ? longTime.substring(length - 5, length) : longTime;
        return shortTime;
    }

    /**
     * Returns false with no playlist, an empty one, or when the current track is last. Otherwise
     * the next track needs both times and must be airing now or already over. Times are compared
     * as zero-padded HH:mm strings. At 09:10, a next slot 09:00-10:00 qualifies through between,
     * and one ending at 08:00 qualifies because "08:00" sorts before "09:10".
     */
    private boolean hasNextProgram() {
        int currentIndex = playerManager.getCurrentIndex();
        List<Track> playList = playerManager.getPlayList();
        if (playList == null) {
            return false;
        }
        int size = playList.size();

        if (size == 0 || currentIndex == size - 1) {
            return false;
        }
        else {
            Track track = playList.get(currentIndex + 1);
            if (track != null && !TextUtils.isEmpty(track.getStartTime()) && !TextUtils.isEmpty(track.getEndTime())) {
                String startTime = getShortTime(track.getStartTime());
                String endTime = getShortTime(track.getEndTime());
                String today = CCXUtil.getFormatDate("HH:mm");
                if (CCXUtil.between(today, startTime, endTime)) {
                    return true;
                }
                else {
                    if (endTime.compareTo(today) < 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true for any index but 0, including -1 when nothing is current, which is why
     * preProgram checks -1 itself.
     */
    private boolean hasPreviousProgram() {
        int currentIndex = playerManager.getCurrentIndex();
        return currentIndex == 0 ? false : true;
    }

    /**
     * Three paths lead to the title bar and the favor check. If already playing, it takes the
     * station from the current track. If radioId came in as an extra, it loads schedules only and
     * starts no playback. Otherwise it plays the saved station or the default.
     */
    private void initPlayback() {
        if (playerManager.isPlaying()) {
            try {
                //如果正在播放就直接显示当前播放节目信息
                Track track = (Track) playerManager.getTrack(playerManager.getCurrentIndex());
                radioId = track.getRadioId();
                radioName = track.getRadioName();
                updateTrackInfo();
                updateNavButtons();
            } catch (Exception e) {
                // A failed cast or missing track is only logged, and the title bar and favor check
                // still run with the existing radioId.
                e.printStackTrace();
            }
        }
        else {
            if (radioId != 0) { //从外部指定了FM id
                loadSchedules();
            }
            else {
                //如果没有播放，就加载上次播放的台或默认台信息
                String length = CCXUtil.getPara("FM_LAST_RADIO_ID", FMDetailActivity.this);
                if (TextUtils.isEmpty(length)) {
                    radioId = 1065;
                    radioName = "CNR中国之声";
                } else {
                    radioName = CCXUtil.getPara("FM_LAST_RADIO_NAME", FMDetailActivity.this);
                    // The saved id is parsed as a long. A non-numeric value throws
                    // NumberFormatException here.
                    radioId = Long.valueOf(length).longValue();
                }
                loadRadio();
            }
        }
        initCustomTitleBar(radioName, true, R.drawable.icon_action_close_fm, -1, -1, false);

        // Shown before the background favor check, and dismissed in onRadioCheckResult.
        progressBar.show();
        checkFavor();
    }

    private void updateTrackInfo() {
        // Returns early with no current track and leaves the previous info on screen.
        Track track = (Track) playerManager.getTrack(playerManager.getCurrentIndex());
        if (track == null) {
            return;
        }
        String nickname = track.getAnnouncer().getNickname();
        backgroundImage.loadImage(track.getCoverUrlLarge());
        // The announcer line is hidden for an empty or literal "null" nickname, though its text is
        // still set.
        boolean emptyAnnouncer = TextUtils.isEmpty(nickname) || nickname.equals("null");
        announcerText.setVisibility(emptyAnnouncer ? View.GONE : View.VISIBLE);
        announcerText.setText("主播:" + nickname);

        String title = track.getTrackTitle();
        programTitle.setText(TextUtils.isEmpty(title) ? "节目未知" : title);

        // The time text changes only when both times exist. Otherwise the previous slot stays
        // visible.
        if (!TextUtils.isEmpty(track.getStartTime()) && !TextUtils.isEmpty(track.getEndTime())) {
            timeText.setText(getShortTime(track.getStartTime()) + "-" + getShortTime(track.getEndTime()));
        }
    }

    private void showProgramInfo(Program program) {
        backgroundImage.loadImage(program.getBackPicUrl());

        String announcerText = getAnnouncerText(program);
        // Hidden when empty or when it contains the marker text checked here.
        boolean emptyAnnouncer = TextUtils.isEmpty(announcerText) || announcerText.contains("未知");
        this.announcerText.setVisibility(emptyAnnouncer ? View.GONE : View.VISIBLE);
        this.announcerText.setText(announcerText);

        String title = program.getProgramName();
        programTitle.setText(TextUtils.isEmpty(title) ? radioName : title);
        // Depends on schedules having been filled by loadSchedules.
        timeText.setText(getProgramTime(program));
        updateNavButtons();
    }

    private void removeOldAd() {
        // The countdown handler appends the new ad at the end, so index 0 is the earlier view. It
        // is dropped once the container holds more than one child.
        if (adContainer.getChildCount() > 1) {
            adContainer.removeViewAt(0);
        }
    }

    private void requestDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("radio_id", String.valueOf(radioId));
        CommonRequest.getProgram(params, new IDataCallBack<ProgramList>() {

            @Override
            public void onSuccess(final ProgramList programList) {
                if(isActivityIsDestroyed()) {
                    return;
                }
                // A missing list counts as a failure, while an empty list is passed on and handled
                // in onProgramListLoaded.
                if (programList == null || programList.getmProgramList() == null) {
                    showLoadError();
                    return;
                }
                onProgramListLoaded(programList);
            }

            @Override
            public void onError(int i, String s) {
                showLoadError();
            }
        });
    }

    private void loadSchedules() {
        showLoading();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("radio_id", String.valueOf(radioId));
        CommonRequest.getSchedules(params, new IDataCallBack<ScheduleList>() {
            @Override
            public void onSuccess(final ScheduleList schedules) {
                if(isActivityIsDestroyed()) {
                    return;
                }
                // The schedule field must be stored before requestDetail, because showing program
                // info reads it through getProgramTime.
                if (schedules != null && schedules.getmScheduleList() != null) {
                    FMDetailActivity.this.schedules = schedules;
                    requestDetail();
                }
                else {
                    showLoadError();
                }
            }

            @Override
            public void onError(int i, String s) {
                showLoadError();
            }
        });
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) findViewById(R.id.custom_imageview_progress_bar);
        Animation animation = image.getAnimation();
        // The rotation starts only when none is attached or it has not started, so repeated calls
        // don't restart the spin.
        if (animation == null || !animation.hasStarted()) {
            Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.round_loading);
            image.setAnimation(loadingAnimation);
            loadingAnimation.startNow();
        }
    }

    private void refreshAd() {
        if (adLoaded) {
            showAd();
        }
        else {
            if (adManager.isCSJAD()) {
                adLoaded = true;
                showAd();
            }
            else {
                // The first non-CSJ ad waits for adSlot to be laid out, then fits a 2:3 portrait
                // container into the slot minus 2 dp. For a 300x400 slot after padding, the ratio
                // 0.75 is above 0.67, so the height is 400 and the width 266, which is then
                // widened to 300. For a 200x400 slot, the width is 200 and the height 300.
                adSlot.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
                        int padding = CCXUtil.dip2px(FMDetailActivity.this, 2);
                        int slotWidth = adSlot.getWidth() - padding;
                        int slotHeight = adSlot.getHeight() - padding;

                        if (slotWidth * 1.0f/slotHeight > 0.67f) {
                            containerParams.height = slotHeight;
                            containerParams.width = slotHeight * 2/3;
                        }
                        else {
                            containerParams.width = slotWidth;
                            containerParams.height = slotWidth * 3/2;
                        }

                        if (containerParams.width < slotWidth) {
                            containerParams.width = slotWidth;
                        }
                        adLoaded = true;
                        showAd();
                    }
                });
            }
        }
    }

    private void updateFavorIcon() {
        favorButton.setImageResource(isFavor ? R.drawable.fm_has_favor : R.drawable.fm_to_favor);
    }

    private void updateNavButtons() {
        // INVISIBLE rather than GONE keeps the buttons' space, so the play button does not shift.
        nextButton.setVisibility(hasNextProgram() ? View.VISIBLE : View.INVISIBLE);
        prevButton.setVisibility(hasPreviousProgram() ? View.VISIBLE : View.INVISIBLE);
    }

    private void showAdView(View adView) {
        // Cancels any countdown already running, so the newest ad restarts it from zero.
        handler.removeCallbacksAndMessages(null);
        adCountdownText.setText("");
        Message message = handler.obtainMessage(0);
        message.arg1 = 0;
        message.obj = adView;
        handler.sendMessageDelayed(message, 10);
    }

    @Background
    void checkFavor() {
        // Runs on a background thread and hands the response to onRadioCheckResult on the UI
        // thread.
        userRest.setRootUrl(SystemSettingManager.getUrlByKey("Get_radio_check"));
        Response<RadioCheck> result = userRest.getRadioCheck(userId, radioId);
        onRadioCheckResult(result);
    }

    @Override
    public void clickRight(View btnRight) {
        super.clickRight(btnRight);
        setCloseFMTime(null);
    }

    @UiThread
    void onRadioCheckResult(Response<RadioCheck> result) {
        // Any non-empty Favor field counts as favored. Non-zero codes go to ExceptionUtil, and a
        // null result only dismisses the dialog.
        progressBar.dismiss();
        if (result != null && result.Code == 0 && result.getData() != null) {
            isFavor = !TextUtils.isEmpty(result.getData().Favor);
            updateFavorIcon();
        }
        else if (result != null && result.Code != 0) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @UiThread
    void onFavorResult(Response<Object> result, String action) {
        progressBar.dismiss();
        // "D" clears the favorite and "I" sets it. A null result, as sent by postFavorAction when
        // there is no current track, only dismisses the dialog.
        if (result != null && result.Code == 0 && action.equals("D")) {
            isFavor = false;
            updateFavorIcon();
        }
        else if (result != null && result.Code == 0 && action.equals("I")) {
            isFavor = true;
            updateFavorIcon();
        }
        else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @Override
    protected boolean canGoBack() {
        // Goes through onBackPressed, so the home-screen fallback also applies to the title-bar
        // back button.
        onBackPressed();
        return false;
    }

    @AfterViews
    void afterViews() {
        try {
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if(isActivityIsDestroyed()) {
                        return;
                    }
                    int count = msg.arg1;
                    // With a count running 0 to 3, the text counts from 3 down to 0, one step per
                    // second. At count 4 the ad is inserted, about four seconds after the first 10
                    // ms message.
                    if (count <= 3) {
                        adCountdownText.setVisibility(View.VISIBLE);
                        adCountdownText.setText((3 - count) + "秒后进入广告");
                        Message message = handler.obtainMessage(0);
                        message.arg1 = ++count;
                        message.obj = msg.obj;
                        this.sendMessageDelayed(message, 1000);
                    }
                    else {
                        adContainer.setVisibility(View.VISIBLE);
                        adCountdownText.setVisibility(View.GONE);
                        View ad = (View) msg.obj;
                        ViewParent parent = ad.getParent();
                        // A cached ad may still be attached to its old parent, and addView throws
                        // IllegalStateException for a view that already has one.
                        if (parent != null) {
                            ((ViewGroup)parent).removeView(ad);
                        }
                        adContainer.addView(ad);
                        // The mark tells showAd to fetch a new ad next time instead of reusing
                        // this one.
                        ad.setTag(R.id.tag1, "use");
                        removeOldAd();
                    }
                    super.handleMessage(msg);
                }
            };

            userId = UserUtil.getCurrentUserID();
            adManager = new ListAdManager(this, "fmDetail");
            userRest.setRestErrorHandler(restErrorHandler);

            if (playerManager == null) {
                playerManager = XmPlayerManager.getInstance(this);
                playerManager.addPlayerStatusListener(playerStatusListener);
            }

            // Until the player service connects, initPlayback is deferred to the connect callback.
            if (!playerManager.isConnected()) {
                playerManager.init();
                playerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        //如果已经启动了播放页，就查询当前正在播放的台节目信息
                        initPlayback();
                    }
                });
            }
            else {
                //如果已经启动了播放页，就查询当前正在播放的台节目信息
                initPlayback();
            }

            adjustButtonMargins();
            // The overlay gets an alpha of 180 out of 255.
            backgroundView.getBackground().setAlpha(180);

            boolean isPlaying = playerManager.isPlaying();
            playButton.setImageResource(isPlaying ? R.drawable.btn_fm_pause_program_selector : R.drawable.btn_fm_play_program_selector);

            // The spinner is shown when not playing, or when the player reports status 9.
            if (!isPlaying || playerManager.getPlayerStatus() == 9) {
                showLoading();
            }

            refreshAd();
        }
        catch (Exception e) {
            e.printStackTrace();
            showWarnToastLong("播放出现问题");
            finish();
        }
    }

    /**
     * Also called with a null view from the completion listener. The ad is hidden and refreshed on
     * every switch.
     */
    public void nextProgram(View v) {
        if (!hasNextProgram()) {
            return;
        }
        showLoading();
        int currentIndex = playerManager.getCurrentIndex();
        playerManager.play(currentIndex + 1);
        adContainer.setVisibility(View.INVISIBLE);
        refreshAd();
    }

    @Override
    public void onBackPressed() {
        //只剩当前页面时，返回到首页
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            }
            else {
                TargetMainActivity_.createIntentBuilder(FMDetailActivity.this).start();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared player and clears pending countdown messages so neither reaches
        // a destroyed screen.
        playerManager.removePlayerStatusListener(playerStatusListener);
        adManager.recycle();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        final String length = CCXUtil.getPara("FM_LAST_RADIO_ID", this);

        // 切换节目
        if (!TextUtils.isEmpty(length) && Long.valueOf(length) != radioId) {
            playerManager.resetPlayList();
            radioId = 0;
            afterViews();
        }
        else { //继续播放当前节目
            List<Track> playList = playerManager.getPlayList();
            if (!playerManager.isPlaying() && playList != null && playList.size() > 0) {
                showLoading();
                playerManager.play();
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // A fresh ad is shown each time the screen returns to the foreground.
        adContainer.setVisibility(View.INVISIBLE);
        refreshAd();
    }

    public void playOrPause(View v) {
        // Taps are ignored until a station id is known. Playing needs a network, plus Wi-Fi or
        // earlier consent.
        if (radioId == 0) {
            return;
        }

        boolean isPlaying = playerManager.isPlaying();
        if (isPlaying) {
            playerManager.pause();
        }
        else {
            if (!CCXUtil.isNetworkAvailable(this)) {
                hideLoading();
                ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
                return;
            }

            if (!CCXUtil.isWifi(this) && !FMManager.allowPlayWithoutWifi) {
                final String message = getString(R.string.tips_no_wifi_tips);
                CCXDialog dla = new CCXDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FMManager.allowPlayWithoutWifi = true;
                        playerManager.play();
                    }
                }, message, false);
                dla.show();
            }
            else {
                playerManager.play();
            }
        }
    }

    public void preProgram(View v) {
        int currentIndex = playerManager.getCurrentIndex();
        // Guards -1 because hasPreviousProgram returns true for it.
        if (currentIndex == -1 || !hasPreviousProgram()) {
            return;
        }
        showLoading();
        playerManager.play(currentIndex - 1);
        adContainer.setVisibility(View.INVISIBLE);
        refreshAd();
    }

    @Background
    void postFavorAction(String action) {
        RadioFavorRequest requestParam = new RadioFavorRequest();
        requestParam.action = action;
        requestParam.radioId = radioId;
        requestParam.radioName = radioName;
        requestParam.ID = UserUtil.getCurrentUserID();
        Track track = (Track) playerManager.getTrack(playerManager.getCurrentIndex());
        // With no current track the request is not sent, and the progress dialog shown by toFavor
        // is dismissed.
        if (track == null) {
            onFavorResult(null, action);
            return;
        }
        requestParam.radioImg = track.getCoverUrlSmall();

        userRest.setRootUrl(SystemSettingManager.getUrlByKey("Post_radio_favour"));
        Response<Object> restResult = userRest.postFMFavour(requestParam);
        onFavorResult(restResult, action);
    }

    public void setCloseFMTime(View v) {
        MobclickAgent.onEvent(this, "event_show_set_auto_close_time_ff");
        // The window is created on first use and then reused.
        if (closeTimeWindow == null) {
            closeTimeWindow = new CloseFMTimeSettingWindow(this);
        }
        closeTimeWindow.show();
    }

    public void toFavor(View v) {
        // The dialog is dismissed in onFavorResult. The action sent depends on isFavor at the
        // moment of the tap.
        progressBar.show();
        if (isFavor) {
            MobclickAgent.onEvent(this, "event_target_fm_remove_favor");
            postFavorAction("D");
        }
        else {
            MobclickAgent.onEvent(this, "event_target_fm_add_favor");
            postFavorAction("I");
        }
    }

    public void toProgramList(View v) {
        MobclickAgent.onEvent(this, "event_target_fm_to_program_list");
        // Only the radio name is passed to the program list.
        ProgramListActivity_.intent(this).withRadioName(radioName).start();
    }
}
