/*
 * Picks an ad setup for one of a fixed set of page names, builds a CSJ or TX list-ad handler for
 * it, and forwards view, load and cleanup calls to that handler. The constructor does all of the
 * setup, so pageConfig and listAdHandler are ready before any other call. After that, only
 * loadAd's error path changes them: it switches the config's type and puts in the other handler.
 * loadAd tries one handler and, on failure, retries with the other type, while togglePostInitAds
 * loads raw ad data and passes it to the shared AdManager.
 */
package com.prinomex.manager;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AdPageConfig;
import com.prinomex.bean.InitAds;
import com.prinomex.ccxinterface.ListAdHandler;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

public class ListAdManager {

    private BaseActivity activity;
    private AdManager adManager;
    /**
     * Stays null when the page name matches no branch. getView, hasLoadedAd,
     * setLoadAdCountEveryTime and togglePostInitAds call it without a null check, so they need a
     * recognised page.
     */
    private ListAdHandler listAdHandler;
    /**
     * The same object is handed to every handler built here, and loadAd's error path changes its
     * type in place through the forceModifyTypeTo methods.
     */
    private AdPageConfig pageConfig;

    public ListAdManager(BaseActivity activity, String strPage) {
        this.activity = activity;
        // Kept so togglePostInitAds can submit loaded ads to it; getAdManager also exposes it.
        adManager = AdManager_.getInstance_(activity);
        setupForPage(strPage);
    }

