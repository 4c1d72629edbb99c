/*
 * Keeps a local cache of function guide news that the server sends, and opens the newest cached
 * entry for a given function name. sync runs off the main thread: it looks up its URL in the
 * system settings, fetches the list, turns it into News rows and upserts them. getNewsByFunction
 * reads the most recently inserted row for a function name, and toFunctionNews uses that lookup to
 * start the detail screen. Nothing opens until sync has stored at least one matching row.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.BannerNews;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.dao.NewsDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.NewsDetailActivity_;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.query.QueryBuilder;

@EBean(scope = EBean.Scope.Singleton)
public class FunctionGuideManager {
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @RestService
    UserMethod       userMethod;

    /**
     * Among rows whose FunctionName equals the argument, returns the one with the largest
     * Insert_time, or null when there are none; for rows for "x" inserted at times 5 and 9, the
     * one at 9 wins.
     */
    public News getNewsByFunction(String functionName) {
        final QueryBuilder<News> query = CCXApplication.getInstance().getDaoSession().getNewsDao()
                .queryBuilder();

        query.where(NewsDao.Properties.FunctionName.eq(functionName));
        query.orderDesc(NewsDao.Properties.Insert_time);

        List<News> result = query.list();

        if(result == null || result.isEmpty())
            return null;

        return result.get(0);
    }

    @Background
    public void sync() {

        // The error handler is attached before the request so that failures from getFunctionGuide
        // go to it.
        userMethod.setRestErrorHandler(restErrorHandler);

        final String url = SystemSettingManager.getUrlByKey("Get_function_guide");
        // A missing or empty setting skips the request, so rows already cached stay as they are.
        if(TextUtils.isEmpty(url))
            return;

        userMethod.setRootUrl(url);
        final Response<ArrayList<BannerNews>> response = userMethod.getFunctionGuide(UserUtil.getCurrentUserID(), CCXUtil.getChannel(CCXApplication.getInstance()));

        // An empty or absent list deletes nothing, so earlier guides remain available.
        if (response == null || response.getData() == null || response.getData().isEmpty())
            return;

        // db cache
        final List<News> news = BannerNews.toNewsList(response.getData());

        // Rows whose key already exists are replaced rather than duplicated, all within one
        // transaction.
        CCXApplication.getInstance().getDaoSession().getNewsDao().insertOrReplaceInTx(news);
    }

    public void toFunctionNews(Context context, String functionName) {
        // Goes through the singleton accessor, so the lookup uses the shared instance and its
        // database session.
        final News news = FunctionGuideManager_.getInstance_(context).getNewsByFunction(functionName);

        // With no cached entry the call silently does nothing.
        if(news == null)
            return;

        NewsDetailActivity_.intent(context)
                .newsId(news.getNews_id())
                .title(news.getTitle())
                .start();
    }
}
