/*
 * Keeps the user's configurable function shortcuts in a greenDAO table keyed by a short pinyin
 * code, and seeds that table with sixteen defaults on first use. Rows whose IsSelected is "X" form
 * the home grid, ordered by Index. Rows with an empty flag form the remaining pool, ordered by
 * DefaultIndex. Both queries drop the games entry when a system setting disables games. Per-row
 * notice flags hold "X" or empty and are set from server counters. handleRedirect maps each code
 * to the screen it opens, and toSever passes the home selection as comma-joined names to the log
 * manager.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.MineResult;
import com.prinomex.bean.ToolItem;
import com.prinomex.dao.CustomFunction;
import com.prinomex.dao.CustomFunctionDao;
import com.prinomex.ui.ArticleReplyActivity_;
import com.prinomex.ui.CCXMallActivity_;
import com.prinomex.ui.CommentRepliesActivity_;
import com.prinomex.ui.FlowerHistoryListActivity_;
import com.prinomex.ui.MoreFunctionActivity_;
import com.prinomex.ui.NewsActivity_;
import com.prinomex.ui.PopularityRankActivity_;
import com.prinomex.ui.TargetGamesActivity_;
import com.prinomex.ui.TargetMapActivity_;
import com.prinomex.ui.TingActivity_;
import com.prinomex.ui.VideoListV2Activity_;
import com.prinomex.ui.WelcomeNewUserActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.XYQListActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.greenrobot.greendao.query.QueryBuilder;

@EBean
public class CustomFunctionManager {
    /**
     * Injected; only toSever uses it.
     */
    @Bean
    ClientLogManager clientLogManager;

    /**
     * Returns the selected rows sorted by Index, so Index values 2, 0, 1 come back as 0, 1, 2. The
     * games row is removed when games are disabled.
     */
    public List<CustomFunction> getHomeFunctions() {
        CustomFunctionDao dao = CCXApplication.getInstance().getDaoSession().getCustomFunctionDao();
        QueryBuilder<CustomFunction> qb = dao.queryBuilder();
        qb.where(CustomFunctionDao.Properties.IsSelected.eq("X"));
        qb.orderAsc(CustomFunctionDao.Properties.Index);

        List<CustomFunction> result = qb.build().list();
        removeGamesIfDisabled(result);

        return result;
    }

    /**
     * Appends a "gd" entry that is never saved to the table, and handleRedirect opens the
     * more-functions screen for it. It is added after the query, so it always comes last.
     */
    public List<CustomFunction> getHomeFunctionsIncludeMore() {
        List<CustomFunction> result = getHomeFunctions();
        CustomFunction more = new CustomFunction();
        more.setPinyin("gd");
        more.setIcon(R.drawable.tab_fun_more);
        more.setName("更多栏目");

        result.add(more);

        return result;
    }

    /**
     * Sorting by DefaultIndex returns the pool in seed order, however Index has been rearranged.
     */
    public List<CustomFunction> getRemainFunctions() {
        CustomFunctionDao dao = CCXApplication.getInstance().getDaoSession().getCustomFunctionDao();
        QueryBuilder<CustomFunction> qb = dao.queryBuilder();
        qb.where(CustomFunctionDao.Properties.IsSelected.eq(""));
        qb.orderAsc(CustomFunctionDao.Properties.DefaultIndex);

        List<CustomFunction> result = qb.build().list();
        removeGamesIfDisabled(result);

        return result;
    }

    /**
     * Any non-empty flag counts as a notice. A row must exist for this pinyin, because the result
     * of loadFunction is used without a check.
     */
    public boolean hasNotice(String pinyin) {
        CustomFunction item = loadFunction(pinyin);
        if (TextUtils.isEmpty(item.getHasNotice())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Games are allowed when the DISAPPEAR_GAME setting is missing, empty or "N"; any other value,
     * such as "Y", hides them.
     */
    public boolean hasAllowGames() {
        String status = SystemSettingManager.getUrlByKey("DISAPPEAR_GAME");
        if (TextUtils.isEmpty(status) || "N".equals(status)) {
            return true;
        }

        return false;
    }

    /**
     * First logs a click event named after the code, for example "event_click_func_sp", then opens
     * the matching screen. A code with no match still logs the event but opens nothing.
     */
    public static void handleRedirect(String pinyin, Context context) {
        MobclickAgent.onEvent(context, "event_click_func_" + pinyin);

        if ("jrrm".equals(pinyin)) {
            XYQListActivity_.intent(context).channel("Top10").title("今日热门").start();
        } else if ("xzrw".equals(pinyin)) {
            XYQListActivity_.intent(context).channel("Group_Top10").title("小组热文").start();
        } else if ("jpmw".equals(pinyin)) {
            XYQListActivity_.intent(context).channel("Selected").title("精品美文").start();
        } else if ("sp".equals(pinyin)) {
            // With no Xigua_video setting, the older news screen opens at type 2. Otherwise the
            // newer video list opens and the saved NEED_SHOW_VIDEO_NEW_TAG value is cleared.
            if (TextUtils.isEmpty(SystemSettingManager.getUrlByKey("Xigua_video"))) {
                NewsActivity_.intent(context).withType(2).start();
            } else {
                //新视频列表
                VideoListV2Activity_.intentBuilder(context).start();
                CCXUtil.savePara(context, "NEED_SHOW_VIDEO_NEW_TAG", "");
            }

        } else if ("yxq".equals(pinyin)) {
            WelcomeNewUserActivity_.intentBuilder(context).start();
        } else if ("phb".equals(pinyin)) {
            PopularityRankActivity_.intent(context).start();
        } else if ("wdzy".equals(pinyin)) {
            // The personal home page needs complete user info. Without it, the user is prompted to
            // fill it in and no navigation happens.
            if (UserUtil.theUserInfoIsFilled()) {
                XYQHomeActivity_.intent(context).userId(UserUtil.getCurrentUserID())
                        .userName(UserUtil.getCurrentUser().getName()).start();
            } else {
                UserUtil.showFillUserInfoDialog(context);
            }
        } else if ("dt".equals(pinyin)) {
            TingActivity_.intentBuilder(context).start();
        } else if ("xw".equals(pinyin)) {
            // Until channel 0 is subscribed, the news screen opens in first-open mode; mwys below
            // does the same for channel 1.
            if (!NewsSettingManager_.getInstance_(context).isSubscribedChannel(0)) {
                NewsActivity_.intent(context).withIsFirstOpen(true).withType(0).start();
            } else {
                NewsActivity_.intent(context).withType(0).start();
            }

        } else if ("mwys".equals(pinyin)) {
            if (!NewsSettingManager_.getInstance_(context).isSubscribedChannel(1)) {
                NewsActivity_.intent(context).withIsFirstOpen(true).withType(1).start();
            } else {
                NewsActivity_.intent(context).withType(1).start();
            }
        } else if ("yx".equals(pinyin)) {
            TargetGamesActivity_.getIntentBuilder(context).start();
        } else if ("plhf".equals(pinyin)) {
            CommentRepliesActivity_.intent(context).start();
        } else if ("wzhf".equals(pinyin)) {
            ArticleReplyActivity_.buildIntent(context).start();
        } else if ("hzxh".equals(pinyin)) {
            FlowerHistoryListActivity_.intent(context).isGetFlowerList(true).start();
        } else if ("ydkt".equals(pinyin)) {
            // Opens the news screen at type 1 and preselects a channel built here with type "U",
            // not a stored ToolItem.
            ToolItem item0 = new ToolItem();
            item0.Channel = "移动课堂";
            item0.Type = "U";

            NewsActivity_.intent(context).withType(1).withCurrentChannel(item0.Channel).withToolItem(item0).start();
        } else if ("dt1".equals(pinyin)) {
            TargetMapActivity_.createIntentBuilder(context).start();
        } else if ("gd".equals(pinyin)) {
            MoreFunctionActivity_.intentBuilder(context).start();
        } else if ("sc".equals(pinyin)) {
            CCXMallActivity_.intentBuilder(context).start();
        }
    }

    /**
     * Loads by primary key and returns null when no row has this pinyin.
     */
    public CustomFunction loadFunction(String pinyin) {
        CustomFunctionDao dao = CCXApplication.getInstance().getDaoSession()
                .getCustomFunctionDao();
        CustomFunction install = dao.load(pinyin);
        return install;
    }

    /**
     * Status 0 clears the flag, and any other value, negatives included, sets "X"; for example, 3
     * unread replies gives "X".
     */
    public void updateCellNoticeStatus(String pinyin, int status) {
        CustomFunction apps = loadFunction(pinyin);
        apps.setHasNotice((status == 0 ? "" : "X"));
        update(apps);
    }

    public void update(CustomFunction notice) {
        CCXApplication.getInstance().getDaoSession().getCustomFunctionDao()
                .update(notice);
    }

    /**
     * Maps three server counters to their cells: Article_reply to wzhf, New_follow to hzxh and
     * Comment_reply to plhf. A null result leaves every flag unchanged.
     */
    public void updateStatus(MineResult item) {
        if (item == null) {
            return;
        }

        int remind_article = item.Article_reply;

        int newFollow = item.New_follow;

        int remind_comment = item.Comment_reply;

        updateCellNoticeStatus("wzhf", remind_article);

        updateCellNoticeStatus("hzxh", newFollow);

        updateCellNoticeStatus("plhf", remind_comment);
    }

    /**
     * Deletes every row and then inserts the given list, so any row missing from the list is lost
     * along with its notice flag.
     */
    public void saveCustomData(List<CustomFunction> appList) {
        CustomFunctionDao noticeDao = CCXApplication.getInstance().getDaoSession()
                .getCustomFunctionDao();
        noticeDao.deleteAll();
        noticeDao.insertInTx(appList);
    }

    /**
     * Runs once injection is done, so the table is seeded before the first query on a new
     * instance.
     */
    @AfterInject
    void setupDefaults() {
        insertDefaultFunctions();
    }

    /**
     * Seeds only an empty table. Even one existing row skips seeding, so saved choices survive.
     */
    private void insertDefaultFunctions() {
        CustomFunctionDao dao = CCXApplication.getInstance().getDaoSession().getCustomFunctionDao();
        if (dao.count() !=0) {
            return;
        }

        // nameArray, pinyinArray and icons are parallel arrays of sixteen entries each, and index
        // i of each one describes the same function, so they must keep the same length and order.
        String[] nameArray = { "今日热门", "小组热文", "精品美文", "视频", "迎新墙", "排行榜","我的主页",
                               "电台", "新闻", "美文养生", "游戏", "地图", "评论回复", "文章回复","获赠鲜花","移动课堂"};
        String[] pinyinArray = { "jrrm", "xzrw", "jpmw", "sp", "yxq", "phb","wdzy",
                                 "dt", "xw", "mwys","yx", "dt1", "plhf", "wzhf","hzxh","ydkt"};
        int[] icons = { R.drawable.tab_fun_hot, R.drawable.tab_fun_group_hot, R.drawable.tab_fun_competitive,
                R.drawable.tab_fun_video, R.drawable.tab_fun_welcome,R.drawable.tab_fun_rank, R.drawable.tab_fun_my_home,
                        R.drawable.tab_fun_fm, R.drawable.tab_fun_news, R.drawable.tab_fun_wechat,
                        R.drawable.tab_fun_game,R.drawable.tab_fun_map, R.drawable.tab_fun_comment_reply,R.drawable.tab_fun_article_reply,
                R.drawable.tab_fun_flowers,R.drawable.tab_fun_course};

        List<CustomFunction> appList = new ArrayList<CustomFunction>();

        for (int i = 0; i < nameArray.length; i++) {

            CustomFunction app = new CustomFunction();
            app.setName(nameArray[i]);
            app.setIcon(icons[i]);
            // DefaultIndex and Index start out equal. saveCustomData may later change Index, while
            // getRemainFunctions still sorts by DefaultIndex.
            app.setDefaultIndex(i);
            app.setHasNotice("");
            app.setPinyin(pinyinArray[i]);
            app.setIndex(i);
            // Indices 0 to 6, jrrm through wdzy, start on the home grid; the other nine start in
            // the pool.
            app.setIsSelected(i <= 6 ? "X" : "");

            appList.add(app);
        }

        dao.insertInTx(appList);
    }

    /**
     * Joins the selected names with commas, so rows A, B, C give "A,B,C". An empty selection
     * passes an empty buffer on to addLogToServer.
     */
    public void toSever(Context context) {
        StringBuffer modules = new StringBuffer();

        List<CustomFunction> data = getHomeFunctions();

        int c = data.size();
        for (int i=0; i<c; i++) {
            if (i == 0) {
                modules.append(data.get(i).getName());
            } else {
                modules.append(",");
                modules.append(data.get(i).getName());
            }
        }

        clientLogManager.addLogToServer(modules, context, "B", true);
    }

    /**
     * Removes only the first row whose pinyin is "yx". The list is changed in place, so the
     * caller's list gets shorter.
     */
    private void removeGamesIfDisabled(List<CustomFunction> functionList) {
        if (hasAllowGames()) {
            return;
        }

        CustomFunction selected = null;

        for (CustomFunction item: functionList) {
            if ("yx".equals(item.getPinyin())) {
                selected = item;
                break;
            }
        }

        if (selected != null) {
            functionList.remove(selected);
        }
    }

}