    /**
     * Each recognised page name fills a fresh AdPageConfig, and result records that a branch
     * matched. An unknown name leaves both pageConfig and listAdHandler null, and every later step
     * is skipped.
     */
    private void setupForPage(String strPage) {
        boolean result = false;
        if ("newsList".equals(strPage)) {
            result = true;
            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "News_ad";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_1";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_1";
            pageConfig.firstScreenPositionId = "YOUR_CSJ_POSITION_ID_2";
            pageConfig.site = "N";
            pageConfig.adTypeKeyword = "News_ad_type";
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_news;
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_news;
            pageConfig.CSJGroupImageLayout = R.layout.csj_group_pic_in_news;
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_news;
            // initOtherPara runs after the page-specific fields are set, so it can read them; the
            // splash and initApp branches never call it.
            pageConfig.initOtherPara();
        } else if ("voiceList".equals(strPage)) {
            result = true;
            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Voice_flow";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_3";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_2";
            pageConfig.adTypeKeyword = "Voice_list_ad";
            pageConfig.site = "R";
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_voice_list;
            pageConfig.initOtherPara();
            // Assigned after initOtherPara, so 1 is the final value whatever that call set.
            pageConfig.loadAdSize = 1;
        } else if ("msgList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            // The page is open only when the Extra_ad setting is exactly "X"; TextUtils.equals
            // treats a null setting as unequal, so a missing setting keeps it closed.
            String extraStrategy = SystemSettingManager.getUrlByKey("Extra_ad");
            pageConfig.isOpen = TextUtils.equals(extraStrategy, "X");
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_3";
            // Here the type is set directly instead of through adTypeKeyword, and positionID
            // repeats the CSJ position id.
            pageConfig.adType = "C";
            pageConfig.site = "M";
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_msg_list;

            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_3";
            pageConfig.initOtherPara();
            pageConfig.loadAdSize = 1;
        } else if ("splash".equals(strPage)) {
            result = true;
            pageConfig = new AdPageConfig();
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_4";
            pageConfig.positionID = "YOUR_TX_POSITION_ID_4";
            pageConfig.adType = "T";
            pageConfig.site = "O";
            // Splash is opened unconditionally and skips initOtherPara, so its config holds only
            // these fields plus AdPageConfig's defaults.
            pageConfig.isOpen = true;
            pageConfig.loadAdSize = 1;
        } else if ("albumList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Radio_flow";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_4";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_3";
            pageConfig.adTypeKeyword = "Album_list_ad";
            pageConfig.loadAdSize = 1;
            pageConfig.CSJGroupImageLayout = R.layout.csj_group_pic_in_album;
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_album;
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_album;
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_album;
            pageConfig.site = "R";
            pageConfig.initOtherPara();
        } else if ("voiceDetail".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Radio_ad";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_5";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_5";
            pageConfig.adTypeKeyword = "Voice_detail_ad";
            pageConfig.site = "B";
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_voice_detail;
            pageConfig.loadAdSize = 1;
            pageConfig.initOtherPara();
        } else if ("fmDetail".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Radio_ad";
            pageConfig.adType = "C";
            pageConfig.loadAdSize = 1;
            pageConfig.site = "B";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_6";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_6";
            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_6";
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_voice_detail;
            pageConfig.initOtherPara();
        } else if ("xyqList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            String controlStrategy = SystemSettingManager.getUrlByKey("No_of_ad");
            // This is the reverse of the Extra_ad rule: the page is open only when the No_of_ad
            // setting is null or empty.
            pageConfig.isOpen = TextUtils.isEmpty(controlStrategy);

            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_7";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_7";
            pageConfig.adTypeKeyword = "Of_ad_type";
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_xyq;
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_xyq;
            pageConfig.CSJGroupImageLayout = R.layout.csj_group_pic_in_xyq;
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_xyq;

            pageConfig.site = "X";
            pageConfig.initOtherPara();
        } else if ("xyqHome".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            String extraStrategy = SystemSettingManager.getUrlByKey("Extra_ad");
            pageConfig.isOpen = TextUtils.equals(extraStrategy, "X");
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_7";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_7";
            pageConfig.adType = "C";

            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_xyq;
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_xyq;
            pageConfig.CSJGroupImageLayout = R.layout.csj_group_pic_in_xyq;
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_xyq;

            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_7";
            pageConfig.site = "H";
            pageConfig.initOtherPara();
        } else if ("flowerList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            String extraStrategy = SystemSettingManager.getUrlByKey("Extra_ad");
            pageConfig.isOpen = TextUtils.equals(extraStrategy, "X");
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_4";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_3";
            pageConfig.adType = "C";
            pageConfig.loadAdSize = 1;
            pageConfig.CSJGroupImageLayout = R.layout.csj_group_pic_in_flower_list;
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_flower_list;
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_flower_list;
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_flower_list;
            pageConfig.site = "F";

            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_4";
            pageConfig.initOtherPara();
        } else if ("videoList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            String controlStrategy = SystemSettingManager.getUrlByKey("No_of_ad");
            pageConfig.isOpen = TextUtils.isEmpty(controlStrategy);
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_8";
            pageConfig.positionTXConfigID = "YOUR_TX_POSITION_ID_8";
            pageConfig.adTypeKeyword = "Video_ad_type";
            pageConfig.firstScreenPositionId = "YOUR_CSJ_POSITION_ID_9";
            pageConfig.CSJLargeImageLayout = R.layout.csj_large_pic_in_video_list;
            pageConfig.CSJLargeVideoLayout = R.layout.csj_large_video_in_video_list;
            pageConfig.site = "X";
            pageConfig.initOtherPara();
        } else if ("mapList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Map_ad";
            pageConfig.adType = "C";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_10";
            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_10";
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_map;
            pageConfig.site = "M";
            pageConfig.initOtherPara();
        } else if ("fmList".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            pageConfig.openAdKeyword = "Radio_flow";
            pageConfig.adType = "C";
            pageConfig.positionCSJConfigID = "YOUR_CSJ_POSITION_ID_11";
            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_11";
            pageConfig.CSJSmallImageLayout = R.layout.csj_small_image_in_fm_list;
            pageConfig.site = "M";
            pageConfig.initOtherPara();
        } else if ("initApp".equals(strPage)) {
            result = true;

            pageConfig = new AdPageConfig();
            // No isOpen is set here, so hasConfigAd and loadAd depend on AdPageConfig's default.
            // togglePostInitAds does not check hasConfigAd.
            pageConfig.adType = "C";
            pageConfig.positionID = "YOUR_CSJ_POSITION_ID_7";
            pageConfig.site = "X";
        }

        // Page is recorded for every matched branch; the null check only fails when no branch
        // matched.
        if (pageConfig != null) {
            pageConfig.page = strPage;
        }

        // channel is "C" when the config reports type C, and "T" for any other type.
        if (pageConfig != null && pageConfig.isADTypeC()) {
            pageConfig.channel = "C";
        } else if (pageConfig != null) {
            pageConfig.channel = "T";
        }

        // only a CSJ handler is checked; if it is not usable, fall back to TX
        if (pageConfig != null && pageConfig.isADTypeC()) {
            listAdHandler = new CSJListADManager(activity, pageConfig);
        } else if (pageConfig != null) {
            listAdHandler = new TXListADManager(activity, pageConfig);
            result = false;
        } else {
            // No branch matched, so there is no handler to check.
            result = false;
        }

        if (result) {
            if (pageConfig != null) {
                if (!listAdHandler.check()) {
                    // The config is switched to T before the TX handler is built, so the new
                    // handler is constructed with the changed type.
                    pageConfig.forceModifyTypeToT();
                    listAdHandler = new TXListADManager(activity, pageConfig);
                }
            }
        }
    }

