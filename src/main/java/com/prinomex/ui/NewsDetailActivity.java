package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BannerNews;
import com.prinomex.dao.News;
import com.prinomex.manager.NewsManager;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * One news page: the news passed as a banner, or else the stored News of newsId, opens in the web
 * view with its favour and comment counts in the bottom bar (the comment count read again on
 * return). Opening reports a read; the favour
 * icon likes the news once, the comment count opens its comments and the title bar shares it.
 * openMode is the news type (0 news, 1 articles, 3 health), which decides image loading.
 */
@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {
    @Bean
    NewsManager newsManager;

    @Bean
    ShareManager shareManager;

    @Bean
    NewsSettingManager newsSettingManager;

    @Extra("extraNews")
    BannerNews bannerNews;

    @Extra
    long newsId;

    @Extra("type")
    int openMode;

    @Extra
    String title;

    @ViewById(R.id.favour)
    ImageView likeIcon;

    @ViewById(R.id.commentNum)
    TextView commentCountView;

    @ViewById(R.id.favourNum)
    TextView favourCountView;

    @ViewById(R.id.bottom)
    View bottomBar;

    private News news;

    private ProgressTXWebView webView;

    @AfterViews
    void load() {
        news = bannerNews != null ? bannerNews.toDBNews() : CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);
        if (news == null) {
            showWarnToastLong("数据错误，请稍后再试！");
            finish();
            return;
        }
        newsId = news.getNews_id();
        initCustomTitleBar(TextUtils.isEmpty(title) ? "详情" : title, true, R.drawable.icon_action_only_share, -1, -1, false);
        webView = findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.dismissProgressBar();
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBlockNetworkImage(!newsSettingManager.isNeedLoadImage(this, openMode));
        likeIcon.setOnClickListener(v -> favour());
        commentCountView.setOnClickListener(this::clickComment);
        newsManager.requestAction(newsId, false, "");
        refreshNewsInfo(true);
    }

    @UiThread
    void refreshNewsInfo(boolean reloadUrl) {
        favourCountView.setText(String.valueOf(news.getFavour() == null ? 0 : news.getFavour()));
        commentCountView.setText(String.valueOf(news.getComment() == null ? 0 : news.getComment()));
        likeIcon.setSelected("X".equals(news.getUser_favour()));
        if (reloadUrl) {
            webView.loadUrl(news.getLink());
        }
    }

    private void favour() {
        if ("X".equals(news.getUser_favour())) {
            return;
        }
        news.setUser_favour("X");
        news.setFavour((news.getFavour() == null ? 0 : news.getFavour()) + 1);
        newsManager.requestAction(newsId, true, "");
        refreshNewsInfo(false);
    }

    @Override
    public void clickRight(View v) {
        shareManager.showShareDialog(bottomBar, news);
    }

    /** The bottom bar of the layout it shares with ArticleDetailActivity: favour, comments, share. */
    public void clickFavour(View v) {
        favour();
    }

    public void clickComment(View v) {
        NewsCommentsActivity_.intentBuilderFor(this).withNewsId(newsId).start();
    }

    public void clickShare(View v) {
        clickRight(v);
    }

    /** Back from the comments, which keep the stored News's count in step, the bar shows it. */
    @Override
    protected void onRestart() {
        super.onRestart();
        News stored = news == null ? null : CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);
        if (stored != null) {
            news.setComment(stored.getComment());
            refreshNewsInfo(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
