/*
 * Runs the app's home screen, which has a banner carousel above a grid of function cells. After
 * views are bound, it either reuses a grid height saved in preferences or waits for layout to
 * measure one. It then runs a chain of per-user startup requests and fetches the banner list on a
 * worker thread. The banner result is handed to UI-thread methods that build one view per
 * supported banner type and then choose at most one startup dialog. Auto-scrolling is a loop: a
 * Runnable sends a message to a Handler, the Handler calls advanceBanner, and advanceBanner
 * reposts the Runnable; touches, pause and resume stop and restart that loop. Event-bus events and
 * each resume refresh title-bar badges and may append a rank banner to the carousel.
 */
package com.prinomex.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.os.BuildCompat;

import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bumptech.glide.Glide;
import com.prinomex.CCXApplication;
import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.BannerNewsResult;
import com.prinomex.bean.NewBannerResponse;
import com.prinomex.bean.Response;
import com.prinomex.bean.ToolItem;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ClientLogManager_;
import com.prinomex.manager.ExitAppManager;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.HWTokenManager;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.NeedAlbumSortManager_;
import com.prinomex.manager.NewUserManager;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.QuitAppActionManager;
import com.prinomex.manager.ReadTimeManager_;
import com.prinomex.manager.SecVerifyManager;
import com.prinomex.manager.SignManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.UserLogManager_;
import com.prinomex.manager.VersionManager;
import com.prinomex.manager.VersionManager_;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.service.CCXService_;
import com.prinomex.system.HomeKeyEventBroadCastReceiver;
import com.prinomex.system.LocationManager2;
import com.prinomex.ui.adapter.TargetFunctionAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.ui.custom.NewUserTipsDialog;
import com.prinomex.ui.custom.NewUserWelcomeDialog;
import com.prinomex.ui.custom.PassFriendFillInfoDialog;
import com.prinomex.ui.custom.ViewPagerWithDot;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.MIUIUtils;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.ShiftyTextView;
import com.mob.secverify.datatype.VerifyResult;
import com.qw.soul.permission.bean.b;
import com.qw.soul.permission.c;
import com.qw.soul.permission.callbcak.a;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_target_main)
public class TargetMainActivity extends BaseActivity implements OnGetGeoCoderResultListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Any non-empty value makes requestRankBannerIfNeeded skip its request. onResume sets it back
     * to null after that check, so a value set before returning to this screen suppresses the
     * request for one resume only.
     */
    public static String pendingSource;

    /**
     * The body is empty, so calling this has no effect.
     */
    public void clickMap(View view) {
    }

    @ViewById
    GridView gridView;

    @RestService
    UserMethod userService;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Combined with isFirstLogin, this gates the two first-login branches at the top of
     * showStartupDialogs.
     */
    @Extra
    boolean fromLogin;
    /**
     * When true, a freshly measured grid height is not persisted, so the next launch measures it
     * again.
     */
    @Extra
    boolean isHeightFixed;
    /**
     * Set in onDestroy before super runs. advanceBanner, addBannerItems and BannerScrollTask check
     * it, so late background results and queued scroll ticks do nothing once it is set.
     */
    private boolean isDestroyed = false;

    /**
     * Delay in milliseconds between automatic banner steps. fetchBannerList replaces it with the
     * server's Duration, and the first onResume uses a fixed 3000 instead.
     */
    private int bannerInterval = 3000;

    /**
     * Both objects are created in setupPage and are shared by the touch, pause, resume and
     * rank-banner code to start or cancel the same scroll task.
     */
    private BannerHandler bannerHandler;
    private BannerScrollTask autoScrollTask;

    private HomeKeyEventBroadCastReceiver homeKeyReceiver;

    /**
     * True only when no LAST_USER preference existed before initUserServices overwrote it.
     * showStartupDialogs and requestDeviceImei read it, and both run after initUserServices.
     */
    private boolean isFirstLogin;

    @Bean
    LevelManager levelManager;

    @Bean
    HWTokenManager hwTokenManager;

    @Bean
    NewsSettingManager newsSettingManager;

    @Bean
    SecVerifyManager secVerifyManager;

    @Bean
    QuitAppActionManager quitAppActionManager;

    @Bean
    NewUserManager newUserManager;

    /**
     * Stays null until initGrid runs, which can happen inside a posted runnable after layout. That
     * is why onResume and updateNewsMessagePoint check it for null.
     */
    private TargetFunctionAdapter gridAdapter;

    @ViewById
    ViewPagerWithDot bannerPager;

    @ViewById
    LinearLayout bannerContainer;

    @ViewById
    View headerView;

    /**
     * Inflated once and reused. Whether it has a parent tells showRankBanner if it is already a
     * page of the pager.
     */
    private View rankBannerView;

    /**
     * Undoes both registrations made in initViews.
     */
    @Override
    protected void onPreDestroy() {
        unregisterReceiver(homeKeyReceiver);
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        // The receiver listens for the close-system-dialogs broadcast. Its registration is paired
        // with the unregisterReceiver call in onPreDestroy.
        homeKeyReceiver = new HomeKeyEventBroadCastReceiver();

        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

        eventBus.register(this);
    }

    /**
     * Runs on a background thread. The error handler and the root URL (taken from the
     * Get_banner_list setting) are set on the shared REST client before every request.
     */
    @Background
    void fetchBannerList() {
        userService.setRestErrorHandler(restErrorHandler);
        userService.setRootUrl(SystemSettingManager.getUrlByKey("Get_banner_list"));
        Response<BannerNewsResult> response = userService.getBannerNews(UserUtil.getCurrentUserID(),
                CCXUtil.getVersionCode(this));

        // Only a non-null response with a non-empty list counts as banner data. In every other
        // case the dialogs get null, which rules out the new-user tips dialog and the channel
        // dialog.
        if (response != null && response.getData() != null && response.getData().List != null && !response.getData().List.isEmpty()) {
            List<BannerNews> news = response.getData().List;
            // The interval is replaced before the views are added, so the next scheduled step
            // already uses the server's duration.
            bannerInterval = response.getData().Duration;
            addBannerItems(news);

            // addBannerItems and this call are both posted to the UI thread in this order, so the
            // banners exist before any dialog is chosen.
            showStartupDialogs(response.getData());
        } else {
            showStartupDialogs(null);
        }
    }

    @UiThread
    public void showStartupDialogs(BannerNewsResult result) {
        // The request may finish after the activity has been destroyed; in that case nothing is
        // shown.
        if (isActivityIsDestroyed()) {
            return;
        }

        Dialog dialog = null;
        // A first login that arrives from the login screen, with a successful pre-verification,
        // offers phone binding and returns here. Because dialog stays null and the method returns,
        // no dismiss listener is attached and startAutoScroll is not called on this path.
        if (isFirstLogin && fromLogin && SecVerifyManager.preVerifySucceeded) {
                new CCXDialog(this, v -> {
                    verifyPhoneBind(v);
                }, null, "\u662f\u5426\u4e00\u952e\u7ed1\u5b9a\u60a8\u5f53\u524d\u7684\u624b\u673a\u53f7\uff1f\n\n\u4e00\u952e\u7ed1\u5b9a\u540e\u60a8\u5c06\u53ef\u4ee5\u968f\u610f\u53d1\u8868\u8bc4\u8bba\u4ee5\u53ca\u548c\u5fc3\u53cb\u79c1\u4fe1\u54e6\uff01", false).show();

                ClientLogManager_.getInstance_(this).addLogToServer(new StringBuffer("miaoYan"), this, "D", true);

                MobclickAgent.onEvent(this, "event_show_verify_dialog");
                return;

        } else if(isFirstLogin && fromLogin &&  CCXUtil.isNetworkAvailable(this)) {
            newUserManager.getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                @Override
                public void onSuccess(WelcomeItem welcomeItem) {
                    if (welcomeItem != null) {
                        NewUserWelcomeDialog dialog2 = new NewUserWelcomeDialog(TargetMainActivity.this, welcomeItem);
                        dialog2.show();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
            return;
        }

        if (result != null) {
            // A non-empty New_beat marks a new user, and the score is passed to the tips dialog.
            boolean newUser = !TextUtils.isEmpty(result.New_beat);
            String score = result.New_beat_score;
            if (newUser && CCXUtil.isNetworkAvailable(this)) {
                NewUserTipsDialog dialog1 = new NewUserTipsDialog(this, score);
                dialog1.show();

                ClientLogManager_.getInstance_(this).addLogToServer(new StringBuffer("recommNewRank"), this, "D", true);

                return;
            }
        }

        // The flags below feed an else-if chain, so only the first matching dialog is shown.
        VersionManager versionManager = VersionManager_.getInstance_(this);
        boolean needUpdate = versionManager.hasNewVersion();
        boolean needNotShowToday = !versionManager.isNeedShowToday(this);
        boolean fillInfoOnceForShow = isFillInfoDialogShownToday();
        boolean userInfoIsFilled = UserUtil.theUserInfoIsFilled();
        String hasComeInWelcome = CCXUtil.getPara("HAS_COME_IN_WELCOME", this);
        String welcomeTime = CCXUtil.getPara("HAS_COME_IN_WELCOME_TIME", this);
        // A forced update needs both a non-empty Upgrade_alert setting and a newer version.
        boolean forceUpdate = !TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Upgrade_alert")) && needUpdate;
        // Both halves of the disjunction require that the dialog was not shown today, and
        // needUpdate or not needUpdate is always true. The expression therefore reduces to: user
        // info not filled and fill-info dialog not yet shown today.
        boolean shouldShowFillInfo = !userInfoIsFilled && ((needUpdate && !fillInfoOnceForShow) || (!needUpdate && !fillInfoOnceForShow));
        if (forceUpdate) {
            dialog = versionManager.showDialog(this);
        } else if (needUpdate && !needNotShowToday) {
            // The optional update dialog is chosen only when a new version exists and the version
            // manager says it may be shown today.
            dialog = versionManager.valiate(false, this);
        } else if (shouldShowFillInfo) {
            dialog = new ImageAndTextDialog(this,
                    v -> openMyInfo(v),
                    null,
                    "\u7ef4\u62a4\u4e86\u4e2a\u4eba\u4fe1\u606f\u540e\uff0c\u60a8\u624d\u53ef\u4ee5\u4e0d\u53d7\u9650\u7684\u53d1\u8bc4\u8bba\u3001\u8d60\u82b1\u3001\u804a\u5929\u4ea4\u53cb\u54e6\uff01\u8d76\u5feb\u4e3a\u81ea\u5df1\u8d77\u4e2a\u72ec\u7279\u7684\u7f51\u540d\u5427\uff01",
                    String.valueOf(R.drawable.tips_fill_user_top),
                    false,
                    R.drawable.icon_text_fill);
            dialog.show();

            // Stores today's date; isFillInfoDialogShownToday compares it as a yyyy-MM-dd string,
            // so the dialog can appear again once the date changes.
            CCXUtil.savePara(this, "FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
        } else if (!userInfoIsFilled && !isWelcomeDialogShownToday() && !TextUtils.isEmpty(hasComeInWelcome) && !TextUtils.isEmpty(welcomeTime)
                // only within 12 hours after entering the welcome page
                && (System.currentTimeMillis() - Long.valueOf(welcomeTime) <= 43200000L)) {
            // welcomeTime is parsed as an epoch-millisecond value. If it is 1000 and the clock
            // reads 43201000, the difference is exactly 43200000 and the dialog qualifies; one
            // millisecond later it does not.
            dialog = new PassFriendFillInfoDialog(this);
            dialog.show();

            CCXUtil.savePara(this, "FILL_WELCOME_DIALOG_IS_SHOW_TODAY", CCXUtil.getFormatDate("yyyy-MM-dd"));
        } else if (result != null && result.allowChannelDialog()) {
            dialog = new ImageAndTextDialog(this, v -> {
                openXyqChannel(result, v);
            }, null, result.Pop_desc, result.Pop_img, false, R.drawable.icon_text_to_see_see, R.drawable.icon_text_no);
            dialog.show();
        }

        // When a dialog was shown, startAutoScroll waits until it is dismissed; when none was
        // chosen, it runs now.
        if (dialog != null) {
            dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(dialogInterface));
        } else {
            startAutoScroll();
        }

    }

    private void onDialogDismissed(DialogInterface dialogInterface) {
        startAutoScroll();
    }

    /**
     * Pop_channel is used both as the channel and as the screen title.
     */
    private void openXyqChannel(BannerNewsResult result, View v) {
        XYQListActivity_.intent(this)
                .channel(result.Pop_channel)
                .title(result.Pop_channel)
                .start();
    }

    /**
     * A null result and any error code other than -1 both show the bind-error tips with code 999.
     * Error -1 returns silently, and a non-null result is posted for binding.
     */
    private void verifyPhoneBind(View v) {
        secVerifyManager.verify(this, new IDataCallBack<VerifyResult>() {
            @Override
            public void onSuccess(@Nullable VerifyResult verifyResult) {
                if (verifyResult == null) {
                    secVerifyManager.showBindPhoneErrorTips(TargetMainActivity.this, 999);
                    return;
                }
                secVerifyManager.postBindPhone(TargetMainActivity.this, verifyResult);
            }

            @Override
            public void onError(int i, String s) {
                if (i == -1) {
                    return;
                }
                secVerifyManager.showBindPhoneErrorTips(TargetMainActivity.this, 999);
            }
        });
    }

    private void openMyInfo(View v) {
        MyInfoActivity_.intent(this)
                .start();
    }

    /**
     * Uses the same icon choice that setupPage applies to the third title-bar button when the page
     * opens.
     */
    private void updateMineRedPoint() {
        boolean hasPoint = levelManager.hasMineRedPoint();
        int redId = hasPoint ? R.drawable.icon_action_my_has_point : R.drawable.icon_action_my_no_point;
        setTitleBarImageBtnRes(R.id.btn3, redId);
    }

    /**
     * Builds a full-width, center-cropped image. The banner object is stored under tag_first,
     * which onClick reads back for ImageViews.
     */
    private ImageView createBannerImage(BannerNews news) {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(this).load(news.Image)
                .into(imageView);

        imageView.setTag(R.id.tag_first, news);
        return imageView;
    }

    @UiThread
    void updateNoticeIcon() {
        // The preference key is the user ID followed by a fixed suffix, so each user has a
        // separate flag. Any non-empty value counts as a new notice, and with no user the plain
        // icon is used.
        String val = UserUtil.getCurrentUser() != null ? CCXUtil.getPara(UserUtil.getCurrentUserID() + "HAVE_A_NEW_NOTICE", this) : "";
        boolean hasNewNotice = !TextUtils.isEmpty(val);
        int id = hasNewNotice ? R.drawable.v2_action_new_news_notice : R.drawable.v2_action_news_notice;
        setTitleBarImageBtnRes(R.id.btn2, id);
    }


    /**
     * Toggles GIF playback of the grid adapter's newUserIcon, so gridAdapter must already exist.
     */
    private void playBannerGif() {
        newUserManager.togglePlayGif(gridAdapter.newUserIcon);
    }

    /**
     * Called from BannerHandler on each tick. With one page, or after destroy, it returns without
     * reposting, which ends the loop until something posts the task again.
     */
    void advanceBanner() {
        if (isDestroyed || bannerPager.getCount() == 1) {
            bannerHandler.removeCallbacks(null);
            return;
        }
        int index = bannerPager.getCurrentIndex() + 1;
        // Wraps around to the start. With 4 pages and the current index at 3, index becomes 4,
        // which equals the count, so it is set to 0.
        if (index == bannerPager.getCount()) index = 0;

        bannerPager.setCurrentItem(index);
        // Removing any pending task before posting keeps at most one scroll task queued.
        bannerHandler.removeCallbacks(autoScrollTask);
        bannerHandler.postDelayed(autoScrollTask, bannerInterval);
    }

    @AfterViews
    public void setupPage() {
        // With no current user the page closes before any of its state is built.
        if (UserUtil.getCurrentUser() == null) {
            finish();
            return;
        }
        initCustomTitleBar(getString(R.string.app_name), false, R.drawable.v2_btn_option, R.drawable.v2_action_news_notice, levelManager.hasMineRedPoint() ? R.drawable.icon_action_my_has_point : R.drawable.icon_action_my_no_point, false);
        // The task and handler must exist before initBanner, because initBanner installs a touch
        // listener that uses them.
        autoScrollTask = new BannerScrollTask();
        bannerHandler = new BannerHandler(this);
        initBanner();

        // With a saved height the grid is built immediately. Otherwise the work is posted to the
        // grid view so that it runs after layout, when getHeight returns the real size.
        if (hasSavedGridHeight()) {
            initGrid(true);
            initUserServices();
            fetchBannerList();
        } else {
            gridView.post(() -> {
                initMainPage();
            });
        }

    }

    /**
     * Runs on the UI thread, called from fetchBannerList. Types without a case are skipped, and
     * all views are handed to the pager in one call.
     */
    @UiThread
    void addBannerItems(List<BannerNews> newsList) {
        if (isDestroyed) return;

        // Sorts the response's own list in place, using BannerNews's natural ordering.
        Collections.sort(newsList);

        List<View> views = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            BannerNews news = newsList.get(i);
            switch (news.Type) {
                case "web":
                    addWebBanner(views, news);
                    break;
                case "img":
                    ImageView image = createBannerImage(news);
                    // The "img" and "Of_list" banners share the activity's onClick, which reads
                    // the banner from the view's tag.
                    image.setOnClickListener(this);
                    views.add(image);
                    break;
                case "single_album":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openSingleAlbum(news, view));
                    views.add(image);
                    break;
                case "albums":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openAlbumList(news, view));
                    views.add(image);
                    break;
                case "Group":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openGroupBanner(news, view));
                    views.add(image);
                    break;
                case "Article_list":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openArticleList(news, view));
                    views.add(image);
                    break;
                case "Article_channels":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openCourseChannel(news, view));
                    views.add(image);
                    break;
                case "Group_bounty":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openGroupBounty(news, view));
                    views.add(image);
                    break;
                case "Of_list":
                    image = createBannerImage(news);
                    image.setOnClickListener(this);
                    views.add(image);
                    break;
                case "Welcome":
                    image = createBannerImage(news);
                    image.setOnClickListener(view -> openWelcome(view));
                    views.add(image);
                    break;
                default:
                    break;
            }
        }
        bannerPager.addData(views);
    }

    /**
     * Album_id is parsed with Long.valueOf, which throws NumberFormatException for text that is
     * not a number.
     */
    private void openAlbumBanner(BannerNews news, View view) {
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");
        VoiceListActivity_.intentBuilder(this)
                .id(Long.valueOf(news.Album_id))
                .start();
    }

    /**
     * Any non-empty stored value counts as a saved height.
     */
    private boolean hasSavedGridHeight() {
        String height = CCXUtil.getPara("TargetMainGridViewHeight", this);
        return !TextUtils.isEmpty(height);
    }

    /**
     * Keeps the banner at roughly five elevenths of the screen width; a width of 1080 gives about
     * 490 pixels.
     */
    private int getBannerHeight() {
        return (int) (5 * CCXUtil.getScreenWidth(this) / 11 + 0.5f);
    }

    /**
     * Used on the path without a saved height, after layout, so initGrid can measure the grid and
     * save the result.
     */
    private void initMainPage() {
        initGrid(false);
        initUserServices();
        fetchBannerList();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initBanner() {
        // The rank banner view is inflated once here but added to the pager only by
        // showRankBanner.
        rankBannerView = LayoutInflater.from(this).inflate(R.layout.item_banner_rank, null, false);

        ArrayList<View> views = new ArrayList<>();
        bannerPager.setOnTouchListener((v, event) -> onBannerTouch(v, event));
        bannerPager.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getBannerHeight()));

        // The pager starts empty; banner views are added later by addBannerItems.
        bannerPager.initData(views, bannerContainer);
    }

    /**
     * Pressing or dragging cancels the pending step, and lifting or cancelling schedules a new one
     * after bannerInterval. Returning false lets the pager still handle the touch for swiping.
     */
    private boolean onBannerTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            bannerHandler.removeCallbacks(autoScrollTask);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            bannerHandler.postDelayed(autoScrollTask, bannerInterval);
        }
        return false;
    }

    /**
     * Posting to the grid view's queue delays GIF playback until pending layout work has run.
     */
    private void startAutoScroll() {
        gridView.post(() -> playBannerGif());
    }

    private void initGrid(boolean withSavedGridHeight) {
        // A color value of 0 is fully transparent, so no highlight appears behind pressed cells.
        gridView.setSelector(new ColorDrawable(0));

        int gridHeight = withSavedGridHeight ? loadSavedGridHeight() : gridView.getHeight();
        // Only a measured height is persisted, and only when isHeightFixed is false.
        if (!withSavedGridHeight && !isHeightFixed) saveGridHeight(gridHeight);

        gridAdapter = new TargetFunctionAdapter(this, gridHeight, newUserManager);
        gridAdapter.setOnItemClickListener(this);
        gridView.setAdapter(gridAdapter);

    }

    private void initUserServices() {
        // This must be read before the next line overwrites LAST_USER; otherwise every launch
        // would look like a repeat login.
        isFirstLogin = TextUtils.isEmpty(CCXUtil.getPara("LAST_USER", this));
        CCXUtil.savePara(this, "LAST_USER", UserUtil.getCurrentUser().getName());
        // Stores "yes" when the user's info is not filled and an empty string otherwise.
        String deviceUserFlag = UserUtil.theUserInfoIsFilled() ? "" : "yes";
        CCXUtil.savePara(this, "LAST_USER_IS_DEVICE_USER", deviceUserFlag);

        SignManager_.getInstance_(app).toggleUpdateSign(null);
        GameScoreManager_.getInstance_(app).syncScoreFromServer(null, false);

        if (CCXUtil.getChannel(this).toLowerCase().equals("old")) {
            CCXUtil.savePara(this, "OLD_USER_HAS_LOGINED", "yes");
        }

        // Resets the shared isHomeOut flag each time the home page initialises.
        Constants.isHomeOut = false;

        startService();

        hwTokenManager.toggleSubmitPushToken(this);

        levelManager.toggleRequest();

        quitAppActionManager.toggleRequestBackAction(null);

        NeedAlbumSortManager_.getInstance_(this).toggleGet();

        // Runs last so that isFirstLogin has already been set.
        requestDeviceImei();
    }

    private void requestDeviceImei() {
        // Both checks match API 29 and above; there, and for logins that are not first logins, the
        // method returns early.
        boolean imeiAbsent = Build.VERSION.SDK_INT > Build.VERSION_CODES.P || BuildCompat.isAtLeastQ();
        if (imeiAbsent || !isFirstLogin) return;

        c.k().e(b.b(Manifest.permission.READ_PHONE_STATE), new a() {
            @Override
            public void onPermissionDenied(com.qw.soul.permission.bean.a[] permissions) {

            }

            // The IMEI is read and posted only on the all-granted callback and only if it is
            // non-empty; the denied callback does nothing.
            @Override
            public void onAllPermissionOk(com.qw.soul.permission.bean.a[] permissions) {
                String imei = CCXUtil.getImei(TargetMainActivity.this);
                if (!TextUtils.isEmpty(imei)) {
                    newUserManager.postImei(imei);
                }
            }
        });
    }

    /**
     * Stored as a decimal string under the key that hasSavedGridHeight checks.
     */
    private void saveGridHeight(int h) {
        CCXUtil.savePara(this, "TargetMainGridViewHeight", String.valueOf(h));
    }

    /**
     * Only reached after hasSavedGridHeight found a non-empty value; text that is not a number
     * would throw here.
     */
    private int loadSavedGridHeight() {
        String height = CCXUtil.getPara("TargetMainGridViewHeight", this);
        return Integer.valueOf(height);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MIUIUtils.romove(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super so that scroll ticks and UI posts already queued see it and
        // stop.
        isDestroyed = true;
        ReadTimeManager_.getInstance_(this).destroy();
        BaseActivity.appMsgManager.clear();

        super.onDestroy();
    }

    @Override
    public void clickRight(View view) {

        // These button IDs are the same ones whose icons updateNoticeIcon and updateMineRedPoint
        // replace.
        switch (view.getId()) {
            case R.id.btn1:
                startActivity(new Intent(this, SettingActivity_.class));
                break;
            case R.id.btn2:
                MobclickAgent.onEvent(this, "event_target_click_msg_from_target_main_page");
                MsgListActivity_.intent(this).start();
                break;
            case R.id.btn3:
                MobclickAgent.onEvent(this, "event_target_click_mine_from_target_main_page");
                MineActivity_.intent(this).start();
                break;
        }
    }

    public void clickCell1(View view) {
        String tag = view.getTag().toString();
        // The first click for a given tag runs the callback flow; later clicks open the function
        // directly.
        String para = CCXUtil.getPara("HAS_CLICK_MAIN_FUNCTION_" + tag, this);
        if (TextUtils.isEmpty(para)) {
            c.k().e(b.b(Manifest.permission.ACCESS_COARSE_LOCATION), new a() {
                @Override
                public void onPermissionDenied(com.qw.soul.permission.bean.a[] permissions) {
                    // When permission is denied the function still opens, just without starting
                    // location.
                    openMainFunction(tag);
                }

                @Override
                public void onAllPermissionOk(com.qw.soul.permission.bean.a[] permissions) {
                    LocationManager2.getInstanceAndStart(true);

                    openMainFunction(tag);
                }
            });
            // The flag is written right after the callback is registered, not inside it, so the
            // flow runs once per tag whatever the outcome.
            CCXUtil.savePara(this, "HAS_CLICK_MAIN_FUNCTION_" + tag, "y");
        } else {
            openMainFunction(tag);
        }
    }

    private void openMainFunction(String tag) {
        // Tag "1" opens the welcome screen; any other tag opens the new-friend screen.
        if (tag.equals("1")) {
            MobclickAgent.onEvent(this, "event_to_welcome_from_main_page");
            WelcomeNewUserActivity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_new_friend");
            NewFriendActivity_.intentBuilder(this).start();
        }
    }

    public void clickCell2(View view) {
        String tag = view.getTag().toString();
        // Tag "4" opens the tools screen with no first-click handling; every other tag goes to the
        // map through the same first-click flow as clickCell1, keyed by that tag.
        if (tag.equals("4")) {
            MobclickAgent.onEvent(this, "event_target_click_tools");
            ToolsOfTargetActivity_.intentBuilder(this).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_maps");
            String para = CCXUtil.getPara("HAS_CLICK_MAIN_FUNCTION_" + tag, this);
            if (TextUtils.isEmpty(para)) {
                c.k().e(b.b(Manifest.permission.ACCESS_COARSE_LOCATION), new a() {
                    @Override
                    public void onPermissionDenied(com.qw.soul.permission.bean.a[] permissions) {
                        TargetMapActivity_.createIntentBuilder(TargetMainActivity.this).start();
                    }

                    @Override
                    public void onAllPermissionOk(com.qw.soul.permission.bean.a[] permissions) {
                        LocationManager2.getInstanceAndStart(true);

                        // 跳转到地图
                        TargetMapActivity_.createIntentBuilder(TargetMainActivity.this).start();
                    }
                });

                CCXUtil.savePara(this, "HAS_CLICK_MAIN_FUNCTION_" + tag, "y");
            } else {
                // 跳转到地图
                TargetMapActivity_.createIntentBuilder(TargetMainActivity.this).start();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        boolean gameDisabled;

        // Each position from 0 to 8 opens a fixed screen, and any other position does nothing.
        // Positions 3 and 7 both read isGameDisabled but branch on it in opposite directions.
        if (position == 5) {
            MobclickAgent.onEvent(this, "event_target_click_groups");
            GroupIndexActivity_.intent(this).start();
        } else if (position == 8) {
            MobclickAgent.onEvent(this, "event_target_click_tools");
            ToolsOfTargetActivity_.intentBuilder(this).start();
        } else if (position == 6) {
            MobclickAgent.onEvent(this, "event_target_click_maps");
            TargetMapActivity_.createIntentBuilder(TargetMainActivity.this).start();
        }else if (position == 7) {
            // Only position 7 checks the network; without it a long warning toast is shown and
            // nothing opens.
            if (!CCXUtil.isNetworkAvailable(this)) {
                showWarnToastLong(getString(R.string.network_no));
                return;
            }
            gameDisabled = gridAdapter.isGameDisabled();
            if (!gameDisabled) {
                NewsActivity_.intent(this).withType(3).start();
            } else {
                GroupChatActivity_.intent(this).start();
            }
        } else if (position == 1) {
            MobclickAgent.onEvent(this, "event_target_click_radios");
            TingActivity_.intentBuilder(this).start();
        } else if (position == 3) {
            gameDisabled = gridAdapter.isGameDisabled();
            if (gameDisabled) {
                MobclickAgent.onEvent(this, "event_target_click_game");
                TargetGamesActivity_.getIntentBuilder(this).start();
            } else {
                MobclickAgent.onEvent(this, "event_target_click_healthy_news");
                NewsActivity_.intent(this).withType(3).start();
            }
        } else if (position == 0) {
            MobclickAgent.onEvent(this, "event_target_click_wechat_news");
            // From API 21 up, the call below replaces the subscription-based news logic that
            // follows.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                com.bytedance.novel.pangolin.b.a.c(this);
            } else {
                boolean isNewsSubscribed = newsSettingManager.isSubscribedChannel(1);
                // An unsubscribed channel opens with the first-open flag set.
                if (!isNewsSubscribed) {
                    NewsActivity_.intent(this).withIsFirstOpen(true).withType(1).start();
                } else {
                    NewsActivity_.intent(this).withType(1).start();
                }
            }
        } else if (position == 2) {
            MobclickAgent.onEvent(this, "event_target_click_news");
            boolean isNewsSubscribed = newsSettingManager.isSubscribedChannel(0);
            if (!isNewsSubscribed) {
                NewsActivity_.intent(this).withIsFirstOpen(true).withType(0).start();
            } else {
                NewsActivity_.intent(this).withType(0).start();
            }
        } else if (position == 4) {
            MobclickAgent.onEvent(this, "event_target_click_xyq");
            XYQListActivity_.intent(this).start();
        }
    }

    @Override
    public void onBackPressed() {

        // The quit manager decides whether leaving shows its dialog or falls through to the
        // default back behaviour.
        if (quitAppActionManager.needDialog()) {
            quitAppActionManager.showDialog(this);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        Object tag;
        // Image banners carry their data under tag_first, while web banner layouts carry it as the
        // plain tag.
        if (v instanceof ImageView) {
            tag = v.getTag(R.id.tag_first);
        } else {
            tag = v.getTag();
        }
        if (tag instanceof BannerNews) {
            BannerNews news = (BannerNews) tag;
            MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");
            if (news.Type.equals("Of_list")) {
                XYQListActivity_.intent(this)
                        .channel(news.T)
                        .title(news.Title)
                        .start();
            } else {
                // The link is lower-cased first, so a link ending in ".APK" also matches. On Wi-Fi
                // the link opens at once; otherwise a confirmation dialog opens it.
                if (news.Link.toLowerCase().endsWith(".apk")) {
                    if (CCXUtil.isWifi(this)) {
                        Uri uri = Uri.parse(news.Link);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        new CCXDialog(this, v1 -> {
                            openLinkBanner(news, v1);
                        }, getString(R.string.tips_no_wifi), false).show();
                    }
                } else {

                    NewsDetailActivity_.intent(this).news(news).start();
                    // After opening the detail screen, an extra click log is sent when the link
                    // contains that domain and a network is available.
                    if (news.Link.contains("alipay.com") && CCXUtil.isNetworkAvailable(this)) {
                        UserLogManager_.getInstance_(this).submitClickAlipay();
                    }
                }
            }
        }
    }

    private void openLinkBanner(BannerNews news, View view) {
        Uri uri = Uri.parse(news.Link);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void openGroupBounty(BannerNews news, View v) {
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");
        MobclickAgent.onEvent(this, "event_g_click_group_bounty");

        GroupBountyActivity_.intent(this).news(news).start();
    }

    private void openWelcome(View v) {
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");
        MobclickAgent.onEvent(this, "event_click_welcome_from_banner");

        WelcomeNewUserActivity_.intentBuilder(this).start();
    }

    /**
     * Wraps the banner's channels and name in a ToolItem of type "C" for the course channel
     * screen.
     */
    private void openCourseChannel(BannerNews news, View view) {
        MobclickAgent.onEvent(this, "event_click_course_list_from_target_main_page_banner");

        ToolItem item = new ToolItem();
        item.Type = "C";
        item.Channels = news.Channels;
        item.Name = news.Name;

        CourseChannelActivity_.intentBuilder(this)
                .item(item)
                .start();
    }

    /**
     * Builds a ToolItem of type "U" and opens the news screen as type 1, focused on the banner's
     * channel.
     */
    private void openArticleList(BannerNews news, View v) {
        MobclickAgent.onEvent(this, "event_click_article_list_from_target_main_page_banner");
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");

        ToolItem item = new ToolItem();
        item.Channel = news.Channel;
        item.Type = "U";

        NewsActivity_.intent(this)
                .withType(1)
                .withCurrentChannel(news.Channel)
                .withExtraTitle(news.Name)
                .withToolItem(item)
                .start();
    }

    private void openGroupBanner(BannerNews news, View view) {
        MobclickAgent.onEvent(this, "event_target_click_group_banner");
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");

        XXZListActivity_.intentBuilder(this)
                .groupId(news.Group_id)
                .categoryId(news.Category)
                .title(news.Group_name)
                .start();
    }

    private void openAlbumList(BannerNews news, View view) {
        MobclickAgent.onEvent(this, "event_target_click_banner_from_target_main_page");

        AlbumListActivity_.intent(this)
                .ids(news.Album_ids)
                .start();
    }

    /**
     * Unlike openAlbumBanner, this sends no analytics event; it has the same Album_id parsing
     * rule.
     */
    private void openSingleAlbum(BannerNews news, View view) {
        VoiceListActivity_.intentBuilder(this)
                .id(Long.valueOf(news.Album_id))
                .start();
    }

    private void addWebBanner(List<View> views, BannerNews news) {
        View root = LayoutInflater.from(this).inflate(R.layout.item_banner_web, null);
        // The plain tag is what onClick reads for views that are not ImageViews.
        root.setTag(news);

        if (news.Type.equals("album")) {
            root.setOnClickListener(v -> openAlbumBanner(news, v));
        } else {
            root.setOnClickListener(this);
        }

        ImageView bg = (ImageView) root.findViewById(R.id.bg);
        TextView titleTv = (TextView) root.findViewById(R.id.title);

        Glide.with(this).load(news.Image)
                .into(bg);
        titleTv.setText(news.Title);

        views.add(root);
    }

    private void startService(){
        // Clears the APP_HAS_EXIT preference before the service starts.
        CCXUtil.savePara(app, "APP_HAS_EXIT", "");
        try {
            Intent intent = new Intent(getApplicationContext(), CCXService_.class);
            startService(intent);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives events through the event-bus registration made in initViews. Only the mine-point
     * update is forced onto the UI thread here, because updateNoticeIcon already posts itself
     * there.
     */
    public void onEvent(CCXEvent.GeneralEvent generalEvent) {
        if (generalEvent == CCXEvent.GeneralEvent.EVENT_CLOSE_ALL_ACTIVITY) {
            ExitAppManager.normalExit();

            finish();
        } else if (generalEvent == CCXEvent.GeneralEvent.EVENT_NOTICE_TAG_CHANGED) {
            updateNoticeIcon();
        }else if(generalEvent == CCXEvent.GeneralEvent.EVENT_NEW_NOTICE){
            updateNewsMessagePoint();
        }else if(generalEvent == CCXEvent.GeneralEvent.EVENT_UPDATE_MAIN_PAGE_MINE_POINT){
            runOnUiThread(()->{
                updateMineRedPoint();
            });
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Removing both the task and any queued message 0 keeps BannerHandler from calling
        // advanceBanner while the page is paused.
        bannerHandler.removeCallbacks(autoScrollTask);
        bannerHandler.removeMessages(0);
    }

    /**
     * Stays 0 only until the first onResume finishes.
     */
    private int resumeCount = 0;

    @Override
    protected void onResume() {
        // Badges are refreshed on every return to the page, before super runs.
        updateNoticeIcon();
        updateNewsMessagePoint();
        super.onResume();

        MobclickAgent.onEvent(this, "event_come_in_home_count");

        bannerHandler.removeCallbacks(autoScrollTask);
        // The first resume waits a fixed 3000 ms; later resumes use bannerInterval and also
        // restart GIF playback on the grid.
        if (resumeCount == 0) {
            bannerHandler.postDelayed(autoScrollTask, 3000);
        } else {
            bannerHandler.postDelayed(autoScrollTask, bannerInterval);

            if (gridAdapter != null) {
                newUserManager.togglePlayGif(gridAdapter.newUserIcon);
            }
        }
        resumeCount = 1;

        requestRankBannerIfNeeded();

        pendingSource = null;
    }

    /**
     * Asks for a rank banner only when every condition holds: no stop flag, a known previous page,
     * an empty Old_user setting, no pendingSource, and at least one banner.
     */
    private void requestRankBannerIfNeeded() {
        int bannerCount = bannerPager.getCount();
        String lastContextName = CCXApplication.getInstance().getLastContextName();
        String notNeedRequest = CCXUtil.getPara("NOT_NEED_REQUEST_NEW_BEAT", this);
        String oldUserFlag = SystemSettingManager.getUrlByKey("Old_user");
        boolean validCondition = TextUtils.isEmpty(notNeedRequest) && !TextUtils.isEmpty(lastContextName) && TextUtils.isEmpty(oldUserFlag) && TextUtils.isEmpty(pendingSource);
        if (validCondition) {
            // pages from which returning here may show the rank banner
            String pageNames = WelcomeNewUserActivity_.class.getSimpleName() + "," + XYQListActivity_.class.getSimpleName() + "," + XXZListActivity_.class.getSimpleName() + "," + GroupIndexActivity_.class.getSimpleName()  + "," + NewFriendActivity_.class.getSimpleName()+ "," + MineActivity_.class.getSimpleName() + "," + NewUserRankActivity_.class.getSimpleName() + "," + MyInfoActivity_.class.getSimpleName();
            boolean bannerSizeOK = bannerCount != 0;

            // This is a substring check on a comma-joined list, so for example "MineActivity_"
            // matches.
            if (bannerSizeOK && pageNames.contains(lastContextName)) {
                newUserManager.getBannerNewRank(new IDataCallBack<NewBannerResponse>() {
                    @Override
                    public void onSuccess(NewBannerResponse response) {
                        showRankBanner(response);
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });

            }
        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Stores the city from a reverse-geocoding result. If the address detail or the city is null,
     * the previously saved city is kept.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        ReverseGeoCodeResult.AddressComponent address = reverseGeoCodeResult.getAddressDetail();
        if (address == null) {
            logger.e("............addressDetail is null");
            return;
        }
        String city = address.city;

        if (city == null) return;

        CCXUtil.savePara(this, "CURRENT_CITY", city);

    }

    /**
     * Holds the activity only through a SoftReference, so queued messages do not keep it strongly
     * reachable. Every message, whatever its code, triggers advanceBanner while the activity is
     * still referenced. The no-argument Handler constructor binds it to the looper of the thread
     * that creates it, which is the UI thread in setupPage.
     */
    static class BannerHandler extends Handler {

        SoftReference<TargetMainActivity> activityRef;

        BannerHandler(TargetMainActivity targetMainActivity) {
            activityRef = new SoftReference<>(targetMainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().advanceBanner();
            }
        }
    }

    /**
     * As an inner class it reads the activity's isDestroyed and bannerHandler. It sends message 0,
     * which is the message onPause removes.
     */
    private class BannerScrollTask implements Runnable {
        @Override
        public void run() {
            if (!isDestroyed) {
                bannerHandler.sendEmptyMessage(0);
            }
        }
    }

    private void showRankBanner(NewBannerResponse response) {
        if (response == null) {
            return;
        }

        ViewParent parent = rankBannerView.getParent();

        // A negative Percent sets a flag that stops all future rank requests and takes the view
        // out of the pager if it is attached.
        if (response.Percent < 0) {
            CCXUtil.savePara(this, "NOT_NEED_REQUEST_NEW_BEAT", "x");

            if (parent != null) {
                bannerPager.removeData(rankBannerView);
            }

            return;
        }

        rankBannerView.setOnClickListener(v -> openNewUserRank(v));
        // A parent means the view is already a page, so it is added at most once.
        if (parent == null) {
            bannerPager.addData(rankBannerView);
        }

        ImageView bannerBg = (ImageView) rankBannerView.findViewById(R.id.bannerBg);
        ShiftyTextView percentageTv = (ShiftyTextView) rankBannerView.findViewById(R.id.amount);

        String amountTv = percentageTv.getText().toString().replace("%", "");

        percentageTv.setDuration(2000);
        percentageTv.setPostfixString("%");
        percentageTv.setEnableAnim(true);

        // The animation runs only when the value changes. If the view shows "12.5%" and Percent is
        // 12.5, both strings are "12.5" and nothing happens.
        boolean beatNew = !String.valueOf(response.Percent).equals(amountTv);

        if (beatNew) {

            // The new number is applied after 800 ms, formatted with two decimals.
            percentageTv.postDelayed(() -> {
                percentageTv.setNumberString(String.format(Locale.CHINA, "%.2f", response.Percent));
            }, 800);

            if (!TextUtils.isEmpty(response.Banner)) {
                Glide.with(this).load(response.Banner).into(bannerBg);
            }

            // Jumps to the last page and keeps it there for 10000 ms before auto-scrolling
            // continues.
            bannerPager.setCurrentItem(bannerPager.getCount() - 1, true);

            bannerHandler.removeCallbacks(autoScrollTask);
            bannerHandler.postDelayed(autoScrollTask, 10000);
        }

    }

    private void openNewUserRank(View v) {
        NewUserRankActivity_.intentBuilder(this).start();
    }

    /**
     * Compares the stored date with today's yyyy-MM-dd string, so an empty or older value returns
     * false.
     */
    private boolean isFillInfoDialogShownToday() {
        String date = CCXUtil.getPara("FILL_USER_INFO_DIALOG_IS_SHOW_TODAY", this);
        return CCXUtil.getFormatDate("yyyy-MM-dd").equals(date);
    }

    private boolean isWelcomeDialogShownToday() {
        String date = CCXUtil.getPara("FILL_WELCOME_DIALOG_IS_SHOW_TODAY", this);
        return CCXUtil.getFormatDate("yyyy-MM-dd").equals(date);
    }

    private void updateNewsMessagePoint() {
        // Does nothing until the grid adapter exists or when there is no current user.
        if(gridAdapter==null|| UserUtil.getCurrentUser()==null)return;
        boolean hasNewsMsg = !TextUtils.isEmpty(UserUtil.getCurrentUser().getNews_message());
        gridAdapter.setNewsNoticeShown(hasNewsMsg);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
