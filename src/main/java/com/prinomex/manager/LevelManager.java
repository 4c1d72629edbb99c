/*
 * Maps the user's experience points to a level, its icons and experience-gated limits, using
 * cached mine data. Most getters go through getResult. It takes the cached result, else the saved
 * last result, and if both are missing it starts fetchMineInfo and returns null for that call.
 * fetchMineInfo runs off the calling thread and either saves fresh data or falls back to the saved
 * result. It then posts an event so the main page can refresh.
 */
package com.prinomex.manager;

import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.ExpTask;
import com.prinomex.bean.Level;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.Response;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class LevelManager{
    /**
     * Exclusive upper bounds of 20 levels: index i holds exp from the previous entry (0 for i = 0)
     * up to expThresholds[i]. Entries 3, 7, 11 and 15 end each group of four, and the getters' exp
     * bands reuse these values.
     */
    private int[] expThresholds = new int[]{
            200, 300,  500,    800,    1300, 2100, 3400,  5500,   8900,   14400,
            23300, 37700, 61000, 98700,  159700,  258400, 418100, 676500, 1094600, 7502500};

    /**
     * Indexed like expThresholds, so it must keep the same 20 entries.
     */
    private int[] levelBigIcons = new int[]{
            R.drawable.icon_level_jxqt_b_1, R.drawable.icon_level_jxqt_b_2,
            R.drawable.icon_level_jxqt_b_3, R.drawable.icon_level_jxqt_b_4,
            R.drawable.icon_level_jyby_b_1, R.drawable.icon_level_jyby_b_2,
            R.drawable.icon_level_jyby_b_3, R.drawable.icon_level_jyby_b_4,
            R.drawable.icon_level_ryhj_b_1, R.drawable.icon_level_ryhj_b_2,
            R.drawable.icon_level_ryhj_b_3, R.drawable.icon_level_ryhj_b_4,
            R.drawable.icon_level_yhzs_b_1, R.drawable.icon_level_yhzs_b_2,
            R.drawable.icon_level_yhzs_b_3, R.drawable.icon_level_yhzs_b_4,
            R.drawable.icon_level_zzhg_b_1, R.drawable.icon_level_zzhg_b_2,
            R.drawable.icon_level_zzhg_b_3, R.drawable.icon_level_zzhg_b_4};

    private int[] levelHeadIcons = new int[]{
            R.drawable.icon_level_jxqt_h_1, R.drawable.icon_level_jxqt_h_2,
            R.drawable.icon_level_jxqt_h_3, R.drawable.icon_level_jxqt_h_4,
            R.drawable.icon_level_jyby_h_1, R.drawable.icon_level_jyby_h_2,
            R.drawable.icon_level_jyby_h_3, R.drawable.icon_level_jyby_h_4,
            R.drawable.icon_level_ryhj_h_1, R.drawable.icon_level_ryhj_h_2,
            R.drawable.icon_level_ryhj_h_3, R.drawable.icon_level_ryhj_h_4,
            R.drawable.icon_level_yhzs_h_1, R.drawable.icon_level_yhzs_h_2,
            R.drawable.icon_level_yhzs_h_3, R.drawable.icon_level_yhzs_h_4,
            R.drawable.icon_level_zzhg_h_1, R.drawable.icon_level_zzhg_h_2,
            R.drawable.icon_level_zzhg_h_3, R.drawable.icon_level_zzhg_h_4};

    /**
     * One icon per group of four levels, read with i / 4.
     */
    private int[] levelSmallIcons = new int[]{
            R.drawable.icon_level_jxqt_s,
            R.drawable.icon_level_jyby_s,
            R.drawable.icon_level_ryhj_s,
            R.drawable.icon_level_yhzs_s,
            R.drawable.icon_level_zzhg_s
    };

    private int[] levelSmallestIcons = new int[]{
            R.drawable.icon_level_jxqt_ss,
            R.drawable.icon_level_jyby_ss,
            R.drawable.icon_level_ryhj_ss,
            R.drawable.icon_level_yhzs_ss,
            R.drawable.icon_level_zzhg_ss
    };


    /**
     * Shared cache; getters read this field directly right after getResult has filled it.
     */
    private MineResult result;
    /**
     * Starts at 0, so the first toggleRequest is never held back.
     */
    private long lastRequestTime;

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @Bean
    CustomFunctionManager customFunctionManager;

    /**
     * Needs both injected fields; from here on, userMethod reports errors to this handler flagged
     * as a background request.
     */
    @AfterInject
    void initRestHandler() {
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    /**
     * getTasks pairs the first eight keys with its title and score arrays by index.
     */
    public static final String[] benefitKeys = new String[]{
            "Info","News","Radio","Comment","Game","Follow","Recomm","Shopping","Extra_doctor","Resign","Change_name",
    };

    /**
     * Returns early, posting no event, when no URL is configured; otherwise the event follows both
     * good and failed responses.
     */
    @Background
    void fetchMineInfo(){
        String infoUrl = SystemSettingManager.getUrlByKey("Get_my_info");
        if(TextUtils.isEmpty(infoUrl))return;

        userMethod.setRootUrl(infoUrl);
        Response<MineResult> response = userMethod.getMine(UserUtil.getCurrentUserID());
        applyMineResponse(response);
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_UPDATE_MAIN_PAGE_MINE_POINT);

    }



    /**
     * A null response, non-zero Code or missing Data counts as failure. The saved last result
     * (possibly null) then replaces the cache.
     */
    private void applyMineResponse(Response<MineResult> response) {
        if (response == null || response.Code != 0 || response.Data == null) {
            result = MineResult.getLastResult();
            customFunctionManager.updateStatus(result);
        } else {
            updateResult(response.Data);
        }
    }

    /**
     * Returns 1 to 3 by exp band, e.g. exp 6000 gives 2.
     */
    public int getArticleBgPrivilege() {
        if (getResult() == null) {
            return 1;
        }

        if (result.Exp >= 37700) {
            return 3;
        } else if (result.Exp >= 5500) {
            return 2;
        } else {
            return 1;
        }
    }


    /**
     * Counts step up where a new group of four levels starts. With no data getCurrentExp gives 1,
     * so 5.
     */
    public int getBenefitsNumber() {
        int exp = getCurrentExp();

        if(exp < 800){
            return 5;
        }else if(exp < 5500){
            return 8;
        }else if(exp < 37700){
            return 13;
        }else if(exp < 258400){
            return 19;
        }

        return 22;

    }


    public int getCurrentExp() {
        MineResult result = getResult();
        if (result == null) {
            return 1;
        }
        return result.Exp;
    }

    /**
     * Example: exp 250 gives 300 - 250 = 50; at or above the last threshold this is 0.
     */
    public int getDistanceToNextLevel() {
        return nextLevelExp() - getCurrentExp();
    }


    /**
     * Uses the first threshold above exp: its index i picks the big and head icons, i / 4 the
     * group icons, and (i + 1) % 4 gives the sub-level with 0 read as 4. Example: exp 700 stops at
     * i = 3 (800), so group 0, sub-level 4.
     */
    public Level getLevel(int exp) {
        Level level = new Level();
        if (exp < 0) {
            level.iconH = R.drawable.icon_level_nm_h;
            level.iconB = 0;
            level.iconS = R.drawable.icon_level_nm_s;
            level.iconSS = R.drawable.icon_level_nm_ss;
            return level;
        }
        int len = expThresholds.length;
        for (int i = 0; i < len; i++) {
            if (exp < expThresholds[i]) {
                level.iconB = levelBigIcons[i];
                level.iconH = levelHeadIcons[i];
                level.iconS = levelSmallIcons[i / 4];
                level.iconSS = levelSmallestIcons[i / 4];
                level.level = ((i + 1) % 4 == 0) ? 4 : ((i + 1) % 4);
                return level;
            }
        }
        // Reached only at or above the last threshold, leaving a new Level's own field values.
        return level;
    }


    /**
     * With no data the smallest limit applies; exp 60000 gives 20, 61000 gives 50.
     */
    public int getMaxDownloadAlbumSize() {
        if (getResult() == null) {
            return 5;
        }

        int exp = result.Exp;

        if (exp < 800) {
            return 5;
        } else if (exp < 5500) {
            return 10;
        } else if (exp < 61000) {
            return 20;
        } else {
            return 50;
        }
    }

    /**
     * nextLevelExp returns a threshold, which getLevel places in the following level, yielding
     * that level's head icon id.
     */
    public int getNextTitle() {
        int nextExp = nextLevelExp();
        return getTitle(nextExp);
    }

    public String getRecycleTitleTips() {
        int exp = getCurrentExp();
        if (exp < 800) {
            return "(有效期3天)";
        } else if (exp < 5500) {
            return "(有效期30天)";
        } else if (exp < 258400) {
            return "(有效期90天)";
        } else {
            return "有效期300天";
        }
    }

    /**
     * A null return means a background fetch was started; later calls see its data.
     */
    public MineResult getResult() {
        if (result == null) {
            result = MineResult.getLastResult();
        }
        if (result == null) {
            fetchMineInfo();
        }

        return result;
    }

    public String getStatus(String key) {
        return getResult().User_benifits.get(key);
    }

    /**
     * Status stays null until data exists.
     */
    public List<ExpTask> getTasks() {
        String[] title = new String[]{
                "设置自定义头像", "浏览一篇文章", "收听一次电台", "发表一次评论",
                "玩一局游戏", "关注一个心友", "推荐一个好友", "首次商城购物"
        };

        int[] score = new int[]{
                100, 10, 20, 30, 50, 80, 300, 1000};

        List<ExpTask> tasks = new ArrayList<>(8);
        MineResult mine = getResult();
        for (int i = 0; i < score.length; i++) {
            ExpTask task = new ExpTask();
            task.score = score[i];
            task.responsDataTag = benefitKeys[i];
            task.status = mine == null ? null : mine.User_benifits.get(benefitKeys[i]);
            task.title = title[i];

            tasks.add(task);
        }
        return tasks;

    }

    public int getTitle() {
        return getTitle(getCurrentExp());
    }

    public int getTitle(int exp) {
        return getLevel(exp).iconH;
    }

    public boolean hasBenefitsRedPoint() {
        LinkedHashMap<String, String> benifits = getResult().User_benifits;
        if (benifits != null) {
            Collection<String> values = benifits.values();
            for (String status : values) {
                if (status.equals("S")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stops at the first reason for a badge: no sign-in record, a usable resign card, a benefit
     * marked "S", then unread counts.
     */
    public boolean hasMineRedPoint() {
        if (getResult() == null) {
            return false;
        }

        if (TextUtils.isEmpty(result.Signed)) {
            return true;
        }

        if (result.Resign_card > 0 && result.Resign_days > 0) {
            return true;
        }

        if(hasBenefitsRedPoint()){
            return true;
        }

        //我评论的文章有评论回复
        if (result.Comment_reply > 0) {
            return true;
        }

        //我咨询的医生有回复
        if (result.Doctor_unread > 0) {
            return true;
        }

        //我回复的文章有回复
        if (result.Article_reply > 0) {
            return true;
        }
        //心愿自己或者被悬赏
        return result.New_of_bounty > 0;
    }

    public boolean hasNoDDZAd(){
        return TextUtils.isEmpty(SystemSettingManager.getUrlByKey("DDZ_ad"));
    }

    public boolean hasNoDDZAdPrivilege() {
        MineResult mine = getResult();
        if (mine == null) {
            return false;
        }
        // Needs both enough exp and a signed-in user.
        return mine.Exp >= 37700 && UserUtil.getCurrentUserID() > 0;
    }

    /**
     * Compares the raw exp, so callers pass an exp amount, not a level number.
     */
    public boolean isInLevel(int level){
        return getCurrentExp() >= level;
    }

    /**
     * True exactly when exp is below the threshold. Example: exp 300 returns 500; exp at or above
     * 7502500 returns exp itself.
     */
    public int nextLevelExp() {
        int exp = getCurrentExp();
        int len = expThresholds.length;

        for (int i = 0; i < len; i++) {
            //钳制在当前的区间内
            if (Math.min(exp, expThresholds[i]) == exp && exp != expThresholds[i]) {
                return expThresholds[i];
            }
        }
        return exp;
    }


    /**
     * Reads the field, not getResult, so the saved result is not loaded here.
     */
    public void requestWhenIsNull() {
        if (result == null && CCXUtil.isNetworkAvailable(CCXApplication.getInstance())) {
            fetchMineInfo();
        }
    }

    public void setResult(MineResult result) {
        this.result = result;
    }

    public void toggleRequest() {
        // The time is stored before fetching, so even a failing request holds off the next one for
        // 20 seconds.
        if (UserUtil.isTarget() && System.currentTimeMillis() - lastRequestTime > 20000L) {
            lastRequestTime = System.currentTimeMillis();
            fetchMineInfo();
        }
    }

    /**
     * Changes the map in place, then saves the whole result.
     */
    public void updateBenefits(String key, String value) {
        getResult().User_benifits.put(key, value);
        MineResult.saveResult(result);
    }

    public void updateResult(MineResult result){
        this.result = result;
        MineResult.saveResult(result);
        customFunctionManager.updateStatus(result);
    }

}
