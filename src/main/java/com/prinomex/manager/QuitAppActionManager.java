/*
 * Decides what to show when the user leaves the app, based on a quit action fetched from the
 * server. toggleRequestBackAction fetches it off the main thread and caches it under
 * CACHE_QUIT_ACTION_KEY, or stores an empty string when none applies. For type R with NClass other
 * than H it also prefetches recommended users into CACHE_QUIT_RECOMMEND_USERS. needDialog and
 * showDialog later read these caches to pick a dialog or finish the activity, while background
 * methods fetch albums or send flowers. Each request first resets the shared REST client's root
 * URL.
 */
package com.prinomex.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BackActionResponse;
import com.prinomex.bean.HotAlbums;
import com.prinomex.bean.PaidCategories;
import com.prinomex.bean.RecommendUsers;
import com.prinomex.bean.Response;
import com.prinomex.bean.UserInfo;
import com.prinomex.bean.VideoDialogShowRequest;
import com.prinomex.bean.WelcomeItem;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.AlbumListActivity_;
import com.prinomex.ui.FlowerHistoryListActivity_;
import com.prinomex.ui.FullScreenActivity_;
import com.prinomex.ui.NewFriendActivity_;
import com.prinomex.ui.UserFlowerRecordActivity_;
import com.prinomex.ui.VoiceListActivity_;
import com.prinomex.ui.WelcomeNewUserActivity_;
import com.prinomex.ui.XYQListActivity_;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.ui.custom.RecommendAlbumDialog;
import com.prinomex.ui.custom.RecommendUserDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.UserUtil;
import com.tencent.smtt.sdk.TbsVideo;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean
public class QuitAppActionManager {

    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * Set false when the type R welcome request starts and true when it answers; the 2-second
     * timeout finishes the activity only while it is still false.
     */
    boolean hasResponded = false;

    /**
     * Makes blocking requests, so it must run off the main thread; with no current user nothing is
     * fetched and the cache keeps its previous value.
     */
    private void fetchQuitAction(String notifyUrl) {
        if (UserUtil.getCurrentUser() == null) {
            return;
        }


        userMethod.setRootUrl(notifyUrl);
        String welcomeTime = CCXUtil.getPara("HAS_COME_IN_WELCOME_TIME", CCXApplication.getInstance());
        boolean hasComeInWelcomePage = !TextUtils.isEmpty(welcomeTime);
        long timeBetweenWelcome = 0;
        if (hasComeInWelcomePage) {
            timeBetweenWelcome = System.currentTimeMillis() - Long.valueOf(welcomeTime);
        }

        // The second argument is empty when the welcome page was never visited or was visited more
        // than 24 hours (86400000 ms) ago, and X otherwise; a visit 10 hours earlier gives
        // 36000000 ms, under the limit, so X is sent.
        Response<BackActionResponse> response = userMethod.getQuitNotify(UserUtil.getCurrentUserID(), !hasComeInWelcomePage || timeBetweenWelcome > 86400000L ? "" : "X", "X");

        // A failed request or an empty description stores an empty string, which needDialog and
        // showDialog treat as no action.
        if (response == null || response.Data == null || TextUtils.isEmpty(response.Data.toString()) || TextUtils.isEmpty(response.Data.Desc)) {
            //网络请求错误或数据为空

            CacheUtil.saveDataToCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY", "");
            return;
        }

        if (response.Data.Type.equals("R") && !response.Data.NClass.equals("H")) {
            Object mayQuitRecommendUsers = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "CACHE_QUIT_RECOMMEND_USERS");
            if (mayQuitRecommendUsers != null && mayQuitRecommendUsers instanceof RecommendUsers) {
                long lastRequestTime = ((RecommendUsers) mayQuitRecommendUsers).lastTime;
                // Recommended users are refetched only when the cached copy is more than 15
                // minutes old; with no cached RecommendUsers they are fetched at once.
                if (System.currentTimeMillis() - lastRequestTime > 15 * 60 * 1000L) {
                    cacheRecommendUsers(response);
                }
            } else {
                cacheRecommendUsers(response);
            }
        }