    public AdManager getAdManager() {
        return adManager;
    }

    /**
     * Passes the position straight to the current handler, which may have been replaced by
     * loadAd's fallback.
     */
    public View getView(long position) {
        return listAdHandler.getView(position);
    }

    /**
     * False for an unknown page. loadAd refuses to load while this is false.
     */
    public boolean hasConfigAd() {
        return pageConfig != null && pageConfig.isOpen;
    }

    public boolean hasLoadedAd() {
        return listAdHandler.hasLoadedAd();
    }

    /**
     * Compares adType itself rather than calling isADTypeC, and is false when no page matched.
     */
    public boolean isCSJAD() {
        return pageConfig != null && "C".equals(pageConfig.adType);
    }

    /**
     * Fails at once with code 999 and an empty message in four cases: there is no config, there is
     * no handler, the page is not open, or a type-T config has no TX position id. Example: splash
     * has adType "T", a TX id and isOpen true, so it passes the guard.
     */
    public void loadAd(IDataCallBack callback) {
        if (pageConfig == null || listAdHandler == null || !hasConfigAd() || ("T".equals(pageConfig.adType) && TextUtils.isEmpty(pageConfig.positionTXConfigID))) {
            if (callback != null) callback.onError(999, "");
            return;
        }

        // The caller's callback is wrapped, so success is reported with an empty string instead of
        // the handler's result object.
        listAdHandler.loadAd(new IDataCallBack() {
            @Override
            public void onSuccess(@Nullable Object object) {
                if (callback != null) callback.onSuccess("");
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // On failure the config is switched to the other type, a matching handler replaces
                // listAdHandler, and loadAd runs again with the same callback. Further retries are
                // gated on hasForceModify being false. Example: when a type-C load fails and
                // positionTXConfigID is empty, the recursive call's guard reports 999 without a
                // second load.
                if (pageConfig != null && pageConfig.isADTypeC() && !pageConfig.hasForceModify) {
                    pageConfig.forceModifyTypeToT();
                    listAdHandler = new TXListADManager(activity, pageConfig);
                    loadAd(callback);
                } else if (pageConfig != null && pageConfig.isADTypeT() && !pageConfig.hasForceModify) {
                    pageConfig.forceModifyTypeToC();
                    listAdHandler = new CSJListADManager(activity, pageConfig);
                    loadAd(callback);
                } else {
                    if (callback != null) callback.onError(999, "");
                }
            }
        });
    }

    /**
     * Any exception from the handler is printed and not rethrown. That includes the
     * NullPointerException raised when no page matched.
     */
    public void recycle() {
        try {
            listAdHandler.recycle();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLoadAdCountEveryTime(int loadAdCountEveryTime) {
        listAdHandler.setLoadAdCountEveryTime(loadAdCountEveryTime);
    }

    /**
     * Unlike loadAd, a failure here is ignored, with no switch to the other ad type. A result
     * reaches AdManager only when InitAds reports hasValue.
     */
    public void togglePostInitAds() {
        listAdHandler.onlyLoadAd(new IDataCallBack() {
            @Override
            public void onSuccess(@Nullable Object object) {
                InitAds initAds = new InitAds(object);
                if (initAds.hasValue) {
                    adManager.submitInitAds(initAds);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                //do nothing
            }
        });
    }
}
