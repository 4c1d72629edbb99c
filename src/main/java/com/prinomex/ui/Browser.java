package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.text.TextUtils;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Plain browser for game, ranking and source pages. An empty title shows the page's own title.
 * A page that finishes without drawing anything (one colour throughout) is loaded once more.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@EActivity(R.layout.activity_internet_browser)
public class Browser extends BaseActivity {
    @Extra
    String url;

    @Extra
    String title;

    @ViewById(R.id.webview)
    ProgressTXWebView webView;

    private boolean reloaded;

    @AfterViews
    void load() {
        initCustomTitleBar(title, true, -1, -1, -1, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                webView.dismissProgressBar();
                refreshOnUiThread();
                if (!reloaded) {
                    renderInBackground(view.capturePicture());
                }
            }
        });
        webView.loadUrl(url);
    }

    @UiThread
    void refreshOnUiThread() {
        if (TextUtils.isEmpty(title)) {
            setTitleBarTitle(webView.getTitle());
        }
    }

    /**
     * Draws the page at an eighth of its size and checks whether every pixel has one colour.
     */
    @Background
    void renderInBackground(Picture picture) {
        int width = picture.getWidth() / 8, height = picture.getHeight() / 8;
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1 / 8f, 1 / 8f);
            picture.draw(canvas);
            int first = bitmap.getPixel(0, 0);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    if (bitmap.getPixel(x, y) != first) {
                        return;
                    }
                }
            }
        }
        resetOnUiThread();
    }

    @UiThread
    void resetOnUiThread() {
        reloaded = true;
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