        // The whole action object is cached, and showDialog later casts it back to
        // BackActionResponse.
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY", response.Data);
    }

    /**
     * Fetches recommended users and stores them with the quit action's title and description, so
     * showDialog can use them without a request.
     */
    private void cacheRecommendUsers(Response<BackActionResponse> response) {
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_recomm_new_friends"));
        Response<RecommendUsers> recommendUsersResponse = userMethod.getRecommendUsers(UserUtil.getCurrentUserID(), "");
        if (recommendUsersResponse == null || recommendUsersResponse.Data == null ||
                recommendUsersResponse.Code != 0) {
            // 请求失败时推迟下次请求的时间
            RecommendUsers recommendUsers = new RecommendUsers();
            // A failed fetch stores an empty entry dated 10 minutes ahead, so the 15-minute check
            // in fetchQuitAction retries only after 25 minutes: failure at minute 0 gives lastTime
            // at minute 10 and a refetch after minute 25. Its empty title also makes showDialog
            // finish the activity.
            recommendUsers.lastTime = System.currentTimeMillis() + 10 * 60 * 1000L;
            CacheUtil.saveDataToCache(CCXApplication.getInstance(), "CACHE_QUIT_RECOMMEND_USERS", recommendUsers);
            return;
        }
        RecommendUsers recommendUsers = recommendUsersResponse.Data;
        recommendUsers.title = response.Data.Title;
        recommendUsers.des = response.Data.Desc;
        recommendUsers.lastTime = System.currentTimeMillis();
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "CACHE_QUIT_RECOMMEND_USERS", recommendUsers);
    }

    /**
     * Runs on the UI thread after autoSendFlower. Code 0 opens the flower history with the
     * server's description and refreshes the quit action. Code 266 shows the server's Des text in
     * a dialog, and anything else shows a toast. finishOnFail decides whether these failures close
     * the activity.
     */
    @UiThread
    void handleSendFlowerResult(final BaseActivity activity, Response<BackActionResponse> response, final boolean finishOnFail) {
        activity.dismissProgressDialog();
        if (response != null && response.Code == 0) {
            FlowerHistoryListActivity_.intent(activity).isGetFlowerList(false).tipMessage(response.Data.Desc).start();
            // Passing null makes toggleRequestBackAction use the stored settings URLs.
            toggleRequestBackAction(null);
        } else if (response != null && response.Code == 266) {
            CCXDialog dialog = new CCXDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finishOnFail) {
                        activity.finish();
                    }
                }
            }, R.drawable.icon_text_known, response.Des,true);
            dialog.show();
        } else {
            activity.showWarnToastLong("数据错误，请稍后再试");
            if (finishOnFail) {
                activity.finish();
            }
        }
    }

    @UiThread
    void handleSingleAlbumResult(final BaseActivity activity, Response<PaidCategories> response, String nClass) {

        // Only a code 0 response with data shows the album dialog; otherwise the activity just
        // finishes.
        if (response != null && response.Code == 0 && response.getData() != null) {
            activity.dismissProgressDialog();
            final PaidCategories categories = response.getData();
            RecommendAlbumDialog dialog = new RecommendAlbumDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Recomm_album must hold a numeric ID, as it is parsed with Long.valueOf.
                    VoiceListActivity_.intentBuilder(activity).id(Long.valueOf(categories.Recomm_album)).fromRecommend(true).start();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            }, categories.Recomm_title, categories.Recomm_desc, categories.Album_image);
            dialog.setIsFromMainPageBack().show();

            // The read report is sent only when the dialog was shown.
            reportDialogRead(nClass);
        } else {
            activity.dismissProgressDialog();
            activity.finish();
        }
    }


    /**
     * Runs once after injection, so every request of this instance goes through the error handler
     * and is marked as a background request.
     */
    @AfterInject
    void configureRest() {
        userMethod.setRestErrorHandler(errorHandler);
        errorHandler.isBackGroundRequest = true;
    }

    /**
     * Runs on a background thread. A failure or an empty Albums string leaves the user on the
     * current screen with a toast, and success opens the album list on the UI thread.
     */
    @Background
    void fetchHotAlbums(final BaseActivity activity) {

        try {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_all_listen"));
            Response<HotAlbums> response = userMethod.getHotAlbums(UserUtil.getCurrentUserID());
            if (response == null || response.Code != 0 || response.getData() == null) {
                activity.dismissProgressDialog();
                activity.showToastLong("暂未获取到数据，请稍后再试", 1);
                return;
            }
            activity.dismissProgressDialog();
            final String albums = response.getData().Albums;
            if (TextUtils.isEmpty(albums)) {
                activity.showWarnToastLong("数据错误，请稍后再试");
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlbumListActivity_.intent(activity).ids(albums).title("大家都在听").start();
                    // Fetches the next quit action once the album list opens, using the stored
                    // settings URLs.
                    QuitAppActionManager.this.toggleRequestBackAction(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the current user ID under key ID; if the activity was destroyed during the request,
     * the result is dropped.
     */
    @Background
    void autoSendFlower(final BaseActivity activity, final boolean finishOnFail) {
        try {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_auto_waste_flower"));
            Map<String, Long> map = new HashMap<>();
            map.put("ID", UserUtil.getCurrentUserID());
            Response<BackActionResponse> response = userMethod.postSendFlower(map);
            if (activity.isActivityIsDestroyed()) {
                return;
            }
            handleSendFlowerResult(activity, response, finishOnFail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from showDialog for type A when FMManager.neverListenFM() is true; like
     * autoSendFlower, it drops the result if the activity was destroyed meanwhile.
     */
    @Background
    void fetchSingleAlbum(BaseActivity activity, String nClass) {

        try {
            userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_single_radio_recomm"));
            Response<PaidCategories> response = userMethod.getSingleAlbum(UserUtil.getCurrentUserID());
            if (activity.isActivityIsDestroyed()) {
                return;
            }
            handleSingleAlbumResult(activity, response, nClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server which dialog class was shown, on a background thread; nothing is sent when
     * Post_quit_notify has no URL.
     */
    @Background
    void reportDialogRead(String nClass) {
        String url = SystemSettingManager.getUrlByKey("Post_quit_notify");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        userMethod.setRootUrl(url);
        userMethod.sendVideoReadStatus(new VideoDialogShowRequest(nClass));
    }

    /**
     * True only when Quit_guide has a URL and the cache holds a non-string object; the
     * empty-string marker written on failure, or when the feature is off, makes it false.
     */
    public boolean needDialog() {
        Object cacheObject = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY");
        return !(TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Quit_guide")) ||
                CacheUtil.getDataFromCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY") == null ||
                cacheObject instanceof String);
    }

    /**
     * Dispatches on the cached action type. F, W, O with NClass C, V and A show their own dialogs,
     * and R shows recommended users. Branches that cannot show anything finish the activity so the
     * user can still leave.
     */
    public void showDialog(BaseActivity activity) {
        try {
            Object cacheObject = CacheUtil.getDataFromCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY");
            if (cacheObject == null || TextUtils.isEmpty(cacheObject.toString())) {
                activity.finish();
                return;
            }

            final BackActionResponse backActionResponse = (BackActionResponse) cacheObject;
            final String type = backActionResponse.Type;
            final String title = backActionResponse.Title;
            final String desc = backActionResponse.Desc;

            // Type V requires Wi-Fi and type R any network; otherwise the activity finishes
            // without a dialog.
            if ("V".equals(type) && !CCXUtil.isWifi(activity)) {
                activity.finish();
                return;
            }

            if ("R".equals(type) && !CCXUtil.isNetworkAvailable(activity)) {
                activity.finish();
                return;
            }

            final boolean isAudio = "A".equals(type);

            final XmPlayerManager mPlayerManager = XmPlayerManager.getInstance(activity);

            // Type A is skipped while the audio player is already playing content or an ad.
            if (isAudio && (mPlayerManager.isPlaying() || mPlayerManager.isAdPlaying())) {
                activity.finish();
                return;
            }

            // When FMManager.neverListenFM() is true, type A shows a single-album recommendation
            // fetched in the background instead of the generic dialog.
            if (isAudio && FMManager.neverListenFM()) {
                activity.showProgressDialog();

                fetchSingleAlbum(activity, backActionResponse.NClass);

                return;
            }

            // Type R with NClass other than H uses the users prefetched by fetchQuitAction; NClass
            // H falls through to the live welcome request below.
            if ("R".equals(type) && !backActionResponse.NClass.equals("H")) {
                Object mayQuitRecommendUsers = CacheUtil.getDataFromCache(activity, "CACHE_QUIT_RECOMMEND_USERS");
                if (!(mayQuitRecommendUsers instanceof RecommendUsers) || TextUtils.isEmpty(((RecommendUsers) mayQuitRecommendUsers).title)) {
                    activity.finish();
                    return;
                }
                ArrayList<UserInfo> userInfos = ((RecommendUsers) mayQuitRecommendUsers).New_friends;
                // Fewer than 5 users counts as none: a list of 4 finishes the activity without a
                // dialog.
                if (userInfos == null || userInfos.isEmpty() || userInfos.size() < 5) {
                    activity.finish();
                    return;
                }
                RecommendUserDialog dialog = new RecommendUserDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewFriendActivity_.intentBuilder(activity).start();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                }, desc, ((RecommendUsers) mayQuitRecommendUsers).New_friends);
                dialog.show();
                dialog.setTitle(title);

                reportDialogRead(backActionResponse.NClass);
                return;
            }

            // For NClass H, asks NewUserManager for welcome users behind a progress dialog, with a
            // 2-second timeout that finishes the activity if no answer has arrived.
            if ("R".equals(type)) {
                activity.showProgressDialog();
                hasResponded = false;
                // 2秒内没有返回则直接退出
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!hasResponded) {
                            activity.dismissProgressDialog();
                            activity.finish();
                        }
                    }
                }, 2000);
                NewUserManager_.getInstance_(activity).getXYQWelcome(new IDataCallBack<WelcomeItem>() {
                    @Override
                    public void onSuccess(@Nullable WelcomeItem welcomeItem) {
                        // Set first, so the pending timeout does nothing once an answer has come.
                        hasResponded = true;
                        if (activity.isActivityIsDestroyed()) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        if (welcomeItem != null) {
                            ArrayList<UserInfo> userInfos = welcomeItem.getUserInfo();
                            // As with the prefetched list, fewer than 5 users closes the activity,
                            // but the read report is still sent.
                            if (userInfos == null || userInfos.isEmpty() || userInfos.size() < 5) {
                                activity.finish();
                                reportDialogRead(backActionResponse.NClass);
                                return;
                            }
                            RecommendUserDialog dialog = new RecommendUserDialog(activity, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    WelcomeNewUserActivity_.intentBuilder(activity).start();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activity.finish();
                                }
                            }, desc, userInfos);
                            dialog.show();
                            dialog.setTitle(title);
                        } else {
                            activity.finish();
                        }
                        reportDialogRead(backActionResponse.NClass);
                    }

                    // Errors close the activity without sending a read report.
                    @Override
                    public void onError(int i, String s) {
                        if (activity.isActivityIsDestroyed()) {
                            return;
                        }
                        activity.dismissProgressDialog();
                        activity.finish();
                    }
                });
                return;
            }

            // Type F offers one-tap flower sending; declining closes the activity because
            // finishOnFail is true.
            if ("F".equals(type)) {
                showSendFlowerDialog(activity, true, title, desc);
                reportDialogRead(backActionResponse.NClass);
                return;
            }

            if ("O".equals(type) && "C".equals(backActionResponse.NClass)) {
                ImageAndTextDialog dialog = new ImageAndTextDialog(activity, v -> XYQListActivity_.intent(activity).start(), v -> activity.finish(), desc, String.valueOf(R.drawable.goto_of_remind), false, R.drawable.icon_text_agree, R.drawable.icon_text_come_back_later);
                dialog.show();
                reportDialogRead(backActionResponse.NClass);
                return;
            }
            if ("W".equals(type)) {
                ImageAndTextDialog dialog = new ImageAndTextDialog(activity, v -> UserFlowerRecordActivity_.intent(activity).start(), v -> activity.finish(), desc, String.valueOf(R.drawable.icon_flower_dialog_top), false, R.drawable.icon_text_to_see_see, R.drawable.icon_text_come_back_later);
                dialog.show();
                reportDialogRead(backActionResponse.NClass);
                return;
            }

            // Reached for every remaining type, so the read report is sent even when the activity
            // then finishes.
            reportDialogRead(backActionResponse.NClass);
            // Only the exact types V and A pass. Wrapping the type in commas makes V give ,V,
            // which matches, while VA gives ,VA, and a null type gives ,null, and both finish.
            if (!",V,A,".contains("," + type + ",")) {
                activity.finish();
                return;
            }

            // The first listener closes the activity. The second plays the video only when the TBS
            // player is usable and Wi-Fi is on, or loads hot albums for type A.
            CCXDialog dialog = new CCXDialog(activity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("V".equals(type)) {
                        if (TbsVideo.canUseTbsPlayer(activity) && CCXUtil.isWifi(activity)) {
                            FullScreenActivity_.intent(activity).url(backActionResponse.URL).start();
                        }
                    } else if ("A".equals(type)) {
                        activity.showProgressDialog();
                        fetchHotAlbums(activity);
                    } else {
                        activity.finish();
                    }
                }
            }, title, R.drawable.icon_text_come_back_later, R.drawable.icon_text_agree, desc,false);
            dialog.setSupportBackKey(false).setCanceledOnTouchOutside_(false).show();

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a cached object that is not a BackActionResponse, still lets
            // the user leave.
            activity.finish();
        }
    }

    /**
     * Shows the flower offer. The first button closes the activity only when finishOnFail is set,
     * and the second shows progress and posts the flower request through autoSendFlower.
     */
    public void showSendFlowerDialog(final BaseActivity activity, final boolean finishOnFail, String title, String flowerDesc) {
        CCXDialog dialog = new CCXDialog(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finishOnFail) {
                    activity.finish();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showProgressDialog();
                autoSendFlower(activity, finishOnFail);
            }
        }, title, R.drawable.icon_text_not_agree, R.drawable.icon_text_send_f_one_key, flowerDesc,false);
        dialog.setSupportBackKey(false).setCanceledOnTouchOutside_(false).show();
    }

    /**
     * Refreshes the cached quit action. URLs come from authResponse.Data when it has a
     * Get_quit_notify key, otherwise from SystemSettingManager; an empty Quit_guide turns the
     * feature off and clears the cache.
     */
    public void toggleRequestBackAction(Response<Map<String, String>> authResponse) {
        String backNotifyUrl;
        String isShowBackDialog;
        if (authResponse == null || authResponse.Data == null || !authResponse.Data.containsKey("Get_quit_notify")) {

            backNotifyUrl = SystemSettingManager.getUrlByKey("Get_quit_notify");
            isShowBackDialog = SystemSettingManager.getUrlByKey("Quit_guide");
        } else {
            Map<String, String> tempAuthResponse = authResponse.Data;
            backNotifyUrl = tempAuthResponse.get("Get_quit_notify");
            isShowBackDialog = tempAuthResponse.get("Quit_guide");
        }


        if (!TextUtils.isEmpty(isShowBackDialog)) {

            // 网络请求不能在主线程执行
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fetchQuitAction(backNotifyUrl);
                    }
                }).start();
            } else {
                fetchQuitAction(backNotifyUrl);
            }
            return;
        }

        // The empty string marks no action, so needDialog returns false until the next successful
        // fetch.
        CacheUtil.saveDataToCache(CCXApplication.getInstance(), "CACHE_QUIT_ACTION_KEY", "");
    }
}
