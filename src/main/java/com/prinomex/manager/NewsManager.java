/*
 * Caches server news lists in the local greenDAO News table, serves them back page by page, and
 * reports reading and like actions to the server. requestNews fetches a list on a background
 * thread. insert then unpins the old pinned rows through resetTopAndType, stamps each item with
 * type, tag and an ordering time, and writes the batch. getList later puts the pinned rows from
 * queryNews ahead of a 20-row page from buildQuery, so the channel/type-to-tag mapping in insert
 * must match the filters in buildQuery or stored items stop appearing. setActivity must be called
 * before requestNews, which reports results and empty-state text back to that activity.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.bean.NewsAction;
import com.prinomex.bean.NewsActions;
import com.prinomex.bean.NewsStatistic;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.dao.NewsDao;
import com.prinomex.event.CCXEvent;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.NewsActivity;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

@EBean
public class NewsManager {

    /**
     * Taken from the application-wide DAO session on every call rather than kept in a field.
     */
    private NewsDao getDao() {
        return CCXApplication.getInstance().getDaoSession().getNewsDao();
    }

    /**
     * Returns the pinned rows (TOP equal to "X") of the given type, filtered by channel unless the
     * channel is empty. For type 1, an empty or "微信" channel is widened to all channels, and a
     * null channel is treated as empty. Never returns null.
     */
    private List<News> queryNews(String channel, int type) {
        List<News> existList = new ArrayList<>();
        if (type == 1 && (TextUtils.isEmpty(channel) || channel.equals("微信"))) {
            channel = "";
        }
        if (channel == null) {
            channel = "";
        }
        if (TextUtils.isEmpty(channel)) {
            List<News> exist = getDao().queryRawCreate("where TOP=? and TYPE=?", "X", type).list();
            if (exist != null && !exist.isEmpty()) {
                existList.addAll(exist);
            }
        } else {
            List<News> topList = getDao().queryRawCreate("where TOP=? and CHANNEL=? and TYPE=?", "X",
                    channel, type).list();
            if (topList != null && !topList.isEmpty()) {
                existList.addAll(topList);
            }
        }
        return existList;
    }

    /**
     * Builds the query for non-pinned visible rows (empty TOP, null NotVisible). Special channels
     * are matched by the Tag that insert assigns rather than by the Channel column. Branch order
     * matters: types 2 and 3 are caught before any channel is checked.
     */
    private QueryBuilder<News> buildQuery(String channel, int type) {
        QueryBuilder<News> qb;
        if (TextUtils.isEmpty(channel) && type == 0) {
            qb = getDao().queryBuilder();
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull(), NewsDao.Properties.Type.eq(type),
                    NewsDao.Properties.Tag.eq(1));
        } else if (type == 2 || type == 3) {
            qb = getDao().queryBuilder();
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull(), NewsDao.Properties.Type.eq(type));
        } else if (((TextUtils.isEmpty(channel) || "微信".equals(channel)) && type == 1)) {
            qb = getDao().queryBuilder();
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull(), NewsDao.Properties.Type.eq(type),
                    NewsDao.Properties.Tag.eq(2));
        } else if (type == 1 && "音乐".equals(channel)) {
            qb = getDao().queryBuilder();
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull(), NewsDao.Properties.Type.eq(type),
                    NewsDao.Properties.Tag.eq(3));
        } else if (type == 1 && "视频".equals(channel)) {
            qb = getDao().queryBuilder();
            // OR-ed below with Type 2. Example: type 1 with "视频" matches type-1 rows tagged 4 plus
            // every type-2 row, so this tab also lists items fetched as type 2.
            WhereCondition condition1 = qb.and(NewsDao.Properties.Tag.eq(4), NewsDao.Properties.Type.eq(type));
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull());
            qb.where(qb.or(condition1, NewsDao.Properties.Type.eq(2)));
        } else if (type == 1 && "健康养生".equals(channel)) {
            qb = getDao().queryBuilder();
            WhereCondition condition1 = qb.and(NewsDao.Properties.Tag.eq(5), NewsDao.Properties.Type.eq(type));
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.NotVisible.isNull());
            qb.where(qb.or(condition1, NewsDao.Properties.Type.eq(3)));
        } else {
            qb = getDao().queryBuilder();
            qb.where(NewsDao.Properties.Top.eq(""), NewsDao.Properties.Channel.eq(channel),
                    NewsDao.Properties.NotVisible.isNull(), NewsDao.Properties.Type.eq(type));
        }
        return qb;
    }

    /**
     * Unpins every row queryNews returns, so earlier pinned items drop into the ordinary list and
     * only pinned items in the new server list stay pinned.
     */
    private void resetTopAndType(String channel, int type) {
        List<News> needReset = queryNews(channel, type);
        if (needReset != null && !needReset.isEmpty()) {
            for (News news : needReset) {
                news.setTop("");
                news.setType(type);
            }
            getDao().updateInTx(needReset);
        }
    }

    /**
     * 保存新闻列表
     *
     * @param newsList 新闻列表
     * @param channel  频道名
     * @return 已阅读过的置顶新闻条数
     */
    private int insert(List<News> newsList, String channel, int type) {
        int count = 0;
        try {
            if (newsList != null && !newsList.isEmpty()) {
                // index starts at 1 and grows per item; walking the list backwards gives the first
                // element the largest insert_time.
                long index = 1;
                int size = newsList.size();
                //插入前先重置所有置顶数据和类型
                resetTopAndType(channel, type);
                for (int i = size - 1; i >= 0; i--) {
                    News news = newsList.get(i);
                    news.setType(type);
                    // Tag values must mirror buildQuery: 音乐 3, 微信 2, channel-less type 0 gets 1,
                    // 视频 4, 健康养生 5; other combinations keep the tag the item arrived with.
                    if (type == 1 && "音乐".equals(channel)) {
                        news.setTag(3);
                    } else if (type == 1 && "微信".equals(channel)) {
                        news.setTag(2);
                    } else if (type == 0 && TextUtils.isEmpty(channel)) {
                        news.setTag(1);
                    } else if (type == 1 && "视频".equals(channel)) {
                        news.setTag(4);
                    } else if (type == 1 && "健康养生".equals(channel)) {
                        news.setTag(5);
                    }
                    // Example: three items at time T ms give item 2 T*100+1, item 1 T*100+2 and
                    // item 0 T*100+3. Descending order on insert_time therefore reproduces the
                    // server order and puts the batch above older batches; the factor 100 leaves
                    // room for 99 offsets before the next millisecond's values.
                    news.setInsert_time(System.currentTimeMillis() * 100 + index);
                    index++;

                    // Stored row with the same News_id, or null for an item not seen before.
                    News entity = getDao().load(news.getNews_id());
                    if (entity != null) {
                        //沿用已有记录的functionName
                        news.setFunctionName(entity.getFunctionName());
                    }

                    //判断置顶新闻是否已经阅读过了
                    if (!TextUtils.isEmpty(news.getTop()) && entity != null) {
                        if (entity.getIsRead() != null && entity.getIsRead()) {
                            news.setIsRead(true);
                            count++;
                        }
                    }
                }
            }
            // Replaces rows with the same key in one transaction. Any exception in the method is
            // printed, and the count reached so far is returned.
            getDao().insertOrReplaceInTx(newsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @RootContext
    Context context;

    @AfterInject
    void initRestHandler() {
        userMethod.setRestErrorHandler(restErrorHandler);
    }

    @UiThread
    void showToast(String msg) {
        ToastMaster.makeText(context, msg, Toast.LENGTH_SHORT, 2);
    }

    /**
     * Screen that receives load results and empty-state text; set through setActivity.
     */
    NewsActivity activity;

    /**
     * @param type 新闻类型
     */
    @UiThread
    void showNoMoreTips(int type, String channel) {
        // Picks the message by type: 3 uses tips_no_more_news, 1 uses tips_no_more_type_wechat,
        // others tips_no_more_type_news. The text "当前频道" is removed for channel "微信" with type 1
        // and "推荐" with type 0. The same text is toasted and set as the activity's empty text,
        // only while the activity is not destroyed.
        if (activity != null && !activity.isActivityIsDestroyed()) {
            String showMsg = context.getString(R.string.tips_no_more_type_news);
            if (type == 3) {
                showMsg = context.getString(R.string.tips_no_more_news);
            } else if (type == 1) {
                showMsg = context.getString(R.string.tips_no_more_type_wechat);
                if ("微信".equals(channel)) {
                    showMsg = showMsg.replace("当前频道", "");
                }
            } else if (type == 0) {
                if ("推荐".equals(channel)) {
                    showMsg = showMsg.replace("当前频道", "");
                }
            }
            ToastMaster.makeText(context, showMsg, Toast.LENGTH_SHORT, 2);
            activity.setEmptyText(showMsg);
        }
    }

    /**
     * 直接从数据库获取指定页
     *
     * @param page 页数
     */
    public List<News> getList(int page, String channel, int type) {
        // Page 0 starts with all pinned rows, followed by up to 20 non-pinned rows newest first;
        // pinned rows do not count toward the 20.
        List<News> newsList = new ArrayList<>();
        List<News> topList = queryNews(channel, type);
        if (page == 0 && topList != null && !topList.isEmpty()) {
            newsList.addAll(topList);
        }
        QueryBuilder<News> qb = buildQuery(channel, type);
        qb.orderDesc(NewsDao.Properties.Insert_time); // order by insert_time
        // Example: page 2 skips 40 rows and returns rows 41 to 60.
        qb.offset(page * 20);
        qb.limit(20);
        List<News> exist = qb.list();
        if (exist != null && !exist.isEmpty()) {
            newsList.addAll(exist);
        }
        if (!newsList.isEmpty()) {
            long max_id = 0, min_id = 0;
            for (News news : newsList) {
                long news_id = news.getNews_id();
                if (news_id > max_id) {
                    max_id = news_id;
                }
                if (min_id > news_id) {
                    min_id = news_id;
                }
            }

        }

        return newsList;

    }

    /**
     * Runs the unpaged query and returns true when it holds more rows than the page value; an
     * empty or null list gives false.
     */
    public boolean hasMore(int page, String channel, int type) {
        QueryBuilder<News> qb = buildQuery(channel, type);
        List<News> exist = qb.list();
        return exist != null && exist.size() > page;
    }

    /**
     * 发送用户对新闻的阅读行为
     */
    @Background
    public void requestAction(long news_id, boolean isFavour, String channel) {
        NewsActions newsActions = new NewsActions();
        newsActions.ID = UserUtil.getCurrentUserID();
        newsActions.Actions = new ArrayList<>();
        // Builds the action list: "S" with the channel when one is given, "F" when isFavour is
        // set, and "R" only when neither applies. Example: an empty channel with isFavour true
        // sends just "F"; a channel plus isFavour sends "S" then "F".
        boolean isRead = !TextUtils.isEmpty(channel);
        if (isRead) {
            NewsAction newsAction = new NewsAction();
            newsAction.Action = "S";
            newsAction.News_id = news_id;
            newsAction.Channel = channel;
            newsActions.Actions.add(newsAction);
        }
        if (isFavour) {
            NewsAction newsAction = new NewsAction();
            newsAction.Action = "F";
            newsAction.News_id = news_id;
            newsActions.Actions.add(newsAction);
        }
        if (!isRead && !isFavour) {
            NewsAction newsAction = new NewsAction();
            newsAction.Action = "R";
            newsAction.News_id = news_id;
            newsActions.Actions.add(newsAction);
        }
        // The flag and root URL live on the shared handler and client, so they are set right
        // before each call; other methods of this bean set their own values.
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Post_user_news_action"));
        userMethod.postNewsAction(newsActions);
    }

    /**
     * 请求点赞数、评论数和是否点过赞，并更新到本地数据库
     */
    @Background
    public void requestFavour(long start_id, long end_id, int type) {
        // Asks for statistics over the id range. Only Code 0 updates the database, passing end_id
        // as max_id and start_id as min_id.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_news_statistic"));
        restErrorHandler.isBackGroundRequest = true;
        Response response =
                userMethod.getNewsStatistic(UserUtil.getCurrentUserID(), start_id, end_id);
        if (response != null && response.Code == 0) {
            updateStatisticCount((List<NewsStatistic>) response.getData(), end_id, start_id, type);
        }
    }

    /**
     * 获取最新的或更多的新闻列表
     */
    @Background
    public void requestNews(String channel, int type, boolean isInit) {
        // Maps type to a server channel: type 1 without a channel becomes "微信", type 3 "健康养生",
        // type 2 "视频"; type 0 keeps the given channel. The mapped name is then used for insert's
        // tags and for the tips.
        if (type == 1 && TextUtils.isEmpty(channel)) {
            channel = "微信";
        } else if (type == 3) {
            channel = "健康养生";
        } else if (type == 2) {
            channel = "视频";
        }
        int newSize = 0;
        // Unlike the other requests here, this one sets isBackGroundRequest to false.
        restErrorHandler.isBackGroundRequest = false;
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_news_list"));

        // isInit sends an empty string as the last argument, otherwise "X".
        Response response = userMethod.getNews(UserUtil.getCurrentUserID(), channel, isInit ? "" : "X");
        // Goes on only for Code 0 with a non-empty News_list in the data map.
        if (response != null && response.Code == 0 && response.getData() != null
                && ((Map) response.getData()).get("News_list") != null
                && !((List) ((Map) response.getData()).get("News_list")).isEmpty()) {
            List<News> list = (List<News>) ((Map) response.getData()).get("News_list");

            //count为已阅读过的置顶新闻条数，不计入新增条数
            int count = insert(list, channel, type);
            String pre = type != 0 ? context.getString(R.string.tips_update_size) :
                    context.getString(R.string.tips_update_news_size);
            newSize = list.size();
            // Example: 10 items with 3 already-read pinned ones give 7, and the "size" token in
            // the tip becomes "7". If every item was a read pinned item, the no-more tip shows
            // instead.
            if (newSize - count == 0) {
                showNoMoreTips(type, channel);
            } else {
                showToast(pre.replace("size", (newSize - count) + ""));
            }
        } else if (response != null && (response.Code == 0 || response.Code == 999)) {
            showNoMoreTips(type, channel);
        }
        // Reports newSize, which is 0 when nothing arrived or the request failed, unless the
        // activity's destroyed flag is set.
        if (!activity.destroyed) {
            activity.onNewsLoaded(newSize);
        }
    }

    public void setActivity(NewsActivity activity) {
        this.activity = activity;
    }

    /**
     * 每次从服务器拿到点赞信息后，去更新本地数据库中赞数据
     */
    public void updateStatisticCount(List<NewsStatistic> statistics, long max_id, long min_id, int type) {
        Property property = NewsDao.Properties.News_id;
        //根据点赞信息，加载相应范围内的news_id
        QueryBuilder<News> qb = getDao().queryBuilder();
        qb.where(property.between(max_id, min_id + 1));
        qb.orderAsc(property); //按news_id排序
        List<News> newses = qb.list();
        if (newses != null && !newses.isEmpty() && statistics != null && !statistics.isEmpty()) {
            for (News news : newses) {
                // Linear search by id. A matched statistic is removed from the caller's list, so
                // it is applied once and later scans are shorter; rows without a match keep their
                // values.
                for (int i = 0; i < statistics.size(); i++) {
                    NewsStatistic bean = statistics.get(i);
                    if (bean.News_id == news.getNews_id().longValue()) {
                        news.setFavour(bean.Favour);
                        news.setComment(bean.Comment);
                        news.setUser_favour(bean.User_favour);
                        statistics.remove(i);
                        break;
                    }
                }
            }
            // Writes the loaded rows back and posts the update event only when both lists were
            // non-empty.
            getDao().updateInTx(newses);
            EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_NEWS_FAVOUR_AND_COMMENT_UPDATE_SUCCESS);
        }
    }
}
