/*
 * Runs as a long-lived background service that asks the system alarm service to start it again
 * about every 30 seconds. Each start that passes a 30-second throttle triggers the managers'
 * periodic submit, fetch and refresh work. It also subscribes to EventBus and turns step,
 * location, sport and general events into manager calls and toasts. onCreate registers the
 * receiver and the EventBus subscription that onDestroy releases, and it sets the restart alarm
 * only when a user is logged in at creation.
 */
package com.prinomex.service;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.prinomex.CCXApplication;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.BaseService;
import com.prinomex.dao.FitnessLevel;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.AlarmManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.FitnessRecordManager_;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.NeedAlbumSortManager_;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.NewsNoticeManager_;
import com.prinomex.manager.PushManager;
import com.prinomex.manager.PushManager_;
import com.prinomex.manager.ReLoginManager;
import com.prinomex.manager.StepsCountManager_;
import com.prinomex.manager.UserLogManager_;
import com.prinomex.manager.VideoGiftAndUseTimeManager;
import com.prinomex.manager.XMLYTokenManager;
import com.prinomex.system.CrashHandlerSingleton;
import com.prinomex.system.HomeKeyEventBroadCastReceiver;
import com.prinomex.system.LocationManager2;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.LocationUtil_;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EService;
import android.widget.Toast;

@EService
public class CCXService extends BaseService {
    @Bean
    ReLoginManager reLoginManager;

    @Bean
    VideoGiftAndUseTimeManager videoGiftManager;

    @Bean
    FMManager fmManager;

    @Bean
    NewUserManager newUserManager;

    @Bean
    XMLYTokenManager xmlyTokenManager;

    /**
     * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS, and unregistered and cleared in
     * onDestroy.
     */
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;

    /**
     * alarmHelper is this app's AlarmManager, used by onStartCommand to listen for the user's
     * alarms. systemAlarmManager is Android's, used for the self-restart.
     */
    private AlarmManager alarmHelper;
    private android.app.AlarmManager systemAlarmManager = null;
    private PendingIntent alarmPendingIntent = null;

