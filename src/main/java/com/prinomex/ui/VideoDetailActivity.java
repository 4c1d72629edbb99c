/*
 * Shows a news item's video in an embedded Tencent SDK web view and drives the page's player
 * through injected JavaScript. load() reads the News row for newsId, builds the web view, opens
 * the item's video URL and starts a Handler loop. Message 2 reruns the play script every 500 ms
 * until the page calls app.onDisplay(). Message 1 blinks the share button, and message 0 reports
 * the view 20 s after display. The page callbacks and tenvideo2 redirects fill videoTitle,
 * videoDisplayed and videoId, which shareTo reads to pick the shared title, image and link.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.dao.News;
import com.prinomex.manager.NewsManager;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.share.ShareHelper;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
@EActivity(R.layout.activity_video_detail)
public class VideoDetailActivity extends BaseActivity {
    // Created in setupWebView rather than bound from the layout, so it stays null until load()
    // runs; the lifecycle overrides below dereference it without a check.
    ProgressTXWebView webView;
    // Read from the "newsId" intent extra; used as the DAO key in load and as the item id in every
    // requestAction report.
    @Extra
    public long newsId;
    // Its String tag, "0" or "1", records which share drawable is showing; the blink code casts
    // the tag and calls equals on it, so the button must start with a tag.
    @ViewById
    ImageView shareButton;

    // Builds the javascript: URL that message 2 keeps loading. When a tvp_button_play element
    // exists, the script clicks it, clicks it again after 1000 ms and calls app.onDisplay(). It
    // also removes the tvp_app_banner and tvp_app_download_onpause elements, hides the fullscreen
    // button and passes the tvp_title HTML to app.setVideoTitle. Everything sits in try/catch, so
    // a page without these elements just leaves the retry loop running.
    private void initPlayScript()
    {
        playScript = "javascript:(function(){try{" + //
                "   var style = document.createElement('style')," + //
                "   head = document.head || document.getElementsByTagName('head')[0];" + //
                " " + //
                "   style.type = 'text/css';" + //
                "   var textNode = document.createTextNode('.tvp_replay{margin-right:50px;margin-bottom:5px;}');" + //
                "   style.appendChild(textNode);" + //
                "   head.appendChild(style);" + //
                "   var d = document.getElementsByClassName('tvp_button_play');" + //
                "   if(d && d[0]){" + //
                "       d[0].click();" + //
                "       setTimeout(function(){" + //
                "           try{" + //
                "               d[0].click();" + //
                "               var TengXunAD = document.getElementsByClassName('tvp_app_banner');" + //
                "               if(TengXunAD && TengXunAD[0]){" + //
                "                   TengXunAD[0].style.visibility='hidden';" + //
                "                   TengXunAD[0].parentNode.removeChild(TengXunAD[0]);" + //
                "               }" + //
                "           }catch(error){" + //
                "           }" + //
                "        },1000);" + //
                "       app.onDisplay();" + //
                "   };" + //
                "   var TengXunAD = document.getElementsByClassName('tvp_app_banner');" + //
                "   if(TengXunAD && TengXunAD[0]){" + //
                "       TengXunAD[0].style.visibility='hidden';" + //
                "       TengXunAD[0].parentNode.removeChild(TengXunAD[0]);" + //
                "   }" + //
                "   var t = document.getElementsByClassName('tvp_title');" + //
                "   if(t && t[0]){" + //
                "       app.setVideoTitle(t[0].innerHTML);" + //
                "   }" + //
                "   var p = document.getElementsByClassName('tvp_app_download_onpause');" + //
                "   var fullscreen = document.getElementsByClassName('tvp_button tvp_fullscreen_button tvp_fullscreen');" + //
                "   if(p &&p[0]){" + //
                "       p[0].parentNode.removeChild(p[0]);" + //
                "   }" + //
                "   if(fullscreen && fullscreen[0]){" + //
                "       fullscreen[0].style.visibility='hidden';" + //
                "    }" + //
                "}catch(err){}" + //
                "})()";
    }

    // Null until initPlayScript runs in load(); no handler message can load it earlier, because
    // the handler is created after that call.
    private String playScript;

    // Runs straight after a redirected player URL is loaded: it clicks play and sends the title
    // through app.setVideoTitle. The page may not be ready yet, so when the load came from a
    // redirect and no title has arrived, it queues one retry 1500 ms later on the view. Otherwise
    // it clears videoRedirected.
    private void injectVideoTitleScript(final WebView view){
        final String script = "javascript:(function(){try{" + //
                "   var t = document.getElementsByClassName('tvp_title');" + //
                "   if(t && t[0]){" + //
                "       var d = document.getElementsByClassName('tvp_button_play');" + //
                "       if(d && d[0]){" + //
                "           d[0].click();" + //
                "       }" + //
                "       app.setVideoTitle(t[0].innerHTML);" + //
                "   }" + //
                "}catch(err){}" + //
                "})()";
        view.loadUrl(script);
        if(videoRedirected && TextUtils.isEmpty(videoTitle)){
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The web view is destroyed in onDestroy, so a retry firing after that is
                    // skipped.
                    if(!isActivityIsDestroyed()) {
                        view.loadUrl(script);
                    }
                }
            }, 1500);
        }else{
            videoRedirected = false;
        }
    }


    // Invoked once the views are bound. The web view must exist and playScript must be built
    // before the first message 2 fires 500 ms later.
    @AfterViews
    public void load()
    {
        // newsId must name an existing row, because news is dereferenced on the next lines.
        news = CCXApplication.getInstance().getDaoSession().getNewsDao().load(newsId);

        setupWebView();
        initPlayScript();

        webView.loadUrl(news.getVideo_url());
        // 0: report the view, 1: blink the share button, 2: retry the play script until the video shows
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // onDestroy does not remove message 2, so this flag is what stops a queued
                // play-script tick from touching the destroyed web view.
                if(destroyed)
                {
                    return;
                }

                switch (msg.what)
                {
                    case 0:
                    {
                        newsManager.requestAction(newsId, false, "");
                        break;
                    }
                    case 1:
                    {
                        // Flips the tag and shows the matching drawable: tag "0" shows the light
                        // image and becomes "1". It then requeues itself, so the button blinks
                        // every 500 ms until shareTo or onDestroy removes message 1.
                        String d = (String)shareButton.getTag();
                        shareButton.setImageResource(d.equals("0")?R.drawable.v2_btn_share_video_light:R.drawable.v2_btn_share_video);
                        shareButton.setTag(d.equals("0")?"1":"0");
                        handler.sendEmptyMessageDelayed(1, 500);
                        break;
                    }
                    case 2:
                    {
                        // Until onDisplay sets videoDisplayed, the script is reloaded every 500
                        // ms. Once the video shows, one blink step runs here and hands over to the
                        // message-1 loop.
                        if(!videoDisplayed) {
                            webView.loadUrl(playScript);
                            handler.sendEmptyMessageDelayed(2, 500);
                        }else{
                            String d = (String)shareButton.getTag();
                            shareButton.setImageResource(d.equals("0")?R.drawable.v2_btn_share_video_light:R.drawable.v2_btn_share_video);
                            shareButton.setTag(d.equals("0")?"1":"0");
                            handler.sendEmptyMessageDelayed(1, 500);
                        }
                        break;
                    }
                }

            }
        };
        // This matches the guard on addJavascriptInterface. Below API 17, app.onDisplay has no
        // receiver, so the loop would never end.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            handler.sendEmptyMessageDelayed(2, 500);
        }

        // The share button starts blinking 20 s after opening, whether or not the video has
        // played.
        handler.sendEmptyMessageDelayed(1, 20000);

    }
    
    // Created in load(); onDestroy, onPause, shareTo and onDisplay all assume load has already
    // run.
    private Handler handler;

    // Set by the page through setVideoTitle and reset to "" on each tenvideo2 redirect. While it
    // is empty, sharing falls back to the news title and the news share link.
    private String videoTitle;

    // Set only by a tenvideo2 redirect. While it is present, sharing uses the Share_logo image
    // instead of the news image.
    private String videoId;

    private boolean destroyed = false;
    // True from a tenvideo2 redirect until injectVideoTitleScript runs without needing its retry.
    private boolean videoRedirected = false;

    // Set by the page's onDisplay callback; it ends the play-script loop.
    private boolean videoDisplayed = false;


    @SuppressLint({"DefaultLocale", "NewApi", "AddJavascriptInterface"})
    private void setupWebView()
    {
        webView = new ProgressTXWebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((RelativeLayout)findViewById(R.id.web_layout)).addView(webView);

        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.dismissProgressBar();
            }

            public void onPageStarted(WebView view, String url,
                Bitmap favicon) {

                super.onPageStarted(view, url, favicon);

            }

            // Stops the failed load and replaces it with a static error page before passing the
            // error on.
            public void onReceivedError(WebView view, int errorCode,
                String description, String failingUrl) {

                view.stopLoading();
                view.loadDataWithBaseURL(null, "<html><body><center><font size='5'>网络错误!</font></center></body></html>", "text/html", "utf-8", null);

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("tenvideo2") && url.contains("video_id")) {
                    videoRedirected = true;
                    videoTitle = "";
                    url = "http://v.qq.com/iframe/player.html"
                            + url.replaceFirst("tenvideo2://", "");
                    String[] ss = url.split("&");
                    url = ss[0].replace("video_id", "vid");
                    videoId = url.split("=")[1];

                    view.loadUrl(url);
                    injectVideoTitleScript(view);
                    return true;
                } else if (url.contains(".apk")) {
                    return true;
                } else return !url.toLowerCase().startsWith("http");

            }
        });
        // JavaScript and DOM storage are needed both by the player page and by the injected
        // scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Exposes this activity to page scripts as window.app; only the @JavascriptInterface
            // methods onDisplay and setVideoTitle are called from the scripts.
            webView.addJavascriptInterface(this, "app");
        }
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets the script's programmatic click on the play button start playback without a
            // real tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        // Network images follow the user's news setting for type 2; when it says not to load them,
        // they are blocked.
        if (!newsSettingManager.isNeedLoadImage(this, 2)) {
            webView.getSettings().setBlockNetworkImage(true);
        } else {
            webView.getSettings().setBlockNetworkImage(false);
        }

        applyTextZoom(webView.getSettings());

    }

    // The popup is built once and then reused; each open resets it and attaches a fresh listener
    // before anchoring it at the bottom of the web view.
    private void showSharePanel()
    {

        if (sharePanel == null)
        {
            sharePanel = new SharePopup(this);
            sharePanel.setupWindow();
        }

        sharePanel.reset();
        sharePanel.setShareClickListener(new ShareClickListener() {

            @Override
            public void OnClick(View view, SharePlatform platform) {
                shareTo(platform);
            }

        });

        sharePanel.showAtLocation(webView, Gravity.BOTTOM, 0, 0);
    }

    // Stops the blink first. The title is the page's title if one arrived, otherwise the news
    // title. The image is the news image, or Share_logo when that is empty; any redirected video
    // always uses Share_logo. XYQ opens ShareToXYQActivity with only newsId.
    protected void shareTo(SharePlatform platform)
    {
        handler.removeMessages(1);
        String appName = getString(R.string.app_name);
        String title = TextUtils.isEmpty(videoTitle)?news.getTitle():videoTitle;
        String image = news.getImage();
        if (TextUtils.isEmpty(image)) {
            image = SystemSettingManager.getUrlByKey("Share_logo");
        }
        String imgUrl = image;
        if(!TextUtils.isEmpty(videoId)){
            imgUrl = SystemSettingManager.getUrlByKey("Share_logo");
        }
        String content = "本文来自 " + SystemSettingManager.getUrlByKey("Share_title") + "\n";
        // When the page reported a title, the link is a server URL built from the current user ID,
        // videoId and the URL-encoded title; otherwise it is the item's own share link.
        String url = TextUtils.isEmpty(videoTitle)?news.getLink_share():("http://news.app-host.example:8080/App/Rest/News/video?ID=" + UserUtil.getCurrentUserID() + "&Vid=" + videoId + "&Title=" + URLEncoder.encode(videoTitle));
        switch (platform)
        {
            case XYQ:
            {
                MobclickAgent.onEvent(this, "event_target_click_share_news_to_xyq");
                ShareToXYQActivity_.intent(this).newsId(newsId).start();
                break;
            }
            case QQ:
            {
                ShareHelper.shareQq(title, url, content,
                    imgUrl);
                break;
            }
            case QZONE:
            {
                ShareHelper.shareUnsupported(title, url, content, imgUrl,
                    appName, url);
                break;
            }
            case WECHAT:
            {
                ShareHelper.shareWechatWebpage(title, url, content,
                    imgUrl, url);
                break;
            }
            case WECHAT_MOMENT:
            {
                // Moments also get the link appended to the text content.
                ShareHelper.shareWechatMomentsWebpage(title, url, content + "\n" + url, imgUrl, url);
                break;
            }
        }

        // The share is recorded under the platform's enum name for every platform, XYQ included.
        newsManager.requestAction(newsId, false, platform.name());
    }

    // Overridable hook; the base sets text zoom to 130 percent.
    protected void applyTextZoom(WebSettings settings) {
        settings.setTextZoom(130);
    }

    // The play script calls this once a play button exists. It ends the play-script loop and
    // schedules the view report for 20 s later, which onPause can cancel.
    @JavascriptInterface
    public void onDisplay(){
        videoDisplayed = true;
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(0, 20000);
    }

    @JavascriptInterface
    public void setVideoTitle(String title){
        // Strips span tags only: "<span>Clip</span>" becomes "Clip", while any other markup stays
        // in the title.
        videoTitle = title.replaceAll("<span>", "").replace("</span>", "");
    }

    /*
     * Share panel
     */
    private SharePopup sharePanel;

    private News news;

    @Bean
    NewsSettingManager newsSettingManager;

    @Bean
    NewsManager newsManager;

    // Refuses to open while offline. Any exception thrown while building or showing the popup
    // becomes a toast instead of crashing the activity.
    public void clickShare(View _view)
    {
        if (!CCXUtil.isNetworkAvailable(this))
        {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            return;
        }

        try
        {
            showSharePanel();
        }
        catch (Exception _ex)
        {
            ToastMaster.makeText(this, "启动分享控件失败，请稍后再试", Toast.LENGTH_LONG, 1);
        }
    }

    // Only messages 0 and 1 are removed; a queued message 2 is ignored through the destroyed flag
    // set here.
    @Override
    protected void onDestroy()
    {
        handler.removeMessages(0);
        handler.removeMessages(1);
        this.destroyed = true;
        webView.destroy();
        super.onDestroy();
    }

    // Cancelling message 0 means the view only counts if the user stays 20 s after display without
    // pausing; onResume does not reschedule it.
    @Override
    protected void onPause()
    {
        super.onPause();

        handler.removeMessages(0);

        webView.onPause();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        webView.onResume();

    }

}
