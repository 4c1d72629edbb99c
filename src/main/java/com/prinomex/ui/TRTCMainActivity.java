/*
 * Runs one video call screen. onCreate rejects the call when there is no network and sets window
 * flags to show fullscreen over the lock screen and wake the display. It then enables gift and
 * duration billing and, once that succeeds, either sends a call invite (callType 0) or calls
 * sendHeart for an incoming call (callType 1), which also requests camera and microphone
 * permission. Room entry, messaging and exit go through trtcManager, while gifts, hearts, timers
 * and balance tips are handed to elementManager. connectRoom must succeed before onVideoConnected,
 * because the caller path reads the videoUserInfo that connectRoom stores.
 */
package com.prinomex.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ExchangeResult;
import com.prinomex.bean.PostVideoGiftResponse;
import com.prinomex.bean.RechargePara;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoGift;
import com.prinomex.bean.VideoUserInfo;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CallRingUiManager;
import com.prinomex.manager.PrivateMsgManager;
import com.prinomex.manager.TRTCElementManager;
import com.prinomex.manager.TRTCManager;
import com.prinomex.ui.custom.SendGiftConfirmDialog;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * mainactivity for cloud-based video call
 */
@EActivity
public class TRTCMainActivity extends BaseActivity {

    @ViewById
    TextView descView;

    // 视频通话对象
    @Extra
    UserInfo userInfo;
    // 0 发起邀请，1 来电
    @Extra
    int callType;


    /**
     * Set through setRoomId and passed both to trtcManager in connectRoom and to the
     * connect-success report.
     */
    int roomId;

    /**
     * Null until connectRoom succeeds; onVideoConnected reads its allowed chat duration on the
     * caller side.
     */
    private VideoUserInfo videoUserInfo;
    // 视频时长统计
    private long startVideoTime;
    // 当前存活的实例数
    private static int activeCount = 0;

    /**
     * Set true once connectRoom succeeds, and carried across recreation through the saved instance
     * state.
     */
    private boolean videoIng = false;
    /**
     * Becomes true in onVideoConnected and is what isConnected reports.
     */
    private boolean hasConnected = false;
    @Bean
    PrivateMsgManager privateMsgManager;
    @Bean
    TRTCManager trtcManager;
    @Bean
    CallRingUiManager callRingUiManager;
    @Bean
    TRTCElementManager elementManager;
    /**
     * Used in place of userInfo.ID when userInfo is null, and as the sendHeart target for incoming
     * calls.
     */
    @Extra
    long fallbackUserId;

    private AudioUtils audioUtils;

    /**
     * Reads a static counter shared by all instances, which onCreate increments and onDestroy
     * decrements.
     */
    public static boolean hasActiveInstance() {
        return activeCount > 0;
    }

