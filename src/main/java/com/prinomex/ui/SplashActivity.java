/*
 * Runs the launch screen: it shows a start image, optionally a third-party splash ad or tip, and
 * then routes to a home, intro or guide screen. initViews91 either shows PermissionDialog or goes
 * straight to afterPermissionDialog, which leads to requestPermissions and initSdks. initSdks then
 * calls initAppData, which refreshes system settings in the background, and
 * handleSystemSettingResponse or the device-user check ends in loadStartPage, which picks between
 * a timed start image and initAd. startTime and splashDuration set how long the screen stays up,
 * with a floor of about 3000 ms. hasNavigated, adRequested and isPaused stop the many competing
 * callbacks from routing or loading more than once.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

import com.baidu.mapapi.SDKInitializer;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.base.DeviceUserBean;
import com.prinomex.bean.Response;
import com.prinomex.bean.Tips;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.AppManager_;
import com.prinomex.manager.ClientLogManager;
import com.prinomex.manager.ClientLogManager_;
import com.prinomex.manager.FunctionGuideManager_;
import com.prinomex.manager.KeywordFilterManager_;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.PushManager;
import com.prinomex.manager.PushManager_;
import com.prinomex.manager.RequestManager;
import com.prinomex.manager.SDKManager;
import com.prinomex.manager.SecVerifyManager;
import com.prinomex.manager.SlowerDeviceManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.TipsManager;
import com.prinomex.manager.UserLogManager_;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.system.AdSdkManager;
import com.prinomex.ui.custom.PermissionDialog;
import com.prinomex.util.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.Lunar;
import com.prinomex.util.MacAddress;
import com.prinomex.util.OSUtil;
import com.prinomex.util.RomUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.NetworkImageView;
import com.huawei.android.hms.agent.HMSAgent;
import com.mob.MobSDK;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qw.soul.permission.bean.b;
import com.qw.soul.permission.c;
import com.qw.soul.permission.callbcak.a;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.n;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;
import org.json.JSONObject;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    /**
     * One REST client serves both the settings and the device-user calls, so each call sets its
     * own root URL on it just before the request.
     */
    @RestService
    UserMethod userMethod;

    // 广告容器
    @ViewById(R.id.splash_container)
    ViewGroup splashContainer;
    //跳过按钮
    @ViewById(R.id.skip_view)
    TextView skipView;
    /**
     * Attached to userMethod in initAppData, before the first request goes out.
     */
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Stays null until initSdks creates it; every path into loadStartPage and the ad callbacks
     * passes through initSdks first.
     */
    ListAdManager listAdManager;

    @ViewById
    NetworkImageView splashImage;

    @Bean
    TipsManager tipsManager;

    @Bean
    SecVerifyManager secVerifyManager;

    @ViewById
    View loadingView;

    @ViewById
    View tipsView;

    @ViewById
    TextView tipsText;

    /**
     * Obtained in initSdks; submitPushAndRequest and loadStartPage use it, and both run only after
     * that.
     */
    LevelManager levelManager;

    /**
     * Set when the permission request starts, or in initSdks if still zero; navigateWithDelay and
     * handleDeviceUserResponse measure the elapsed time from here.
     */
    private long startTime;  //开屏开始的时间

    /**
     * When true, settings loading, push and keyword sync are skipped, and enterHome and
     * goToNextPage only finish this screen.
     */
    @Extra
    boolean isInternalLaunch = false;

    /**
     * Display time for the start image in ms; loadStartPage resets and recomputes it, and it is
     * also passed as the SplashAD fetch delay.
     */
    private int splashDuration = 3000;

    /**
     * Shared by onPause, onResume and onAdFinished, so that an ad dismissal and a resume together
     * trigger navigation; the permission callbacks clear it.
     */
    public boolean isPaused = false;

    /**
     * Set by the first goToNextPage; any later call only finishes the activity, so the user is
     * routed once.
     */
    private boolean hasNavigated = false;

    /**
     * A single instance posted on splashImage when the start image's time runs out.
     */
    private Runnable navigateRunnable = this::navigateToNextScreen;

    /**
     * The skip label counts 5, 4, 3, 2, 1, 0 at 1.5 s per step, so navigation fires on the seventh
     * call, about 9 s after the countdown starts.
     */
    private int skipCountdown = 5;

    /**
     * Removed in onPause, which halts the countdown while the screen is hidden.
     */
    private Runnable countdownRunnable = () -> onCountdownTick();

    /**
     * Makes loadCsjSplashAd one-shot: showTipsSplash can reach it both from the tips callback and
     * from the delayed showBottomAd, and only the first call requests an ad.
     */
    boolean adRequested = false;

    /**
     * onResume does nothing while this dialog is showing, so lifecycle changes caused by the
     * dialog do not count as an ad finishing.
     */
    private PermissionDialog permissionDialog;

    /**
     * Requests one TTAdNative splash ad into splashContainer. A load error, a timeout or any
     * exception falls back to loadSplashAdByType(true), which always takes the SplashAD branch.
     * The method is synchronized and the adRequested flag is set first, so a second call returns
     * at once.
     */
    private synchronized void loadCsjSplashAd(boolean fullScreenAd) {
        try {
            if (adRequested) {
                return;
            }
            adRequested = true;
            // In full-screen mode the bottom bar is hidden, which matches the full height that
            // pickSplashSize uses.
            findViewById(R.id.bottom).setVisibility(fullScreenAd ? View.GONE : View.VISIBLE);
            Point splashSize = pickSplashSize(fullScreenAd);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId("YOUR_CSJ_SPLASH_CODE_ID")
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(splashSize.x, splashSize.y)
                    .build();
            // The trailing 1500 is the load time limit in ms; when it expires, onTimeout falls
            // back the same way onError does.
            AdSdkManager.getAdManager().createAdNative(SplashActivity.this).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
                @MainThread
                @Override
                public void onError(int code, String message) {
                    Log.e("csjcode", code + message);
                    // The error is reported with its code and message before falling back.
                    listAdManager.getAdManager().submitCSJADError(String.valueOf(code), message, "O", "YOUR_CSJ_SPLASH_CODE_ID");
                    loadSplashAdByType(true);
                }

                @MainThread
                @Override
                public void onSplashAdLoad(TTSplashAd ad) {
                    // The load callback can arrive after the activity has been destroyed; adding a
                    // view then would target a dead window.
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    //获取SplashView
                    View splashView = ad.getSplashView();
                    //把SplashView 添加到ViewGroup中
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                    //设置SplashView的交互监听器
                    ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            listAdManager.getAdManager().submitStatus("C", "C", "O");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            listAdManager.getAdManager().submitStatus("X", "C", "O");
                        }

                        // Skipping and running out of time both route onward; clicks and
                        // impressions are only reported.
                        @Override
                        public void onAdSkip() {
                            navigateToNextScreen();
                        }

                        @Override
                        public void onAdTimeOver() {
                            navigateToNextScreen();
                        }
                    });
                }

                @MainThread
                @Override
                public void onTimeout() {
                    Log.e("csjcode onTimeout", "onTimeout");
                    loadSplashAdByType(true);
                }
            }, 1500);

        } catch (Throwable throwable) {
            Log.e("csjcode throwable", "throwable" + throwable.getMessage());
            throwable.printStackTrace();
            loadSplashAdByType(true);
        }

    }


    /**
     * Runs on the UI thread and returns when the activity is paused. Navigation dropped this way
     * is retried on the next onResume, which calls onAdFinished while isPaused is set.
     */
    @UiThread
    protected void enterHome(User user) {
        if (isActivityIsDestroyed() || isActivityIsPause()) {
            return;
        }
        FunctionGuideManager_.getInstance_(this).sync();
        // Any exception in this step is printed and dropped, so routing to the home screen still
        // happens.
        try {
            n.Y(this, PasswordHasher.hash("" + user.getID()), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An internal launch only closes the splash, returning to whatever screen opened it.
        if (isInternalLaunch) {
            finish();
            return;
        }
        if (UserUtil.isNewTabUser()) {
            TabMainActivity_.getIntentBuilder(this).start();
        } else {
            Intent intent = new Intent();
            // A user type of "F" opens MainActivity_; any other type opens TargetMainActivity_.
            intent.setClass(this, "F".equals(user.getType()) ? MainActivity_.class : TargetMainActivity_.class);
            startActivity(intent);
        }
        finish();

    }

    /**
     * When Open_ad_type is "B" or empty and the call is not forced, it shows a ListAdManager ad
     * with a skip countdown. Otherwise it shows a SplashAD in splashContainer with splashDuration
     * as the fetch delay. Passing true always reaches the SplashAD branch and only reuses existing
     * tips.
     */
    private void loadSplashAdByType(boolean forceCsjAd) {
        String userType = SystemSettingManager.getUrlByKey("Open_ad_type");
        if (("B".equals(userType) || TextUtils.isEmpty(userType)) && !forceCsjAd) {
            loadingView.setVisibility(View.VISIBLE);
            // Limits the list ad manager to one ad per load on this screen.
            listAdManager.setLoadAdCountEveryTime(1);
            listAdManager.loadAd(new IDataCallBack() {
                @Override
                public void onError(int i, String s) {
                    // After a failed load the start image stays 2 s longer before routing.
                    splashImage.postDelayed(this::goNext, 2000L);
                }

                private void goNext() {
                    navigateToNextScreen();
                }

                @Override
                public void onSuccess(@Nullable Object object) {
                    View headerView = listAdManager.getView(System.currentTimeMillis());
                    splashContainer.addView(headerView);
                }
            });
            // The countdown starts whether or not the ad has loaded, so the screen always leaves
            // after the full count.
            updateSkipCountdown();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            showGdtSplash(this, splashContainer, getGdtAdId(), new SplashADListener() {
                // A click is reported only after onADExposure has set this flag.
                boolean hasExposed;

                private void goNext() {
                    navigateToNextScreen();
                }

                @Override
                public void onADPresent() {
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void onADTick(long millisUntilFinished) {
                }

                @Override
                public void onADClicked() {
                    if (hasExposed) {
                        listAdManager.getAdManager().submitStatus("C", "T", "O");
                    }
                }

                @Override
                public void onADDismissed() {
                    // Dismissal goes through onAdFinished, so navigation waits for the lifecycle
                    // flag instead of firing at once.
                    onAdFinished();
                }

                @Override
                public void onNoAD(AdError adError) {
                    // With no ad the start image stays 3 s longer, and the failure is reported
                    // with an empty status.
                    splashImage.postDelayed(this::goNext, 3000L);
                    listAdManager.getAdManager().submitStatus("", "T", "O");
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                }

                @Override
                public void onADExposure() {
                    hasExposed = true;
                    listAdManager.getAdManager().submitStatus("X", "T", "O");
                }
            }, splashDuration);
        }
        // Fresh tips are fetched only when this was not a forced fallback; after a fallback the
        // tip text already set is kept.
        showRichTips(!forceCsjAd);

    }

    /**
     * Shows the remaining count and schedules the next tick. When the count has dropped to -1 it
     * navigates instead, which ends the chain of ticks.
     */
    private void updateSkipCountdown() {
        if (skipCountdown == -1) {
            navigateToNextScreen();
            return;
        }
        skipView.setVisibility(View.VISIBLE);
        // A fixed locale keeps the digit formatting the same on every device.
        skipView.setText(String.format(Locale.CHINA, "点击跳过 %d", skipCountdown));
        skipView.postDelayed(countdownRunnable, 1500L);
    }

    /**
     * If settings were never synced, the default image shows and the background load has to drive
     * navigation (needRequest true). Otherwise the cached settings build the start page at once,
     * and the refresh only updates values.
     */
    private void initSystemSettings() {
        if (!isSettingSynced()) {
            showDefaultSplashImage();
            loadSystemSetting(true);
        } else {
            submitPushAndRequest();
            loadSystemSetting(false);
        }
    }

    /**
     * Builds the start page and, for normal launches, submits push parameters and toggles the
     * level request. It can be reached from the settings handler and from both device-user
     * handlers.
     */
    private void submitPushAndRequest() {
        loadStartPage();
        if (!isInternalLaunch) {
            PushManager_.getInstance_(CCXApplication.getInstance()).submitPushPara();
            levelManager.toggleRequest();
        }
    }

    /**
     * Saving HAS_SHOW_PERMISSION means initViews91 skips the dialog on later launches. App and
     * push submission run 500 ms later. The runtime permission request is made at most once per
     * calendar day: a saved PERMISSION_DIALOG_TIME that starts with today's yyyy-MM-dd string goes
     * straight to initSdks.
     */
    private void afterPermissionDialog() {
        CCXUtil.savePara(SplashActivity.this, "HAS_SHOW_PERMISSION", "yes");
        splashImage.postDelayed(() -> {
            submitAppsAndPush();
        }, 500L);
        String permissionTime = CCXUtil.getPara("PERMISSION_DIALOG_TIME", this);
        if (!TextUtils.isEmpty(permissionTime) && permissionTime.startsWith(CCXUtil.getFormatDate("yyyy-MM-dd"))) {
            initSdks();
        } else {
            SystemSettingManager.parseHostGetIPAddress();
            requestPermissions();
        }
    }

    /**
     * With needRequest, it fetches tips. A tip of type "R" sets its image on the icon, tags the
     * icon with the image, and shows its text. Type "" shows fixed text, and anything else or an
     * error falls back to tipsManager.getTip. Without needRequest, the fallback text is used only
     * if the icon is untagged, so a rich tip shown earlier survives.
     */
    private void showRichTips(boolean needRequest) {
        if (needRequest) {
            tipsManager.getRichTips(new IDataCallBack<Tips>() {
                @Override
                public void onSuccess(@Nullable Tips tips) {
                    if (tips != null && "R".equals(tips.Type)) {
                        String image = tips.Image;
                        if (!TextUtils.isEmpty(image)) {
                            ImageView imageView = findViewById(R.id.icon);
                            UserUtil.updateUserIcon(image, "0", imageView);
                            imageView.setTag(R.id.tag_first, image);
                        }
                        tipsText.setText(tips.Des);
                    } else if (tips != null && "".equals(tips.Type)) {
                        tipsText.setText("寸草心");
                    } else {
                        tipsText.setText(tipsManager.getTip());

                    }
                }

                @Override
                public void onError(int i, String s) {
                    tipsText.setText(tipsManager.getTip());
                }
            });
        } else {
            ImageView iconView = findViewById(R.id.icon);
            Object tag = iconView.getTag(R.id.tag_first);
            if (tag == null) {
                tipsText.setText(tipsManager.getTip());
            }
        }
    }

    /**
     * Used when Open_ad_type is "C". An internal launch asks at once for a full-screen ad.
     * Otherwise a tip of type "R" (or any type other than "") asks for an ad above the bottom bar,
     * while type "" or a failed tips fetch asks for full screen. The call 1 s later asks for full
     * screen as well. Because loadCsjSplashAd is one-shot, whichever call comes first sets the
     * layout.
     */
    private void showTipsSplash() {
        loadingView.setVisibility(View.VISIBLE);
        skipView.setVisibility(View.GONE);
        if (isInternalLaunch) {
            findViewById(R.id.bottom).setVisibility(View.GONE);
            loadCsjSplashAd(true);
        } else {
            tipsManager.getRichTips(new IDataCallBack<Tips>() {
                @Override
                public void onSuccess(@Nullable Tips tips) {
                    if (tips != null && "R".equals(tips.Type)) {
                        String image = tips.Image;
                        if (!TextUtils.isEmpty(image)) {
                            ImageView imageView = findViewById(R.id.icon);
                            UserUtil.updateUserIcon(image, "0", imageView);
                        }
                        tipsText.setText(tips.Des);
                        loadCsjSplashAd(false);
                    } else if (tips != null && "".equals(tips.Type)) {
                        loadCsjSplashAd(true);
                    } else {
                        loadCsjSplashAd(false);
                        tipsText.setText(tipsManager.getTip());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    loadCsjSplashAd(true);
                }
            });


            new Handler().postDelayed(() -> showBottomAd(), 1000);
        }
    }

    /**
     * Asks for the full-screen ad variant unless the activity is already gone; this is a no-op if
     * a tips callback already requested an ad.
     */
    private void showBottomAd() {
        if (isActivityIsDestroyed()) {
            return;
        }
        loadCsjSplashAd(true);
    }


    /**
     * Finishes the splash, opens the tab or target main screen marked as coming from the splash,
     * and then starts TRTCMainActivity_ with launch type 1 in a new task on top.
     */
    public void startMainActivity(long beginTime) {
        finish();
        if (UserUtil.isNewTabUser()) {
            TabMainActivity_.getIntentBuilder(this).setFromVideoWhenSplash(true).start();
        } else {
            TargetMainActivity_.createIntentBuilder(this).fromVideoWhenSplash(true).start();
        }
        TRTCMainActivity_.getIntentBuilder(this).setLaunchType(1).flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
    }


    /**
     * The delayed target posted by navigateWithDelay; it forwards the same arguments.
     */
    private void delayedNavigate(boolean isNewUser, String userName, boolean hasSocialGuide) {
        goToNextPage(isNewUser, userName, hasSocialGuide);
    }

    /**
     * Keeps the splash up for at least 3000 ms from startTime unless the device counts as slow.
     * For example, 1200 ms elapsed posts goToNextPage after 1800 ms, while 3500 ms elapsed routes
     * immediately.
     */
    private void navigateWithDelay(boolean isNewUser, String userName, boolean hasSocialGuide) {
        if (isActivityIsDestroyed()) {
            return;
        }
        long fixedTime = System.currentTimeMillis() - startTime;
        if(fixedTime >= 3000L || SlowerDeviceManager.INSTANCE.isSlowerDevice()) {
            goToNextPage(isNewUser, userName, hasSocialGuide);
        } else {
            splashImage.postDelayed(() ->
                    delayedNavigate(isNewUser, userName, hasSocialGuide), 3000L - fixedTime);
        }
    }

    /**
     * A second call or an internal launch only finishes. A user who is not new, or who has a saved
     * LAST_USER or HAS_COME_IN_GUIDE, goes to AppIntroActivity_. Only a new user with neither
     * saved value reaches GuideActivity_, which receives the social-guide flag and needPhone.
     */
    private void goToNextPage(boolean isNewUser, String userName, boolean hasSocialGuide) {
        if (isActivityIsDestroyed()) {
            return;
        }
        if(hasNavigated || isInternalLaunch) {
            finish();
            return;
        }
        hasNavigated = true;
        boolean hasComeInGuide = !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_GUIDE", SplashActivity.this));
        if (!isNewUser || !TextUtils.isEmpty(CCXUtil.getPara("LAST_USER", SplashActivity.this))
                || hasComeInGuide) {
            AppIntroActivity_.intentBuilder(SplashActivity.this).name(resolveUserName(userName)).start();
            finish();
            return;
        }
        GuideActivity_.intentBuilder(SplashActivity.this)
                .setIsNewDevice(isNewUser).type("T").setShowNewGuide(hasSocialGuide)
                .setRegisterName(userName).setNeedPhone(needPhone)
                .start();
        finish();
    }

    /**
     * Which permissions are requested depends on the saved state. Filled user info below Android Q
     * asks for phone state and coarse location. Filled info on Q or later asks for coarse location
     * only. A registered user without filled info asks for phone state. Anyone else skips the
     * request. Granted and denied both continue to initSdks, so startup never depends on the
     * user's answer.
     */
    private void requestPermissions() {
        startTime = System.currentTimeMillis();
        try {
            b permissions = null;
            boolean isFillUserInfo = UserUtil.theUserInfoIsFilled();
            boolean isRegistered = !TextUtils.isEmpty(CCXUtil.getPara("LAST_USER",  SplashActivity.this));
            int osVersion = Build.VERSION.SDK_INT;
            boolean isQAbove = BuildCompat.isAtLeastQ();
            // SDK_INT above P means API 29 or later; the BuildCompat check also covers preview
            // builds that report Q.
            boolean isAQ = osVersion > Build.VERSION_CODES.P || isQAbove;
            if(isFillUserInfo && !isAQ) {
                permissions = b.b(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if(isFillUserInfo) {
                permissions = b.b(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else if(isRegistered) {
                permissions = b.b(Manifest.permission.READ_PHONE_STATE);
            }
            if(permissions == null) {
                initSdks();
                return;
            }
            c.k().e(permissions, new a() {
                @Override
                public void onAllPermissionOk(com.qw.soul.permission.bean.a[] allPermissions) {
                    // The system permission prompt pauses the activity, so the flag is cleared to
                    // keep that pause from counting toward onAdFinished.
                    isPaused = false;
                    initSdks();
                }

                @Override
                public void onPermissionDenied(com.qw.soul.permission.bean.a[] refusedPermissions) {
                    isPaused = false;
                    initSdks();
                }
            });
            // The date is saved after the request is issued; this is what limits the request to
            // once a day in afterPermissionDialog.
            CCXUtil.savePara(this, "PERMISSION_DIALOG_TIME", CCXUtil.getFormatDate("yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
            initSdks();
        }

    }

    /**
     * Connects HMSAgent and asks for a push token only on EMUI, ignoring the results. Catching
     * Throwable also stops linkage errors from these calls from crashing startup.
     */
    private void connectHuaweiPush() {
        try {
            if(OSUtil.isEMUI()) {
                HMSAgent.connect(SplashActivity.this, code -> HMSAgent.Push.getToken(rst -> {
                }));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showGdtSplash(Activity activity, ViewGroup splashContainer, String posId, SplashADListener listener, int fetchDelay) {
        new SplashAD(activity, posId, listener, fetchDelay).fetchAndShowIn(splashContainer);
        // INVISIBLE hides the skip label but keeps its layout space, so the ad area does not
        // shift.
        skipView.setVisibility(View.INVISIBLE);
    }

    private String getGdtAdId() {
        // A server-provided Open_ad_id takes precedence over the built-in position id.
        String adId = SystemSettingManager.getUrlByKey("Open_ad_id");
        if(!TextUtils.isEmpty(adId)) {
            return adId;
        }
        return "YOUR_GDT_SPLASH_POS_ID";
    }

    // 解析开屏页展示时长
    private int resolveSplashDuration(String splashImageUrl, int defaultDuration) {
        // An empty URL gives 3000 ms. An image shown fewer than 3 times uses the configured
        // Duration, or 3000 ms if that is 0, and later showings drop to 3000 ms. For example, with
        // Duration 5000, show counts 0 to 2 give 5000 ms and count 3 gives 3000 ms.
        if(TextUtils.isEmpty(splashImageUrl)) {
            return 3000;
        }
        int shownCount = getShownCount(splashImageUrl);
        if(shownCount < 3) {
            return defaultDuration == 0 ? 3000 : defaultDuration;
        } else {
            return 3000;
        }
    }

    /**
     * An empty name falls back to LAST_USER, but only when the last user was not a device user,
     * and then to HAS_REGISTER_NAME. It may still return empty or null.
     */
    private String resolveUserName(String userName) {
        //返回用户名
        if(TextUtils.isEmpty(userName)) {
            String lastUser = CCXUtil.getPara("LAST_USER", SplashActivity.this);
            if (!TextUtils.isEmpty(lastUser) &&
                    TextUtils.isEmpty(
                            CCXUtil.getPara(
                                    "LAST_USER_IS_DEVICE_USER",
                                    SplashActivity.this))) {

                userName = lastUser;
            }
        }
        if(TextUtils.isEmpty(userName)) {
            userName = CCXUtil.getPara("HAS_REGISTER_NAME", SplashActivity.this);
        }
        return userName;
    }

    private int getShownCount(String splashImageUrl) {
        // The show count is stored under the String hashCode of the image URL, the same key that
        // loadStartPage increments.
        String shownCountString = CCXUtil.getPara(String.valueOf(splashImageUrl.hashCode()), this);
        if(TextUtils.isEmpty(shownCountString)) {
            return 0;
        } else {
            return Integer.valueOf(shownCountString);
        }
    }

    /**
     * It compares the screen's width-to-height ratio with five fixed ad sizes and returns the
     * closest one. For example, a 1080x2340 screen gives 0.4615; the candidates 0.5625, 0.667,
     * 0.75, 0.837 and 1.695 leave 1080x1920 closest. Losing a 100 dp bar at 3x density gives
     * 1080/2040 = 0.529, which still picks 1080x1920.
     */
    private Point pickSplashSize(boolean fullScreenAd) {
        //根据屏幕宽高比选取最接近的广告尺寸
        int screenWidth = CCXUtil.getScreenWidth(SplashActivity.this);
        int height = CCXUtil.getScreenHeightContain(SplashActivity.this);
        height = fullScreenAd ? height : height - CCXUtil.dip2px(SplashActivity.this, 100);

        float screenRatio = screenWidth * 1f / height;  //设备屏幕宽高比
        //[1080,1920], [1242, 1863], [1200, 1600], [1280, 1530], [1280, 755]
        String[] strings = new String[]{"1080 1920", "1242 1863", "1200 1600", "1280 1530", "1280 755"};
        // -1 marks that no candidate has been scored yet, so the first size is always taken before
        // comparing; on a tie the earlier size wins.
        float minOffset = -1;
        Point pickedPoint = new Point();
        pickedPoint.x = 1080;
        pickedPoint.y = 1920;
        for (String string : strings) {
            String[] split = string.split(" ");
            float offset = Math.abs(screenRatio - Float.valueOf(split[0]) / Float.valueOf(split[1]));
            if (minOffset == -1 || minOffset > offset) {
                minOffset = offset;
                pickedPoint = new Point();
                pickedPoint.set(Integer.valueOf(split[0]), Integer.valueOf(split[1]));
            }
        }
        return pickedPoint;
    }

    private boolean isSettingSynced() {
        return SystemSettingManager.isSync();
    }

    private void loadStartPage() {
        JSONObject jsonObject = SystemSettingManager.getStartPage();
        // Reset on every call, so a second pass recomputes it instead of keeping a previous value
        // such as the 10 ms shortcut.
        splashDuration = 3000;
        String splashImageUrl = "";
        if(jsonObject != null) {
            splashImageUrl = jsonObject.optString("URL");
            splashDuration = resolveSplashDuration(splashImageUrl, jsonObject.optInt("Duration"));
        }

        //生日图片
        User currentUser = UserUtil.getCurrentUser();
        // When the current user's birthday is today, the birthday image shows for splashDuration
        // and then routes, with no ad or tip logic.
        if(currentUser != null) {
            Lunar lunar = new Lunar(System.currentTimeMillis());
            if(lunar.isToday(currentUser.getBirthday())) {
                splashImage.setImageResource(R.drawable.birthday_open);
                splashImage.postDelayed(navigateRunnable, splashDuration);
                return;
            }
        }

        boolean hasUrl = !TextUtils.isEmpty(splashImageUrl);
        boolean success = splashImage.isExist(splashImageUrl);
        // Only an image that splashImage already reports as existing is shown and counted. A URL
        // whose image does not exist yet shows the default image and is fetched with no target
        // view, for a later launch.
        if (hasUrl && success) {
                splashImage.setTag(splashImageUrl);
            splashImage.loadImage(splashImageUrl);
            CCXUtil.savePara(SplashActivity.this,
                    String.valueOf(splashImageUrl.hashCode()), String.valueOf(getShownCount(splashImageUrl) + 1));
        } else if(hasUrl){
            showDefaultSplashImage();
            NetworkImageView.getCurrentLoader().onlyDownloadImage(splashImageUrl, null);
        } else {
            showDefaultSplashImage();
        }
        String splashAdUrl = SystemSettingManager.getUrlByKey("Open_ad");
        //不满足展示广告的条件时, 展示开屏图后跳转
        if(levelManager.hasNoDDZAdPrivilege() || checkDeepNightTips(success) || TextUtils.isEmpty(splashAdUrl) || UserUtil.getCurrentUser() == null || !CCXUtil.isNetworkAvailable(SplashActivity.this)) {
            long fixedTime = System.currentTimeMillis() - startTime;
            if(fixedTime > splashDuration) {
                splashDuration = 10;
            }
            splashImage.postDelayed(navigateRunnable, splashDuration);
            showRichTips(false);
            return;
        }

        initAd();
    }

    private void initAd() {
        // Type "C" shows tips with the TTAdNative ad; any other value goes through
        // loadSplashAdByType without forcing.
        if ("C".equals(SystemSettingManager.getUrlByKey("Open_ad_type"))) {
            showTipsSplash();
        } else {
            loadSplashAdByType(false);
        }
    }

    /**
     * Between 00:00 and 05:00, with the start image loaded, a yyyyMMdd_n counter in preferences is
     * reset for a new day and incremented. It returns true for the first three such launches of
     * the day: _0 becomes _1, _1 becomes _2, _2 becomes _3, and at _3 it returns false. In that
     * window without an image, the counter is reset to _0.
     */
    private boolean checkDeepNightTips(boolean success) {
        boolean isCurrentDeepNight = CCXUtil.between(CCXUtil.getFormatDate("HH:mm"), "00:00", "05:00");//时间是否在00:00到05:00之间
        String todayFormat = CCXUtil.getFormatDate("yyyyMMdd");
        if(success && isCurrentDeepNight) {
            String date_num = CCXUtil.getPara("DISPLAY_DEEP_NIGHT_TIPS_DATE_AND_NUM", this);
            if(!date_num.startsWith(todayFormat)) {
                date_num = todayFormat + "_0";
            }
            int num = TextUtils.isEmpty(date_num) ? 0 :Integer.valueOf(date_num.split("_")[1]);
            if(date_num.startsWith(todayFormat) && num > 2) {
                return false;
            }
            CCXUtil.savePara(this, "DISPLAY_DEEP_NIGHT_TIPS_DATE_AND_NUM", todayFormat + "_" + (num + 1));
            return true;
        } else if(isCurrentDeepNight){
            CCXUtil.savePara(this, "DISPLAY_DEEP_NIGHT_TIPS_DATE_AND_NUM", todayFormat + "_0");
        }
        return false;
    }

    @Override
    protected void initViews() {
        // Registers for GeneralEvent posts handled by onEvent.
        eventBus.register(this);
    }

    private void initAppData() {
        // The error handler is set before initSystemSettings, which may start the first request.
        userMethod.setRestErrorHandler(restErrorHandler);
        initSystemSettings();
        //清理本地文章图片
        CacheUtil.toggleRemoveLocalArticleImage(this);
        if (isInternalLaunch) {
            return;
        }
        KeywordFilterManager_.getInstance_(this).toggleSyncKey(false);
    }

    /**
     * If the launch came from the HW push flag, the flag is cleared and the screen closes. The
     * permission dialog shows only when neither HAS_COME_IN_GUIDE nor HAS_SHOW_PERMISSION is saved
     * and the channel is not a "tt" channel other than "tt7…". For example, "tt12" skips the
     * dialog, while "tt70" shows it.
     */
    @AfterViews
    protected void initViews91() {
        if(Constants.isComeInAppFromHWPush) {
            Constants.isComeInAppFromHWPush = false;
            finish();
            return;
        }
        boolean hasComeInGuide = !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_GUIDE", SplashActivity.this));
        boolean hasShowPermission = !TextUtils.isEmpty(CCXUtil.getPara("HAS_SHOW_PERMISSION", this));
        String channel = CCXUtil.getChannel(this).toLowerCase();
        showDefaultSplashImage();
        if(hasComeInGuide || hasShowPermission || (channel.startsWith("tt") && !channel.startsWith("tt7"))) {
            afterPermissionDialog();
            return;
        }
        permissionDialog = new PermissionDialog(this, v -> onPermissionDialogConfirm(v));
        permissionDialog.show();
    }

    private void onPermissionDialogConfirm(View view) {
        afterPermissionDialog();
    }

    @Background
    void loadSystemSetting(boolean needRequest) {
        if (isInternalLaunch) {
            return;
        }
        Constants.isEmulator = CCXUtil.isDeepEmulator(this);
        if(!CCXUtil.isNetworkAvailable(this)) {
            if(needRequest) {
                navigateWithDelay(false, "", false);
            }
            return;
        }
        userMethod.setRootUrl(SystemSettingManager.getSystemSettingUrl());
        RomUtils.RomBean rom = RomUtils.getRom();
        Response<Map<String, String>> response = userMethod.getSystemSetting(CCXUtil.getChannel(this),
                CCXUtil.getVersionCode(this),
                UserUtil.getCurrentUserID(), CCXUtil.getDeviceId(this),
                rom.getRomVersion(),
                rom.getRomName());
        // The response, which may be null, is passed to a UI-thread handler that decides what
        // happens next.
        handleSystemSettingResponse(response, needRequest);
    }

    /**
     * Posted 500 ms after the permission step; the push check runs on a background thread.
     */
    private void submitAppsAndPush() {
        AppManager_.getInstance_(app).toggleSubmitApps();
        verifyPushStarted();
    }

    @Background
    protected void verifyPushStarted() {
        PushManager.verifyPushIsStart();
    }

    /**
     * Routes at once, the same as skipping the ad.
     */
    public void skip(View view) {
        navigateToNextScreen();
    }


    /**
     * A logged-in user goes to enterHome. Without one, navigateWithDelay runs with isNewUser
     * false, which always leads to AppIntroActivity_.
     */
    protected void navigateToNextScreen() {
        if (isActivityIsDestroyed()) {
            return;
        }
        User user = UserUtil.getCurrentUser();
        if (user != null) {
            enterHome(user);
        } else {
            navigateWithDelay(false, "", false);
        }
    }

    /**
     * Posts EVENT_COMPLETE_REQUEST_SYSTEM_SETTING with a Boolean success flag in Message.obj. On
     * an empty or missing result it routes only when needRequest is set. On success it stores the
     * settings and refreshes tips. A device without LAST_USER or HAS_COME_IN_GUIDE then checks for
     * a device user; one without LAST_USER but with HAS_COME_IN_GUIDE builds the start page when
     * needRequest is set.
     */
    @UiThread
    void handleSystemSettingResponse(Response<Map<String, String>> booleanResponse,
                                     boolean needRequest) {

        CCXEvent.GeneralEvent settingEvent =
                CCXEvent.GeneralEvent.EVENT_COMPLETE_REQUEST_SYSTEM_SETTING;
        Message message = Message.obtain();
        if (booleanResponse == null || booleanResponse.getData() == null ||
                booleanResponse.getData().size() == 0) {
            message.obj = false;
            settingEvent.setMessage(message);
            eventBus.post(settingEvent);

            if (needRequest) {
                navigateWithDelay(false, "", false);
            }
        } else {
            message.obj = true;
            settingEvent.setMessage(message);
            eventBus.post(settingEvent);

            SystemSettingManager.updateSystemSetting(booleanResponse.getData());
            tipsManager.updateTip();
            boolean hasLoginUser = !TextUtils.isEmpty(CCXUtil.getPara("LAST_USER",SplashActivity.this));
            boolean hasComeInApp = !TextUtils.isEmpty(CCXUtil.getPara("HAS_COME_IN_GUIDE",SplashActivity.this));
            if (!hasLoginUser && !hasComeInApp) {
                requestDeviceUser();
            } else if (!hasLoginUser && needRequest) {
                submitPushAndRequest();
            }
        }
    }

    /**
     * Only the Huawei push event has an effect: it closes the splash.
     */
    public void onEvent(final CCXEvent.GeneralEvent e) {
        switch (e) {
            case EVENT_HAS_COME_IN_APP_FROM_HUAWEI_PUSH: {
                finish();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Background
    public void requestDeviceUser() {
        try {
            // Switches the shared REST client to the device-user URL, which can differ from the
            // settings URL.
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_device_user"));
            Response<Map<String, Object>> response = userMethod.checkDeviceUser(
                    CCXUtil.getDeviceId(CCXApplication.getInstance()),
                    "T", CCXUtil.getImei(this), DeviceUserBean.getMacAddress(this),
                    DeviceUserBean.getAndroidId(this));
            handleDeviceUserResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            handleDeviceUserResponse(null);
        }
    }

    /**
     * Passed to GuideActivity_; handleLoginResponse replaces it only with a Need_phone value of
     * "X".
     */
    private String needPhone = "";

    /**
     * A null response routes directly on slow devices and otherwise falls back to the start page.
     * A real response waits until splashDuration has elapsed since startTime. For example, with
     * 3000 ms and 1000 ms elapsed, it is handled 2000 ms later.
     */
    @UiThread
    void handleDeviceUserResponse(Response<Map<String, Object>> response) {
        if(response ==  null) {
            if(SlowerDeviceManager.INSTANCE.isSlowerDevice()) {
                goToNextPage(false, "", false);
            } else {
                submitPushAndRequest();
            }
            return;
        }
        long fixedTime = System.currentTimeMillis() - startTime;
        if(fixedTime > splashDuration || SlowerDeviceManager.INSTANCE.isSlowerDevice()) {
            handleLoginResponse(response);
        } else {
            splashImage.postDelayed(() -> handleResponseDelayed(response), splashDuration - fixedTime);
        }
    }

    private void handleResponseDelayed(Response<Map<String, Object>> response) {
        handleLoginResponse(response);
    }

    /**
     * With Code 220 and Social_guide "X", the user is treated as new and shown the social guide.
     * With Code 220 and an empty Name, the user is treated as new. Every other case is treated as
     * an existing user. navigateWithDelay then applies its own 3000 ms floor from startTime.
     */
    private void handleLoginResponse(Response<Map<String, Object>> response) {
        submitPushAndRequest();
        String userName;
        if (response != null) {
            userName = response.Name;
        } else {
            userName = "";
        }

        if (response != null && response.Code == 220 && response.Data != null
                && ((Map<String, Object>) response.Data).containsKey("Need_phone")) {
            if (response.getData().get("Need_phone") != null && "X".equals(response.getData().get("Need_phone").toString())) {
                needPhone = response.getData().get("Need_phone").toString();
            }
        }
        if (response != null && response.Code == 220) {
            if (response.Data != null && ((Map<String, Object>) response.Data).containsKey("Social_guide") && response.getData().get("Social_guide") != null
                    && "X".equals(response.getData().get("Social_guide").toString())) {
                navigateWithDelay(true, userName, true);
            } else {
                if (response != null && response.Code == 220 && TextUtils.isEmpty(response.Name)) {
                    navigateWithDelay(true, userName, false);
                } else {
                    navigateWithDelay(false, userName, false);
                }
            }
        } else {
            if (response != null && response.Code == 220 && TextUtils.isEmpty(response.Name)) {
                navigateWithDelay(true, userName, false);
            } else {
                navigateWithDelay(false, userName, false);
            }
        }
    }

    /**
     * Resets the timer that SlowerDeviceManager uses, so the next launch measures from scratch.
     */
    @Override
    protected void onDestroy() {
        //重置开始时间
        SlowerDeviceManager.INSTANCE.resetStartTime();
        super.onDestroy();
    }

    /**
     * Used here to unregister this activity from eventBus; the receiver argument is not used.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        eventBus.unregister(this);
    }


    private void showDefaultSplashImage() {
        splashImage.setImageResource(R.drawable.v2_splash_day);
    }

    /**
     * Privacy grants and SDK setup come first, because levelManager and listAdManager, created
     * here, are used by every later step. If a Wi-Fi proxy is detected, a dialog that cannot be
     * dismissed holds startup until confirmed; otherwise the app data starts loading. preVerify
     * runs in both cases.
     */
    void initSdks() {
        MobSDK.submitPolicyGrantResult(true, null);
        SDKManager.INSTANCE.initOtherRiskSDK();
        SDKInitializer.setAgreePrivacy(CCXApplication.getInstance(), true);
        try {
            UMConfigure.init(CCXApplication.getInstance(), 1, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        levelManager = LevelManager_.getInstance_(CCXApplication.getInstance());
        UserUtil.updateUserFavicon();
        RequestManager.getInstance();
        BaseActivity.appMsgManager.clear();
        listAdManager = new ListAdManager(this, "splash");
        connectHuaweiPush();
        Window window = getWindow();
        //全透明实现
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
        CCXUtil.initTotalRam(this);
        MacAddress.initWifiMacAddress();
        //设置开始时间, 如果还没有设置开始的时间
        if(startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        if (CCXUtil.isWifiProxy()) {
            showDefaultSplashImage();
            new CCXDialog(SplashActivity.this, v -> onProxyDialogConfirm(v),
                    R.drawable.icon_text_known,
                    "您当前的网络存在不安全的风险，暂时无法连接，您也可以尝试使用手机4G流量使用寸草心哦！", true)
                    .setSupportBackKey(false).setSupportBackKey(false)
                    .setCanceledOnTouchOutside_(false)
                    .show();
        } else {
            initAppData();
        }
        secVerifyManager.preVerify();
    }

    /**
     * Sends an "N" crash log for the proxy case. Without synced settings the app cannot continue
     * and closes; otherwise startup resumes.
     */
    private void onProxyDialogConfirm(View view) {
        ClientLogManager instance_ = ClientLogManager_.getInstance_(this);
        instance_.toServer(this, true, instance_.getBaseCrashLog(this, "N", "代理网络"));
        if(!SystemSettingManager.isSync()) {
            finish();
        } else {
            initAppData();
        }
    }

    /**
     * Ignored once destroyed, so a tick pending after finish does not route.
     */
    private void onCountdownTick() {
        if (isActivityIsDestroyed()) {
            return;
        }
        skipCountdown--;

        updateSkipCountdown();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back, home and menu keys are consumed, so the user cannot leave the splash by key.
        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first call only sets isPaused; navigation happens when the flag is already set. For
     * example, an ad dismissed after a resume routes immediately, while one dismissed before any
     * resume waits for the next onResume.
     */
    private void onAdFinished() {
        if (isPaused) {
            navigateToNextScreen();
        }
        isPaused = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also stops the skip countdown, since its runnable is removed here.
        isPaused = true;
        skipView.removeCallbacks(countdownRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 权限对话框显示中时不处理
        if(permissionDialog != null && permissionDialog.isShowing()) {
            return;
        }
        // Each later resume with the flag set goes through onAdFinished, which then routes; this
        // also retries navigation that enterHome dropped while paused.
        if (isPaused) {
            onAdFinished();
        }
        isPaused = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        //提交用户日志
        UserLogManager_.getInstance_(CCXApplication.getInstance()).toggleSubmit(true);
    }


}
