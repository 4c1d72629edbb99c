/*
 * Shows the current user's saved news for one category, which is taken from the title extra. Pages
 * of 10 are fetched by background REST calls and handled on the main thread, with lastNewsId as
 * the paging cursor. The user can remove a single item or, after confirming, clear the whole
 * category, which also closes the screen. Opening an item stores it in the local news table and
 * remembers it, and onRestart copies its comment and favour fields back from that table.
 */
package com.prinomex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ClearCollectionRequest;
import com.prinomex.bean.NewsCollectionsResult;
import com.prinomex.bean.Response;
import com.prinomex.dao.News;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.NewsNoticeAdapter;
import com.prinomex.ui.custom.SwipeListView;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.PullToRefreshView;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.activity_news_notices)
public class NewsCollectionActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    @RestService
    UserMethod userMethod;

    @ViewById
    PullToRefreshView refreshView;

    @ViewById
    SwipeListView listView;

    @ViewById
    View refreshBackground;

    @ViewById
    TextView emptyView;

    @Bean
    NewsNoticeAdapter adapter;

    @Extra
    String title;

    @Extra
    int type;

    @Bean
    CCXRestErrorHandler errorHandler;

    /**
     * news_id of the last loaded item, sent as the paging anchor; it is 0 for the first page and
     * moves forward with each non-empty page.
     */
    private long lastNewsId = 0;

    /**
     * Category key sent with both the page request and the clear-all request.
     */
    private String searchKey;

    /**
     * Runs after the views are bound. The title extra must be present, or the replace calls throw
     * NullPointerException.
     */
    @AfterViews
    void initCollectionViews() {
        // Category key sent with the collection requests, derived from the title
        searchKey = title.replace("收藏", "").replace("新闻", "").replace("美文", "微信");
        // The error handler is attached before the first request is made.
        userMethod.setRestErrorHandler(errorHandler);
        initCustomTitleBar(title, true, -1, -1, -1, false);
        listView.setAdapter(adapter);
        // The header stays hidden until a page arrives, and the footer is on so that the first
        // pull-up fetches the next page.
        refreshView.isAllowDisplayHeader(false);
        refreshView.isAllowDisplayFooter(true);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setRefreshLogoBg(refreshBackground);
        listView.setPadding(0, 0, 0, 0);
        listView.setPullRefreshView(refreshView);
        // Fills the "type" placeholder in the string resource with the title minus its first fixed
        // word.
        ToastMaster.makeText(this, getString(R.string.news_collection_tips).replace("type", title.replace("收藏", "")),
                Toast.LENGTH_LONG, 2);
        // The progress bar is dismissed again in onFavourLoaded.
        progressBar.show();
        loadFavourNews();
    }

    /**
     * Items without a link are ignored. Otherwise the item is marked read and written to the local
     * table, then kept as currentNews so onRestart can refresh it after the detail screen closes.
     */
    @ItemClick
    void openNewsDetail(News news) {
        if (TextUtils.isEmpty(news.getLink()))
            return;
        news.setIsRead(true);
        news.setInsert_time(System.currentTimeMillis() * 100);
        news.setNoticeIsRead(true);
        app.getDaoSession().getNewsDao().insertOrReplace(news);
        currentNews = news;
        NewsDetailActivity_.intent(this).newsId(news.getNews_id()).type(type).start();
    }

    /**
     * There are three outcomes: a non-empty page, an empty page, or a non-zero code. A null
     * response matches none of them, so only the progress bar, the footer, the title button and
     * the empty view are updated.
     */
    @UiThread
    void onFavourLoaded(Response<NewsCollectionsResult> response) {
        progressBar.dismiss();
        refreshView.onFooterRefreshComplete();
        if (response != null && 0 == response.Code && response.getData() != null
                && response.getData().Favour != null && response.getData().Favour.size() > 0) {
            ArrayList<News> news = response.getData().Favour;
            // The item count before appending becomes the scroll target. For example, with 10
            // shown and 10 appended, the list glides to position 10, the first new item. On the
            // first page the count is 0, so there is no scroll.
            final int count = adapter.getCount();
            adapter.appendItems(news);
            lastNewsId = news.get(news.size() - 1).getNews_id();
            refreshView.isAllowDisplayHeader(true);
            // The footer stays only while fewer items are loaded than Total_amount. For example,
            // 20 of 25 keeps it, and 25 of 25 removes it.
            refreshView.isAllowDisplayFooter(adapter.getCount() < response.getData().Total_amount);
            if (count != 0)
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.smoothScrollToPosition(count);
                    }
                });

        } else if (response != null && 0 == response.Code && response.getData() != null
                && (response.getData().Favour == null || response.getData().Favour.isEmpty())) {
            // The no-more toast appears only when earlier pages exist; an empty first page shows
            // just the empty view.
            if (adapter.getCount() > 0) {
                ToastMaster.makeText(NewsCollectionActivity.this, getString(R.string.tips_no_more_type).replace("type", title),
                        Toast.LENGTH_LONG, 2);
            }
            refreshView.isAllowDisplayFooter(false);
            refreshView.isAllowDisplayHeader(false);
        } else if (response != null && 0 != response.Code) {
            ExceptionUtil.handleExceptionCode(response);
            refreshView.isAllowDisplayFooter(false);
            refreshView.isAllowDisplayHeader(false);
        }
        // The clear-all image is shown only while items remain; otherwise -1 is passed.
        setTitleBarImageBtnRes(R.id.btn1, adapter.getCount() > 0 ? R.drawable.action_clear_all : -1);
        updateEmptyView();
    }

    /**
     * Runs off the main thread and asks for 10 items after lastNewsId, then hands the response to
     * onFavourLoaded.
     */
    @Background
    void loadFavourNews() {
        // The root URL is set on each call because userMethod is shared with the cancel and clear
        // requests, which use other endpoints.
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_favour_news"));
        onFavourLoaded(userMethod.getFavorNews(UserUtil.getCurrentUserID(), searchKey, 10, lastNewsId));
    }

    private void updateEmptyView() {
        final int count = adapter.getCount();
        emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * On success only the given item is removed; the paging cursor is left as it is.
     */
    @UiThread
    void onCancelFavourResult(Response<Object> response, News news) {
        progressBar.dismiss();
        if (response != null && 0 == response.Code) {
            adapter.removeItem(news);
            ToastMaster.makeText(NewsCollectionActivity.this, R.string.tips_news_clear_one_success_tips, Toast.LENGTH_LONG,
                    2);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
    }

    /**
     * On success the list is emptied, a toast is shown and the activity finishes 300 ms later. On
     * failure it stays open and the empty view is updated.
     */
    @UiThread
    void onClearAllResult(Response<Object> response) {
        progressBar.dismiss();
        if (response != null && 0 == response.Code) {
            adapter.clearItems();
            ToastMaster.makeText(NewsCollectionActivity.this, getString(R.string.tips_news_clear_success_tips).replace("type", title.replace("收藏", "")),
                    Toast.LENGTH_LONG, 2);
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        } else if (response != null) {
            ExceptionUtil.handleExceptionCode(response);
        }
        updateEmptyView();
    }

    /**
     * The item last opened from the list, read back in onRestart.
     */
    private News currentNews;

    @Background
    void cancelFavourite(News news) {
        // Both values are Long, so the server receives the user id and the news id as numbers
        // under these two keys.
        Map<String, Long> params = new HashMap<>();
        params.put("ID", UserUtil.getCurrentUserID());
        params.put("News_id", news.getNews_id());
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_cancel_attention"));
        onCancelFavourResult(userMethod.cancelAttention(params), news);
    }

    @Override
    public void clickRight(View v) {
        showClearConfirmDialog();
    }

    /**
     * The message goes through Html.fromHtml, so markup in the string resource is rendered.
     */
    private void showClearConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String clearConfirm = getString(R.string.tips_news_clear_confirm_tips).replace("type", title.replace("收藏", ""));
        builder.setTitle(R.string.tips_title);
        builder.setMessage(Html.fromHtml(clearConfirm));
        builder.setPositiveButton(R.string.sport_yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progressBar.show();
                // The root URL is set here on the main thread because clearAllFavourites does not
                // set one before sending.
                userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Put_channel_attention"));
                clearAllFavourites();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Background
    void clearAllFavourites() {
        onClearAllResult(userMethod.clearCollection(new ClearCollectionRequest(UserUtil.getCurrentUserID(), searchKey)));
    }

    /**
     * Shows progress until onCancelFavourResult dismisses it. The cancel request itself runs in
     * the background.
     */
    public void removeNews(News news) {
        listView.clearCurrent();
        progressBar.show();
        cancelFavourite(news);
    }

    /**
     * Pulling the footer fetches the page after lastNewsId.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loadFavourNews();
    }

    /**
     * Pulling the header loads nothing: it completes at once and shows a hint instead.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        view.onHeaderRefreshComplete();
        ToastMaster.makeText(this, R.string.tips_new_need_scroll, Toast.LENGTH_LONG, 2);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Loads the stored row by the remembered id and copies only its comment and favour fields
        // onto the shown item, then redraws the list.
        if (adapter != null && currentNews != null) {
            final Long newsId = currentNews.getNews_id();
            final News news = CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);
            currentNews.setComment(news.getComment());
            currentNews.setUser_favour(news.getUser_favour());
            adapter.notifyDataSetChanged();
        }
    }
}
