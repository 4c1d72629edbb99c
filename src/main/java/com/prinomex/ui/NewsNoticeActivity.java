/*
 * Shows the news items the user follows as a list of notices, with pull-down to reload the list
 * and pull-up to page in older read items. Network calls run off the main thread, and each hands
 * its response to a main-thread handler. That handler updates the adapter, the pull-to-refresh
 * state and the title-bar all-read button; noticeResult holds the merged data they share. Opening
 * a notice stores it locally as read, opens its comments, and a second later moves it into the
 * read part of the list. Events from the shared event bus update items, change image loading or
 * trigger a reload.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.NewsNoticeResult;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.NewsNoticeAdapter2;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_news_notices)
public class NewsNoticeActivity
        extends BaseActivity
        implements PullToRefreshView.OnHeaderRefreshListener,
                   AbsListView.OnScrollListener,
                   PullToRefreshView.OnFooterRefreshListener {

    @RestService
    UserMethod userMethod;

    @Bean
    CCXRestErrorHandler restErrorHandler;

    @ViewById
    PullToRefreshView pullToRefreshView;

    @ViewById
    SwipeListView listView;

    @ViewById
    View refreshBg;

    @ViewById
    TextView emptyView;

    @Bean
    NewsNoticeAdapter2 adapter;

    @Bean
    NewsSettingManager newsSettingManager;

    /**
     * Cached by onScroll so that onScrollStateChanged can refresh just the rows on screen once
     * scrolling stops.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    /**
     * Merged notice data; null until the first successful list load, and read by clickRight, the
     * click handler and the older-page request.
     */
    private NewsNoticeResult noticeResult;
    /**
     * The last notice opened, re-synced with the local database in onRestart.
     */
    private News currentNews;

    @Override
    protected void initViews() {
        // Pairs with the unregister in onPreDestroy; onEvent receives bus events only while
        // registered.
        eventBus.register(this);
    }

    @AfterViews
    void initViews68() {
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the status-bar notification with id 1 when the screen opens.
        mNotifyMgr.cancel(1);

        userMethod.setRestErrorHandler(restErrorHandler);
        initCustomTitleBar(getString(R.string.news_notice), true, R.drawable.v2_btn_all_read, -1, -1, false);
        listView.setAdapter(adapter);
        listView.setPullRefreshView(pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.isAllowDisplayHeader(true);
        // The footer starts hidden and is enabled only by a successful load that reports a next
        // page, so loadOldNotices, which reads noticeResult, cannot be triggered before a list
        // exists.
        pullToRefreshView.isAllowDisplayFooter(false);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Opens the header refresh view on first display, unless it is already refreshing.
        if (!pullToRefreshView.headerIsRefreshing()) {
            pullToRefreshView.openRefreshView();
        }
        pullToRefreshView.setRefreshLogoBg(refreshBg);
        listView.setOnScrollListener(this);
    }

    @ItemClick
    void onNoticeClick(final News news) {
        String url = news.getLink();
        if (!TextUtils.isEmpty(url)) {
            // Read before the flags are set below so the delayed step knows whether this notice
            // was unread; a null flag counts as not unread, and the list is then left as is.
            Boolean wasNoticeRead = news.getNoticeIsRead();

            news.setIsRead(true);
            news.setInsert_time(System.currentTimeMillis() * 100);
            news.setNoticeIsRead(true);
            // Saves the notice with its read flags into the local database, replacing any stored
            // row with the same key.
            app.getDaoSession().getNewsDao().insertOrReplace(news);

            currentNews = news;

            NewsCommentsActivity_.intentBuilderFor(this).
                    withNewsId(news.getNews_id()).start();
            // Runs one second later, after the comments screen has been started, and moves the
            // item into the read list only when it was unread and a list has been loaded.
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (wasNoticeRead != null && !wasNoticeRead && noticeResult != null) {
                        noticeResult.addReadItem(news);
                        adapter.setData(noticeResult.getAll());
                        updateReadStatus(noticeResult);
                    }
                }
            }, 1000);
        }
    }

    @Background
    synchronized void doCancelAttention(final News news) {
        // Request body with the current user's id under "ID" and the notice's news id under
        // "News_id".
        Map<String, Long> param = new HashMap<String, Long>();
        param.put("ID", UserUtil.getCurrentUserID());
        param.put("News_id", news.getNews_id());
        // The root URL is set on the shared userMethod immediately before each call, because each
        // request uses a different endpoint key; the background calls are synchronized so that no
        // other one sets it in between.
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Put_cancel_attention"));
        Response<Object> resp = userMethod.cancelAttention(param);
        onCancelAttentionResult(resp, news);
    }

    /**
     * Dismisses the progress dialog in every case. On Code 0 the item is removed from the adapter,
     * any other code goes to the shared error handling, and a null response only dismisses.
     */
    @UiThread
    void onCancelAttentionResult(Response<Object> result, News news) {
        progressBar.dismiss();
        if (result != null && result.Code == 0) {
            adapter.removeNews(news);
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @Background
    synchronized void loadNoticeList() {
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Get_news_attention_list"));
        Response<NewsNoticeResult> result = userMethod.getNewsNotice(UserUtil.getCurrentUserID());
        onNoticeListLoaded(result);
    }

    @UiThread
    public void onNoticeListLoaded(
            Response<NewsNoticeResult> result) {
        // The header spinner is stopped first so it closes even when the request failed.
        pullToRefreshView.onHeaderRefreshComplete();
        if (result != null && result.Code == 0) {
            // Replaces the whole dataset, discarding any older pages appended earlier.
            noticeResult = result.getData();
            adapter.setData(noticeResult.getAll());
            updateReadStatus(noticeResult);
            pullToRefreshView.isAllowDisplayFooter(noticeResult.hasNextPage());
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
        // Counted after the branch, so a failed reload still shows the empty view when the adapter
        // held nothing before.
        int size = adapter.getCount();
        emptyView.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * With unread items it sets the notice marker to "X" and shows the all-read button. Otherwise
     * it rebuilds the title bar with no button (-1) and clears the marker with an empty string.
     */
    private void updateReadStatus(NewsNoticeResult noticeResult) {
        if (noticeResult != null && noticeResult.isExistUnRead()) {
            UserUtil.updateNewsNotice("X");
            setTitleBarImageBtnRes(R.id.btn1, R.drawable.v2_btn_all_read);
        } else {
            initCustomTitleBar(getString(R.string.news_notice), true, -1, -1, -1, false);
            UserUtil.updateNewsNotice("");
        }
    }

    @Background
    synchronized void loadOldNotices() {
        // The error handler is set again here before the request.
        userMethod.setRestErrorHandler(restErrorHandler);
        String url = SystemSettingManager.getUrlByKey(
                "Get_old_attention");
        userMethod.setRootUrl(url);
        // Asks for up to 10 items older than the last one held in noticeResult.
        Response<NewsNoticeResult> result = userMethod.getOldNotice(UserUtil.getCurrentUserID(),
                noticeResult.getLastItemId(), 10);
        onOldNoticesLoaded(result);
    }

    @UiThread
    void onOldNoticesLoaded(
            Response<NewsNoticeResult> result) {
        // The footer spinner stops before the result is checked, whatever the outcome.
        pullToRefreshView.onFooterRefreshComplete();
        if (result != null && result.Code == 0) {
            NewsNoticeResult oldResult = result.getData();
            if (oldResult.Read != null && !oldResult.Read.isEmpty()) {
                // The row count before appending equals the position of the first new row; e.g. 20
                // rows plus 10 older ones scrolls to position 20.
                final int previousCount = adapter.getCount();
                noticeResult.addReadList(oldResult.Read);
                adapter.setData(noticeResult.getUIList());
                pullToRefreshView.isAllowDisplayFooter(noticeResult.hasNextPage());

                // Posted so the scroll runs after the list has taken the new data.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(previousCount);
                    }
                });

            } else {
                // An empty or missing Read page means no more history: a tip is shown and the
                // footer is turned off.
                ToastMaster.makeText(this, R.string.tips_no_more, Toast.LENGTH_LONG, 2);
                pullToRefreshView.isAllowDisplayFooter(false);
            }
        } else if (result != null) {
            ExceptionUtil.handleExceptionCode(result);
        }
    }

    @Background
    synchronized void setAllNewsRead() {
        userMethod.setRootUrl(SystemSettingManager
                .getUrlByKey("Put_all_news_read"));
        // The request parameters come from noticeResult, which clickRight checks for null before
        // starting this.
        Response<Object> response = userMethod.setAllNewsRead(noticeResult.getSetAllNewsReadRequestPara());
        onSetAllReadResult(response);
    }

    @UiThread
    void onSetAllReadResult(Response<Object> response) {
        progressBar.dismiss();
        if (response != null && response.Code == 0) {
            // On success the header refresh view is opened again.
            pullToRefreshView.openRefreshView();
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    @Override
    public void clickRight(View v) {
        // Does nothing until a list has been loaded, since the request needs noticeResult.
        if (noticeResult != null) {
            progressBar.show();
            setAllNewsRead();
        }
    }

    public void onEvent(CCXEvent.GeneralEvent event) {

        // Favour changes carry the updated News in the message object; image-mode changes reapply
        // the load-image setting; a new-notice event reloads the whole list in the background.
        if (event == CCXEvent.GeneralEvent.EVENT_NEWS_INFO_ADD_FAVOUR) {
            Object obj = event.getMessage().obj;
            adapter.updateNews((News) obj);
        } else if (event == CCXEvent.GeneralEvent.EVENT_IMAGE_LOAD_TYPE_CHANGED) {
            adapter.setLoadImage(newsSettingManager.isNeedLoadImage(this, 0));
        } else if (event == CCXEvent.GeneralEvent.EVENT_NEW_NOTICE) {
            loadNoticeList();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadOldNotices();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadNoticeList();
    }

    public void cancelAttention(final News news) {
        // Clears the swipe list's current row state before showing the progress dialog and
        // starting the background request.
        listView.clearCurrent();
        progressBar.show();
        doCancelAttention(news);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Copies the comment and favour values from the database row of the last opened notice
        // into the in-memory item, so changes made on the comments screen show on return.
        if (adapter != null && currentNews != null) {
            Long news_id = currentNews.getNews_id();
            News news = CCXApplication.getInstance().getDaoSession().getNewsDao().load(news_id);
            currentNews.setComment(news.getComment());
            currentNews.setUser_favour(news.getUser_favour());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Visible items are refreshed only once the list comes to rest, using the range cached by
        // onScroll.
        if (scrollState == SCROLL_STATE_IDLE) {
            adapter.refreshVisibleItems(firstVisibleItem, visibleItemCount);
        }
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }
}