    /**
     * Time of the last start that ran its work; starts within 30 s of it return at once. The value
     * is held per instance, so it is back at 0 whenever the service is recreated.
     */
    private long lastStartTime = 0;

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {
        super.onCreate();
        logger.d("onCreate");
        alarmHelper = new AlarmManager();
        // EventBus and the receiver are registered before the user check, so they exist for
        // onDestroy to release even when onCreate returns early.
        EventBus.getDefault().register(this);
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
        registerReceiver(homeKeyReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        User user = UserUtil.getCurrentUser();
        // Without a logged-in user, location, the restart alarm and the FM player are not set up.
        if (user == null) {
            return;
        }

        LocationManager2.getInstanceAndStart(true);

        // Targets the generated CCXService_ class, so each alarm delivers another onStartCommand
        // to this service.
        Intent intent = new Intent(this.getApplicationContext(),
                CCXService_.class);
        // 获取AlarmManager系统服务
        systemAlarmManager = (android.app.AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before this one is
        // created, so only the new one is live.
        alarmPendingIntent = PendingIntent.getService(
                getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // RTC does not wake the device, and inexact repeating lets the system shift the 30 s
        // interval, so starts may come later; the first one is due immediately.
        systemAlarmManager.setInexactRepeating(
                android.app.AlarmManager.RTC,
                System.currentTimeMillis(), 30 * 1000, alarmPendingIntent);
        fmManager.toggleInitFMPlayer();

    }

    @Override
    public void onDestroy() {

        // The player is shut down before unsubscribing. Any exception skips the remaining steps,
        // but super.onDestroy still runs.
        try {
            fmManager.destroy();
            XmPlayerManager xmPlayerManager = XmPlayerManager.getInstance(this);
            if (xmPlayerManager.isPlaying()) {
                xmPlayerManager.pause();
            }
            xmPlayerManager.resetPlayList();
            xmPlayerManager.stop();

            logger.d("CCXService is destroy");
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (homeKeyReceiver != null) {
                unregisterReceiver(homeKeyReceiver);
                homeKeyReceiver = null;
            }
            systemAlarmManager.cancel(alarmPendingIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    //======================step事件===========================
    public void onEvent(CCXEvent.SportEvent event) {
        // Under EventBus's onEvent naming this runs on the posting thread. Every SportEvent also
        // reaches onEventMainThread below, so each handler ignores the other's cases through
        // default.
        switch (event) {
            case EVENT_STEP_START:
                StepsCountManager_.getInstance_(this).start(1);
                break;
            case EVENT_STEP_PAUSE:
                StepsCountManager_.getInstance_(this).onPause();
                break;
            case EVENT_STEP_RESTART:
                StepsCountManager_.getInstance_(this).onRestart();
                break;
            case EVENT_STEP_STOP:
                StepsCountManager_.getInstance_(this).onDestroy();
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(CCXEvent.IndexFragmentEvent event) {
        // Temporary users never submit location, neither the routine fix nor the urgent one.
        if (UserUtil.isTempUser()) {
            return;
        }
        switch (event) {
            case EVENT_GET_LOCATION_SUCCESS:
                // The event carries an Android Message whose obj is the BDLocation.
                BDLocation locationClient = (BDLocation) event.getMessage().obj;
                LocationUtil_.getInstance_(this).toggleSubmit(locationClient);
                break;
            case EVENT_URGENT_MODEL_LOCATION_SUCCESS:
                BDLocation locationUrgent = (BDLocation) event.getMessage().obj;
                // what holds the urgent target's id, widened from int to long.
                long targetId = event.getMessage().what;
                UrgentTrackerSingleton.getInstance(this).uploadPosition(targetId, locationUrgent);
                break;
            default:
                break;
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding is offered; the service is only started, by the alarm or by other callers.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.d("onStartCommand");
        long nowTime = System.currentTimeMillis();
        // Example: a start at 100000 ms after one handled at 80000 ms is within 30000 ms, so it
        // returns without updating lastStartTime.
        if (nowTime - lastStartTime < 30 * 1000) {
            return Service.START_STICKY;
        }
        lastStartTime = nowTime;
        // Any non-empty APP_HAS_EXIT preference stops all work, while START_STICKY still lets the
        // system restart the service.
        if (!TextUtils.isEmpty(CCXUtil.getPara("APP_HAS_EXIT", CCXApplication.getInstance()))) {
            logger.d("start service,银龄的账户已经全部注销，return");
            return Service.START_STICKY;
        }
        User user = UserUtil.getCurrentUser();
        if (user == null) {
            logger.d("当前用户" + user + ";UserUtil.isTempUser() null");
            //未登录用户，无需要执行后续。
            return Service.START_STICKY;
        }
        //检测推送服务是否启动
        logger.d("检查推送服务是否启动");
        // The steps up to GameScoreManager_ run for every logged-in user; the rest run only when
        // UserUtil.isTarget() holds.
        PushManager.verifyPushIsStart();
        reLoginManager.toggleRequest();
        videoGiftManager.toggleSubmitLocal();
        videoGiftManager.toggleSubmitDuration(null);
        newUserManager.toggleRequestWelcome();
        UserLogManager_.getInstance_(CCXApplication.getInstance()).toggleSubmit(true);
        GameScoreManager_.getInstance_(this).toggleSubmit(this);
        logger.d("当前用户为" + user.getName());
        if (!UserUtil.isTarget()) {
            logger.d("当前用户是监护人，无需执行后续的老人功能逻辑");
            return Service.START_STICKY;
        }
        // Temporary users skip alarm listening but still get the remaining target work below.
        if (!UserUtil.isTempUser()) {
            logger.d("检查当前用户的闹钟设置");
            alarmHelper.listenAlarm();
        }

        //检查未读信息
        NewsNoticeManager_.getInstance_(this).toggleGet(this);
        //检查待保存的活动 步数记录
        FitnessRecordManager_.getInstance_(this).toggleSubmit();
        //开启定位
        LocationUtil_.getInstance_(this).initLastTime();
        LocationUtil_.getInstance_(this).toggleLocation();
        //等级为空，尝试重请求
        LevelManager_.getInstance_(this).requestWhenIsNull();
        //请求专辑自定义列表
        NeedAlbumSortManager_.getInstance_(this).toggleGet();

        // refresh xmly token
        xmlyTokenManager.toggleRefreshToken();

        fmManager.togglePauseFM();
        return Service.START_STICKY;
    }

    public void onEvent(CCXEvent.GeneralEvent event) {
        // Runs on the posting thread. Each branch hands one GeneralEvent to its manager, and
        // events not listed are ignored.
        if (event == CCXEvent.GeneralEvent.EVENT_GET_PUSH_ID_SUCCESS) {
            PushManager_.getInstance_(this).verifyPushIdIsSubmit();
        } else if (event == CCXEvent.GeneralEvent.EVENT_WIFI_TO_MOBILE_NETWORK) {
            fmManager.toggleFMPlayerTips();
        } else if (event == CCXEvent.GeneralEvent.EVENT_NOT_ALLOW_OPEN_FM_RADIO) {
            // Removes this service's foreground notification, if any, when FM radio is not
            // allowed.
            stopForeground(true);
        } else if (event == CCXEvent.GeneralEvent.EVENT_ALLOW_OPEN_FM_RADIO) {
            fmManager.toggleInitFMPlayer();
        } else if (event == CCXEvent.GeneralEvent.EVENT_SUBMIT_EXCEPTION_LOG) {
            // The message's obj is cast to Exception and passed to the crash handler with false.
            Exception e = (Exception) event.getMessage().obj;
            CrashHandlerSingleton.getInstance(this).handleException(e, false);
        } else if (event == CCXEvent.GeneralEvent.EVENT_FM_UPDATE_NOTIFICATION) {
            fmManager.updateNotification(false);
        } else if (event == CCXEvent.GeneralEvent.EVENT_NEED_MODIFY_IMAGE_ORIENTATION) {
            BaseActivity baseActivity = CCXApplication.getInstance().getCurrentContext();
            // The progress bar is touched only while a current activity exists and is not
            // destroyed.
            if (baseActivity != null && !baseActivity.isActivityIsDestroyed())
                baseActivity.progressBar.setText("银龄为您自动纠正所选图片方向");

        } else if (event == CCXEvent.GeneralEvent.EVENT_NOTIFY_SEVER_NOTICE_STATUS) {
            newUserManager.postNoticeStatus();
        }
    }

    public void onEventMainThread(final CCXEvent.SportEvent event) {
        switch (event) {
            case EVENT_COMPLETE_SPORT_SUBMIT:
                // obj is the FitnessLevel and what is the sport type. Types 1 to 4 pick a name,
                // and any other value falls through to the last one.
                FitnessLevel level = (FitnessLevel) event.getMessage().obj;
                int sportType = event.getMessage().what;
                String sportName;
                if (sportType == 1) {
                    sportName = "散步跑步";
                } else if (sportType == 2) {
                    sportName = "跳广场舞";
                } else if (sportType == 3) {
                    sportName = "今日签到";
                } else if (sportType == 4) {
                    sportName = "主动记录身体不适";
                } else {
                    sportName = "公园晨练";
                }
                // A score of 0 shows a plain success toast. Otherwise the toast names the points
                // gained, so a score of 5 gives an experience message with 5.
                if (level.getScore() == 0) {
                    ToastMaster.makeText(this, sportName + "数据已经提交成功！",
                            Toast.LENGTH_LONG, 2);
                } else {
                    ToastMaster.makeText(this, sportName + "为您增加了"
                                    + level.getScore() + "点经验",
                            Toast.LENGTH_LONG, 2);
                }
                break;
            default:
                break;
        }
    }

}