    /**
     * 申请视频权限
     */
    private void requestPermissions() {

        // Only the incoming-call path asks for permission here. Denying either permission closes
        // the screen, and granting both does nothing further.
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA

        ), new CheckRequestPermissionsListener() {
            @Override
            public void onPermissionDenied(Permission[] aVarArr) {
                finish();
            }

            @Override
            public void onAllPermissionOk(Permission[] aVarArr) {


            }
        });
    }

    @Override
    protected void onPreDestroy() {
        // Undoes the eventBus registration made in initViews.
        eventBus.unregister(this);
    }

    // 开始通话
    public void connectRoom() {
        // A failed call, or a success with a null result, shows the same warning and closes the
        // screen. Otherwise the returned VideoUserInfo is kept, the ring UI is told the call
        // connected, and the call UI is set up from that info.
        trtcManager.onCreate(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                showWarnToastLong("后台异常，请稍后再试");

                finish();
            }

            @Override
            public void onSuccess(@Nullable Object o) {
                if (o == null) {
                    showWarnToastLong("后台异常，请稍后再试");

                    finish();
                } else {
                    videoUserInfo = (VideoUserInfo) o;
                    videoIng = true;

                    callRingUiManager.notifyConnected();

                    // 视频通话UI相关初始化
                    elementManager.init(videoUserInfo);
                }
            }
        }, roomId);
    }

    // 增加点赞次数
    public void addHeartCount(int addCount) {
        elementManager.addHeartCount(addCount, false);
    }

    // 显示送礼物弹窗
    public void showSendGiftDialog(VideoGift gift) {
        new SendGiftConfirmDialog(this, gift).show();
    }

    // 发送礼物
    public void sendGift(VideoGift gift, boolean isReceiveAnim) {
        elementManager.handleSendGift(gift, isReceiveAnim);
    }

    // 退出通话
    public void exitRoom(int exitType) {
        trtcManager.exitRoom(exitType);
    }

    public AudioUtils getAudioUtils() {
        return audioUtils;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getRoomId() {
        return roomId;
    }

    public TRTCManager getTrtcManager() {
        return trtcManager;
    }

    public long getTargetUserId() {
        // Falls back to fallbackUserId when no UserInfo is set.
        return userInfo == null ? fallbackUserId : userInfo.ID;
    }

    // 处理接收赠送礼物信息
    public void receiveGift(String message) {
        elementManager.handleReceiveGift(message);
    }

    public boolean isConnected() {
        return hasConnected;
    }

    public void onVideoConnected() {
        // Only the caller (callType 0) reports the connection, and both callbacks are empty, so
        // the result is ignored. This path reads userInfo.ID, so the caller must have a UserInfo.
        if (callType == 0) {
            // 上报接通成功
            privateMsgManager.postVideoConnectSuccess(new IDataCallBack<Object>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(@Nullable Object o) {

                }
            }, userInfo.ID, roomId);
        }
        // elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the later
        // duration math stays consistent.
        hasConnected = true;
        startVideoTime = SystemClock.elapsedRealtime();
        if (callType == 0) {
            // Caller side only: the allowed duration from connectRoom's result goes to the peer as
            // message type 2 and also starts the local countdown, so both ends count down from the
            // same value.
            int mayTime = videoUserInfo.getMayChatDuration();
            // 推送消息到对端
            trtcManager.sendMsg(2, String.valueOf(mayTime));
            // 本端处理倒计时
            startTimer(mayTime);
        }
    }

    /**
     * 上报视频时长
     */
    public void saveCallDuration(boolean blackSign) {
        // 上报时长
        int realDuration = -1;
        // startVideoTime stays 0 until onVideoConnected, so an unconnected call reports -1.
        // Otherwise milliseconds become rounded seconds: 65,400 ms gives 65.4, which rounds to 65.
        if (startVideoTime > 0) {
            realDuration = Math.round((SystemClock.elapsedRealtime() - startVideoTime) / 1000.f);
        }
        elementManager.saveDuration(userInfo == null ? fallbackUserId : userInfo.ID, realDuration, blackSign);
    }

    // 赠送礼物
    public void sendGiftToTarget(PostVideoGiftResponse giftInfo, int useMinutes) {
        trtcManager.sendGiftToTarget(giftInfo, useMinutes);
    }

    // 发送计费消息
    public void sendCountMsg(int childId) {
        // Message type 1 carries the child ID as text.
        trtcManager.sendMsg(1, String.valueOf(childId));
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    // 开启倒计时
    public void startTimer(int mayChatDuration) {
        elementManager.startTime(mayChatDuration);
    }

    // 更新余额提示
    @UiThread
    public void refreshBalance() {
        // The UiThread annotation runs this on the main thread, so callers on other threads may
        // use it.
        elementManager.updateBalanceTips();
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setDesc(String desc) {
        // descView is bound through the layout, so this works only after setContentView in
        // onCreate.
        descView.setText(desc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Counted before the network check, because finish() here still leads to onDestroy, which
        // decrements, keeping the count balanced.
        activeCount++;

        if(!CCXUtil.isNetworkAvailable(this)) {

            showWarnToastLong(getString(R.string.network_no));
            finish();
            return;
        }

        // Fullscreen, keep-screen-on, turn-screen-on and show-when-locked let the call appear over
        // the lock screen, while FLAG_SECURE blocks screenshots.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);//禁止截屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON//点亮屏幕
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//锁屏时显示
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            // With ACQUIRE_CAUSES_WAKEUP, acquiring turns the screen on at once; the lock is
            // released straight away, leaving the window flags to keep the screen on.
            PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.SCREEN_DIM_WAKE_LOCK, "bright");

            //点亮屏幕
            wl.acquire();
            wl.release();

        }

        // Set before any manager call below, since setDesc and the call UI rely on views from this
        // layout.
        setContentView(R.layout.activity_chat_video);

        audioUtils = AudioUtils.getInstance();
        audioUtils.initConfig(this);

        // The ring UI is set up for the call direction before billing is enabled.
        callRingUiManager.onCreate(callType);

        // 视频赠送礼物 时长计费功能开启
        elementManager.getVideoGiftAndUseTimeManager().toggleSubmitDuration(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onSuccess(@Nullable Object o) {
                // UI work is posted to the main thread and stops if the activity was destroyed
                // meanwhile. An error from the billing step does nothing, so in that case neither
                // an invite nor a heart is sent.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (isActivityIsDestroyed()) {

                            return;
                        }


                        if (callType == 0) {
                            progressBar.show();

                            callRingUiManager.updateUserInfo(userInfo);


                            privateMsgManager.postInviteVideo(new IDataCallBack<ExchangeResult>() {
                                @Override
                                public void onError(int i, String s) {

                                    dismissProgressDialog();

                                    // Error 299 shows a dialog that neither the back key nor an
                                    // outside touch can dismiss, and the screen closes only from
                                    // its button. Any other error shows its text if not empty and
                                    // closes the screen at once.
                                    if (i == 299) {
                                        new CCXDialog(TRTCMainActivity.this, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finish();
                                            }
                                        }, R.drawable.icon_text_known, s, true).setCanceledOnTouchOutside_(false).setSupportBackKey(false).show();
                                    } else {
                                        if (!TextUtils.isEmpty(s)) {
                                            showWarnToastLong(s);
                                        }
                                        finish();
                                    }
                                }

                                @Override
                                public void onSuccess(@Nullable ExchangeResult exchangeResult) {
                                    // A null result or an empty Desc leaves the progress bar shown
                                    // and sends no heart.
                                    if (exchangeResult != null && !TextUtils.isEmpty(exchangeResult.Desc)) {
                                        // 呼叫目标用户
                                        setDesc(exchangeResult.Desc);
                                        dismissProgressDialog();
                                        callRingUiManager.sendHeart(userInfo.ID);
                                    }
                                }
                            }, userInfo.ID);

                        } else {
                            // Incoming calls skip the invite and call sendHeart with
                            // fallbackUserId rather than userInfo.
                            callRingUiManager.sendHeart(fallbackUserId);
                        }
                    }
                });
            }
        });

        // Permission is requested here without waiting for the billing callback above.
        if (callType == 1) {
            // 来电
            requestPermissions();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the increment in onCreate; the managers and audio are released before the
        // superclass teardown.
        activeCount--;
        elementManager.destroy();
        if (audioUtils != null) {
            audioUtils.recycle();
        }
        trtcManager.destroy();
        super.onDestroy();
    }

    /**
     * 事件通知
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        // 充值成功，用于赠送礼物
        if (event == CCXEvent.GeneralEvent.EVENT_RECHARGE_TO_VIDEO_GIFT) {
            // Only the recharge-for-gift event is handled, and its message object must be a
            // RechargePara.
            RechargePara para = (RechargePara) event.getMessage().obj;
            elementManager.postVideoGift(para.postVideoGift, para.videoGift);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Gift cost records are posted every time the screen pauses, not only when the call ends.
        elementManager.postGiftConstRecord();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the call timing and flags so that saveCallDuration still measures from the
        // original connect time after recreation.
        if (savedInstanceState != null) {
            startVideoTime = savedInstanceState.getLong("startVideoTime");
            hasConnected = savedInstanceState.getBoolean("hasConnected");
            videoIng = savedInstanceState.getBoolean("isVideoIng");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("startVideoTime", startVideoTime);
        outState.putBoolean("hasConnected", hasConnected);
        outState.putBoolean("isVideoIng", videoIng);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onPreDestroy, and lets onEvent receive bus events while the
        // screen lives.
        eventBus.register(this);
    }

    /**
     * Does not call super, so the back key never leaves the call; the screen closes only when code
     * calls finish.
     */
    @Override
    public void onBackPressed() {

        // 屏蔽后退键

    }
}
