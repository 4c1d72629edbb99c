/*
 * Keeps a locally stored copy of album IDs fetched from the Get_voice_need_reversal URL and
 * answers whether a given album is in it. toggleGet checks a static timestamp and the stored row's
 * time to decide whether the copy is older than REFRESH_INTERVAL. If it is, toggleGet starts
 * fetchAlbumSortIds; needReSort only reads the stored row.
 */
package com.prinomex.manager;

import com.prinomex.CCXApplication;
import com.prinomex.bean.Response;
import com.prinomex.dao.KV;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;

import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class NeedAlbumSortManager {
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    private static long lastGetTime;

    /**
     * Only a Code 0 response whose non-empty map contains "Albums" replaces the stored row, with
     * the row's time and lastGetTime set to now. Any other response leaves both unchanged, and
     * errors are printed rather than rethrown.
     */
    @Background
    void fetchAlbumSortIds() {
        try {
            userMethod.setRestErrorHandler(restErrorHandler);
            String url = SystemSettingManager.getUrlByKey("Get_voice_need_reversal");
            restErrorHandler.isBackGroundRequest = true;
            userMethod.setRootUrl(url);
            Response<Map<String, Object>> response = userMethod.getAlbumSortIds();
            if (response != null) {
                if (response.Code == 0 && response.getData() != null
                        && !response.getData().isEmpty() && response.Data.containsKey("Albums")) {
                    lastGetTime = System.currentTimeMillis();
                    KV kv = new KV();
                    kv.setK("NEWS_LAST_GET_NOTICE_TIME");
                    kv.setT(lastGetTime);
                    kv.setV(response.Data.get("Albums").toString());
                    CCXApplication.getInstance().getDaoSession().getKVDao().insertOrReplace(kv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 48 hours in milliseconds: 1000 * 60 * 60 * 48 = 172,800,000, which fits in an int before
     * widening to long.
     */
    public static final long REFRESH_INTERVAL = 1000 * 60 * 60 * 48;

    /**
     * 是否要重新排列
     */
    public boolean needReSort(String albumID) {
        // Matches only an ID with a comma on each side in the stored text, so "3" does not match
        // inside ",34,". Without a stored row the answer is false.
        KV kv = CCXApplication.getInstance().getDaoSession().getKVDao().load("NEWS_LAST_GET_NOTICE_TIME");
        return kv != null && kv.getV().contains("," + albumID + ",");
    }

    public void toggleGet() {
        boolean shouldIGet;
        // The static lastGetTime skips the database read for the rest of the process. On the first
        // call it is 0, so the stored row's time decides. E.g. a row written 10 hours ago means no
        // fetch, and its time is copied into lastGetTime.
        if (lastGetTime > 0 && (System.currentTimeMillis() - lastGetTime) <= REFRESH_INTERVAL) {
            shouldIGet = false;
        } else {
            KV kv = CCXApplication.getInstance().getDaoSession().getKVDao().load("NEWS_LAST_GET_NOTICE_TIME");
            shouldIGet = kv == null || (System.currentTimeMillis() - kv.getT()) > REFRESH_INTERVAL;
            if (!shouldIGet) {
                lastGetTime = kv.getT();
            }
        }

        if (shouldIGet) {//超过两天才请求一次
            fetchAlbumSortIds();
        }

    }
}
