/*
 * Pages through friend recommendations from the server while remembering who was already shown.
 * Every user id returned is saved with a timestamp in the LastHourRecommend table. resetData
 * deletes rows older than one hour, loads the ids from the last hour into lastHourUserIds, and
 * reseeds cachedFriends with the last fetched batch. getNewFriends sends both lists with each
 * plain request, but only for requests without search criteria.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.prinomex.CCXApplication;
import com.prinomex.bean.NewFriend;
import com.prinomex.bean.NewFriendsResult;
import com.prinomex.bean.Response;
import com.prinomex.dao.LastHourRecommend;
import com.prinomex.dao.LastHourRecommendDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.UserUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 最近推荐的好友
 */
@EBean
public class LastHourRecommendManager extends BaseBusinessManager {
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RootContext
    Context context;

    /**
     * lastFetchedFriends is the latest batch; cachedFriends grows with every batch until
     * resetData. lastHourUserIds is only recomputed in resetData, so rows saved afterwards are not
     * included until the next reset.
     */
    private List<NewFriend> lastFetchedFriends;
    private List<NewFriend> cachedFriends;
    private String lastHourUserIds;
    private LastHourRecommendDao recommendDao;

    @Override
    Context getActivity() {
        return context;
    }

    @Background
    public void getNewFriends(IDataCallBack<NewFriendsResult> callBack, String searchCriteria, String sigalID) {
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Get_make_new_friends"));
        // 查询的时候karma和lastHourParams均为空
        String karma = "";
        String lastHourParams = "";
        if (TextUtils.isEmpty(searchCriteria)) {
            karma = joinFriendIds();
            lastHourParams = lastHourUserIds;
        }

        Response response = userMethod.getRecommendFriends(UserUtil.getCurrentUserID(), karma, lastHourParams, searchCriteria, sigalID);
        if (response != null && response.Data != null) {
            lastFetchedFriends = ((NewFriendsResult) response.Data).New_friends;
            if (lastFetchedFriends != null) {
                // The list keeps growing across calls, so the next plain request sends every id
                // shown since the last reset.
                cachedFriends.addAll(lastFetchedFriends);
            }
            saveRecommendations((NewFriendsResult) response.Data);
        }

        notifyResponse(callBack, response);
    }

    @AfterInject
    void setUpDependencies() {
        userMethod.setRestErrorHandler(restErrorHandler);

        // The list and the DAO must exist before resetData, which clears the list and queries the
        // table.
        cachedFriends = new ArrayList<>();
        recommendDao = CCXApplication.getInstance().getDaoSession().getLastHourRecommendDao();

        resetData();
    }

    /**
     * 重置数据
     */
    public void resetData() {
        // 清除过期推荐
        deleteExpiredRecommendations();

        lastHourUserIds = loadRecentRecommendIds();
        cachedFriends.clear();
        if (lastFetchedFriends != null) {
            cachedFriends.addAll(lastFetchedFriends);
        }
    }

    /**
     * Joins the distinct ids with commas, e.g. friends 7, 9 and 7 → "7,9"; returns "" when nothing
     * is cached.
     */
    private String joinFriendIds() {
        if (cachedFriends == null || cachedFriends.isEmpty()) {
            return "";
        }

        return Stream.of(cachedFriends)
                .map(friend -> String.valueOf(friend.ID))
                .distinct()
                .collect(Collectors.joining(","));
    }

    /**
     * Selects rows whose Time is within the last hour up to now. Unlike joinFriendIds it does not
     * remove duplicate ids.
     */
    private String loadRecentRecommendIds() {
        long currentTime = System.currentTimeMillis();
        QueryBuilder<LastHourRecommend> query = recommendDao.queryBuilder();
        query.where(LastHourRecommendDao.Properties.Time.between(currentTime - DateUtils.HOUR_IN_MILLIS, currentTime));
        List<LastHourRecommend> recommendations = query.build().list();
        if (recommendations == null || recommendations.isEmpty()) {
            return "";
        }

        return Stream.of(recommendations)
                .map(recommend -> String.valueOf(recommend.getUserId()))
                .collect(Collectors.joining(","));
    }

    private void deleteExpiredRecommendations() {
        // 删除过期1小时前的记录
        long expiredTime = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;
        QueryBuilder<LastHourRecommend> deleteQuery = recommendDao.queryBuilder();
        deleteQuery.where(LastHourRecommendDao.Properties.Time.lt(expiredTime));
        List<LastHourRecommend> expiredRecommendations = deleteQuery.build().list();
        if (expiredRecommendations != null && !expiredRecommendations.isEmpty()) {
            recommendDao.deleteInTx(expiredRecommendations);
        }
    }

    private void saveRecommendations(NewFriendsResult response) {
        if (response == null || response.New_friends == null || response.New_friends.isEmpty()) {
            return;
        }

        List<NewFriend> data = response.New_friends;
        // Every row in one batch gets its own System.currentTimeMillis() reading as its time, and
        // the rows are written together in one transaction.
        List<LastHourRecommend> universities = new ArrayList<>();
        for (NewFriend item : data) {
            LastHourRecommend exist = new LastHourRecommend();
            exist.setUserId(item.ID);
            exist.setTime(System.currentTimeMillis());
            universities.add(exist);
        }
        recommendDao.insertOrReplaceInTx(universities);
    }

}
