/*
 * Shows an HTML fragment passed in as webContent inside a WebView, wrapped in a page whose style
 * sheet fits images to the screen width. Loading happens once the views are bound. A load error
 * replaces the page with a fixed message, and onDestroy releases the WebView.
 */
package com.prinomex.ui;

import android.view.View;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.util.CCXUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_browser_no_bg)
public class GoodsImageViewer extends BaseActivity {

    @ViewById
    WebView webView;

    @Extra
    String webContent;

    @AfterViews
    void loadContent() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                view.stopLoading();
                // The failed page is replaced with a plain message rendered as HTML.
                view.loadDataWithBaseURL(null, "加载详情出错，请稍后再试", "text/html", "utf-8", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        configureSettings(webView.getSettings());

        int width = CCXUtil.getScreenWidth(this);

        // Images are capped at the width from CCXUtil.getScreenWidth in CSS pixels and stretched
        // to full width. For example, a width of 720 gives img{max-width:720px;...}. A null
        // webContent becomes the text null in the body.
        String html = "<html><head><style type=\"text/css\">img{max-width:" + width + "px;height:auto;width:100%;}</style></head>"
                + "<body>" + webContent + "</body></html>";

        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    /**
     * Subclasses can override this hook; here the text is scaled to 130 percent.
     */
    protected void configureSettings(WebSettings settings) {
        settings.setTextZoom(130);
    }

    public void back(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The teardown is wrapped so super.onDestroy still runs if the WebView throws.
        try {
            webView.removeAllViews();
            webView.clearView();
            webView.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }
}
