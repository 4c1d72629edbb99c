/*
 * Detail screen for a single feed item: it shows either a plain web link or an article whose HTML
 * the activity builds itself, with a bottom comment and favourite bar, reward avatars, selected
 * comments, related articles and optional background music. For article items, load() fetches the
 * detail into articleRequest, and the build*Html methods turn it into one page loaded into the web
 * view. The page calls back into the activity through the "app" JavaScript bridge, and the
 * activity pushes updates into the page with javascript: URLs. Scroll callbacks and the
 * ArticleHandler drive the bottom bar and the blinking comment prompt. Reading time and percent
 * are reported to ReadTimeManager across the lifecycle callbacks, and bus events keep counters and
 * content in step with other screens.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.prinomex.CCXApplication;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.PublicBounty;
import com.prinomex.bean.XYQActionRequest;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.dao.User;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ArticleBgConfigManager;
import com.prinomex.manager.ArticleReadStatusManager;
import com.prinomex.manager.DeleteXYQManager_;
import com.prinomex.manager.NewsSettingManager;
import com.prinomex.manager.NewsSettingManager_;
import com.prinomex.manager.ReadTimeManager;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.ImageAndTextDialog;
import com.prinomex.ui.custom.ProgressTXWebView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.HtmlUtil;
import com.prinomex.util.SchemaUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackBaseInfo;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Stack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_news_detail)
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class ArticleDetailActivity extends BaseActivity {
    // Feed item passed in by the caller; almost every method reads Type, Of_id and Detail from it,
    // and load() finishes the screen at once when it is null.
    @Extra
    XYQListData listData;

    // Forwarded to the comments screen as withIsFromArticleReply when the comment bar is tapped.
    @Extra
    boolean fromList;

    // Zero opens the comments screen from the comment bar; any other value makes that tap just
    // finish this screen.
    @Extra
    int mode;

    // Created in code rather than inflated, so it only exists after createWebView() runs in
    // load().
    ProgressTXWebView webView;

    //文章详情接口
    @Bean
    XYQManager xyqManager;

    // Tracks reading time and scroll percent per Of_id; isCommentEligible reads back what
    // onPageFinished, setBottomBarVisible and onDestroy store here.
    @Bean
    ReadTimeManager readTimeManager;

    // Supplies the JSON colour table that is stored in bgConfig and read by getThemeColor.
    @Bean
    ArticleBgConfigManager bgConfigManager;

    // Supplies the read-time figures that go into the comment popup check, the comments screen and
    // the pause event.
    @Bean
    ArticleReadStatusManager readStatusManager;

    //是否已经点赞标记
    private boolean liked;

    @ViewById
    ImageView likeIcon;
    @ViewById
    TextView shareCountText;
    // Bottom bar; its tag_first tag marks the red phase of the blinking prompt and tag_second
    // marks that the red prompt has been shown, which clickComment uses to open the keyboard.
    @ViewById
    View commentBar;
    @ViewById
    TextView commentCountText;
    // Bouncing hint shown with the exit popup; while it is visible setBottomBarVisible does
    // nothing, so the bar stays pinned on screen.
    @ViewById
    ImageView rewardTipIcon;
    @ViewById
    TextView replyHintText;
    @ViewById
    TextView commentText;
    @ViewById
    ImageView commentIcon;

    // Created at the end of load(), after setupWebView; scroll callbacks only use it once the user
    // scrolls.
    private ArticleHandler handler;
    // Article detail from the server; null for non-article items and until the detail request
    // succeeds, so the HTML builders and most bridge methods depend on that request having
    // finished.
    private AddArticleRequest articleRequest;
    // Milliseconds to wait after scrolling stops before the bottom bar is shown again.
    static final int HIDE_UI_DELAY = 2500;//延迟显示底部栏的时间
    // Blink period of the comment prompt: each tick flips between red and blue and schedules the
    // next one 700 ms later.
    private static final int COMMENT_RED_DELAY = 700;

    // URLs reported by onPageStarted, used by onBackPressed to tell the rebuilt article page apart
    // from pages opened from links; its first element is the first page loaded.
    private Stack<String> history;

    //错误显示的页面
    private String errorHtml = "<html><body><center><font size='5'  >网络错误!</font></center></body></html>";

    // Set when the screen is opened from outside the feed; it forces the delete and edit buttons
    // in the title bar and stops the right buttons from opening the author's pages.
    @Extra
    boolean isOuterOpen = false;

    //文章详情Handler
    private static class ArticleHandler extends Handler {
        /**
         * Soft reference so pending delayed messages do not keep a finished activity alive;
         * handleMessage drops the message once the reference is cleared.
         */
        SoftReference<ArticleDetailActivity> activityRef;

        ArticleHandler(ArticleDetailActivity act) {
            activityRef = new SoftReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages can arrive after the activity is gone, since onDestroy only removes some of
            // them and the reference may be cleared.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            ArticleDetailActivity activity = activityRef.get();
            // RED_COMMENT continues the blink loop; every other message (the delayed HIDE_UI sent
            // after scrolling and the 0 sent on reaching the bottom) shows the bottom bar, but
            // only if the item has a comment button.
            if (msg.what == RED_COMMENT) {
                activity.updateCommentHighlight();
            } else {
                if (activity.listData.needShowBottom && !TextUtils.isEmpty(activity.listData.Detail.Comment_button)) {
                    activity.setBottomBarVisible(true);
                }
            }
        }
    }

    // What matters is how handleMessage treats each value, not the name: any value other than
    // RED_COMMENT makes the handler show the bar.
    private static final int HIDE_UI = 1;
    private static final int RED_COMMENT = 5;

    // Pairs with the registration in initViews so bus events stop reaching this screen before it
    // is torn down.
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    //初始化界面
    @AfterViews
    public void load() {
        // Setup order matters: history must exist before setupWebView starts a load, because
        // onPageStarted pushes into it, and the web view must be created before it is configured.
        if (listData == null) {
            showWarnToastLong("数据错误，请稍后再试");
            finish();
            return;
        }
        if (listData.isArticle()) {
            CCXUtil.savePara(this, "HAS_COME_IN_ARTICLE", "yes");
        }
        // Each screen gets a fresh stack; onBackPressed and onReceivedError clear it again when
        // they reload.
        history = new Stack<>();
        //初始化webview
        createWebView();
        updateTitleBar();
        // The colour table arrives asynchronously, and getThemeColor reads bgConfig when the
        // article HTML is built, so this request is started before the article detail request
        // inside setupWebView.
        bgConfigManager.getJsonData(this, new IDataCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                bgConfig = jsonObject;
            }

            @Override
            public void onError(int i, String s) {

            }
        });
        setupWebView();
        updateBottomButtons();
        handler = new ArticleHandler(this);

        // Reports the read status for this item; the request carries only the Of_id and ignores
        // any result.
        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(listData.Of_id));
    }

    private void updateTitleBar() {
        String title = listData.Detail.Title;
        // The owner sees delete (btn1) and, for articles, edit (btn2), and so does a screen opened
        // from outside. Other users' articles get author-home and grant buttons, with grant left
        // out for anonymous posts. Other types get no right-hand buttons. clickRight branches on
        // the same conditions.
        if ((listData.ID == UserUtil.getCurrentUserID() && (listData.Type.equals("A") || listData.needShowBottom)) || isOuterOpen) {
            initCustomTitleBar(TextUtils.isEmpty(title) ? "文章详情" : title, true, R.drawable.v2_btn_delete, listData.Type.equals("A") ? R.drawable.v2_icon_action_edit : -1, -1, false);
        } else {
            if (listData.Type.equals("A")) {
                initCustomTitleBar(TextUtils.isEmpty(title) ? "文章详情" : title, true, R.drawable.icon_action_author_home, !listData.isAnonymousId() ? R.drawable.icon_text_grant : -1, -1, false);
            } else {
                initCustomTitleBar(TextUtils.isEmpty(title) ? "文章详情" : title, true, -1, -1, -1, false);
            }
        }
    }

    // Fills the web_layout frame with a full-size web view that has a progress bar built in.
    private void createWebView() {
        webView = new ProgressTXWebView(this);
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        FrameLayout container = (FrameLayout) findViewById(R.id.web_layout);
        container.addView(webView);
    }

    /**
     * 在页面中执行js
     */
    private void runScript(final String script) {
        // Script calls can come back from network callbacks after the screen is closed, so they
        // are dropped once the activity is destroyed.
        if (isActivityIsDestroyed()) {
            return;
        }
        if (webView != null) {
            webView.loadUrl("javascript:(function(){" + script + "})()");
        }
    }

    // Integer division sets the limit at a fifth of the music stream's maximum: with a maximum of
    // 15 the limit is 3, so a current level of 2 counts as low and 3 does not.
    private boolean isVolumeLow(AudioManager audioManager) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return currentVolume < maxVolume / 5;
    }

    // Applies a reward made on the reward screen to the current page without rebuilding it;
    // results for other articles are ignored.
    private void onRewardResult(PostRewardResult result) {
        if (result.ofID != listData.Of_id) {
            return;
        }
        articleRequest.Reward_user = result.Reward_user;
        articleRequest.Reward_currency = result.Reward_currency;
        ArrayList<PublicBounty> publicBountyList = articleRequest.Public_bounty;
        if (publicBountyList == null) {
            publicBountyList = new ArrayList<>();
            articleRequest.Public_bounty = publicBountyList;
        }
        // The current user is appended as a new reward avatar, so getRewardUserHtml includes them
        // the next time it runs.
        PublicBounty pBunty = new PublicBounty();
        User user = UserUtil.getCurrentUser();
        pBunty.Icon = user.getIcon();
        pBunty.Favicon = user.getFavicon();
        pBunty.ID = user.getID();
        pBunty.Name = user.getName();
        final float r = result.amount;
        String t = result.type;
        // Amount 5 gives the "L" badge and 10 the "H" badge; any other amount gets no badge.
        if (r == 5) {
            pBunty.Extra_icon = "L";
        } else if (r == 10) {
            pBunty.Extra_icon = "H";
        }
        publicBountyList.add(pBunty);
        // Rewrites the tip text with the new reward count and, only when the result type is "P",
        // re-renders the avatar row by calling back into getRewardUserHtml from the page.
        String line = "(function(){var span = document.getElementById(\"reward_tips\");span.innerText=\"本文已获" + articleRequest.Reward_user + "人赞赏\";";
        //类型为P时刷新打赏用户图片
        line += "if('P'=='" + t + "'){var usersC = document.getElementById(\"r_users_container\");usersC.innerHTML = app.getRewardUserHtml();}";
        line += "})()";
        webView.loadUrl("javascript:" + line);
    }

    //是否是可以拦截到back事件的标志
    private boolean canShowBottomBar = true;

    // Used on the final back press: when the comment popup is due it shows the reward dialog and
    // the bouncing hint and keeps the user on the page, otherwise it leaves through the normal
    // back handling.
    private void showExitRewardDialog() {
        if (shouldShowCommentPopup()) {
            ImageAndTextDialog dialog = new ImageAndTextDialog(ArticleDetailActivity.this, null, null, "恭喜您！您在心友圈内前3天里每日的首条评论，将会让您获得共3元新人奖励金红包哦！\n\n阅读了文章后，记得赶快发表一下您的读后感吧！"
                    , String.valueOf(R.drawable.icon_new_user_reward), true, R.drawable.icon_text_known);
            dialog.show();
            // Limits the popup to once per activity instance; shouldShowCommentPopup checks this
            // flag.
            hasShownRewardPopup = true;
            // The stored value has the form date_count, for example today's date followed by _1. A
            // value from another day restarts the count at 0, so it is saved as today_1.
            String comeInPai = CCXUtil.getPara("HAS_COME_IN_ARTICLE_COMMENT_COUNT", this);
            String yyMMdd = CCXUtil.getFormatDate("yyyyMMdd");
            //格式: 20180101_2
            boolean initial = TextUtils.isEmpty(comeInPai);
            int countInADay = 0;
            if (!initial) {
                String[] paieies = comeInPai.split("_");
                if (TextUtils.equals(paieies[0], yyMMdd)) {
                    countInADay = Integer.valueOf(paieies[1]);
                }
            }
            CCXUtil.savePara(this, "HAS_COME_IN_ARTICLE_COMMENT_COUNT", yyMMdd + "_" + (countInADay + 1));
            showCommentPopupAnimation();
        } else {
            // Calls the superclass directly to skip this class's onBackPressed, which would loop
            // back here.
            super.onBackPressed();
        }
    }

    // Shows the bar directly, skipping setBottomBarVisible's checks, and starts the blink loop and
    // the repeating bounce of the hint icon.
    private void showCommentPopupAnimation() {
        commentBar.clearAnimation();
        commentBar.setVisibility(View.VISIBLE);
        updateCommentHighlight();
        rewardTipIcon.setVisibility(View.VISIBLE);
        rewardTipIcon.clearAnimation();
        TranslateAnimation translateAnimation = createBounceAnimation();
        rewardTipIcon.startAnimation(translateAnimation);
    }

    /**
     * 更新分享次数
     */
    private void updateShareCount() {
        // Zero or a negative count shows an empty label rather than "0".
        int shareCount = listData.shareCount;
        if (shareCount > 0) {
            shareCountText.setText(String.valueOf(shareCount));
        } else {
            shareCountText.setText("");
        }
    }

    /**
     * 动态给图片添加点击事件，以打开大图显示
     */
    private void injectImageClickHandler() {
        // Skipped for type F pages, which also means toggleShowTips is never called for them.
        if (listData.Type.equals("F")) {
            return;
        }
        // Images with a "p" attribute (reward avatars, comment icons, related-article thumbnails
        // and badges built by this class) keep their own click handlers; any other image opens the
        // image viewer. The script then hands the body HTML to toggleShowTips.
        webView.loadUrl("javascript:(function(){var objs = document.getElementsByTagName(\"img\"); if(objs && objs.length>0){   for(var i=0;i<objs.length;i++){    objs[i].onclick=function()      {          var p = this.getAttribute(\"p\");        if(!p){           window.app.openImage(this.src);        }    }    }}window.app.toggleShowTips(document.body.innerHTML);" +
                "})()");
    }

    // Set only by showExitRewardDialog and never reset, so the popup shows at most once per
    // screen.
    private boolean hasShownRewardPopup = false;

    // Runs only while the bar is visible and the reader qualifies. Each run flips between the red
    // and the blue look and schedules itself again, so the prompt blinks until the bar is hidden
    // or isCommentEligible turns false, for example after a comment clears Recomm_comment.
    private void updateCommentHighlight() {
        boolean show = commentBar.getVisibility() == View.VISIBLE;
        if (show && isCommentEligible()) {
            // An empty tag_first marks the blue phase, so the next tick turns red. tag_second is
            // set on the first red phase and stays set until a comment succeeds.
            if (commentBar.getTag(R.id.tag_first) == null) {
                commentText.setTextColor(getResources().getColor(R.color.v2_color_4));
                commentIcon.setImageResource(R.drawable.v2_icon_comment_big_red);
                commentBar.setTag(R.id.tag_first, "red");
                commentBar.setTag(R.id.tag_second, "yes");
            } else {
                commentText.setTextColor(Color.parseColor("#18bded"));
                commentIcon.setImageResource(R.drawable.v2_icon_comment_big);
                commentBar.setTag(R.id.tag_first, null);
            }
            // The chain continues through ArticleHandler, which calls back into this method on
            // RED_COMMENT.
            handler.sendEmptyMessageDelayed(RED_COMMENT, COMMENT_RED_DELAY);
        }
    }

    // Computed once from the item's link in setupWebView and then applied to every navigation
    // inside the page, including pages on other hosts.
    private boolean isWhiteListUrl = false;
    // Null until ArticleBgConfigManager answers; getThemeColor uses it for every colour in the
    // built HTML.
    private JSONObject bgConfig = null;

    // Installs the navigation policy and page hooks, configures the web view, and then either
    // loads the item's link directly or, for articles, fetches the detail and loads the generated
    // HTML.
    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String string, Bitmap bitmap) {
                super.onPageStarted(webView, string, bitmap);
                // Every page start is recorded, including reloads of the generated article, which
                // onBackPressed relies on.
                history.push(string);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are checked in a fixed order and the first match decides. App-scheme links
                // are run inside the app, two blocked hosts are swallowed, APK links depend on the
                // whitelist and Wi-Fi, whitelisted non-HTTP links open outside, tel: opens the
                // dialler, other non-HTTP links are dropped and plain HTTP(S) loads in place.
                try {
                    // Runs before the navigation, so canGoBack reflects the page being left; on
                    // web types that already have back history the bar is hidden.
                    refreshBottomVisibility();
                    Uri uri = Uri.parse(url);
                    // Returning true keeps the WebView from loading the link itself; the toast is
                    // shown when SchemaUtil cannot act on the URI.
                    if (SchemaUtil.validateIsPrinoMexSchema(uri)) {
                        if (!SchemaUtil.executeUri(uri, ArticleDetailActivity.this)) {
                            showToastLong("请求参数异常,跳转失败", 1);
                        }
                        return true;
                    }
                    // Links to these two hosts are consumed and nothing is opened.
                    if (url.contains("app.qq.com") || url.contains("passport.weibo.cn")) {
                        return true;
                    }

                    // Detection is by substring, so ".apk" anywhere in the URL, query included,
                    // counts as a download.
                    boolean isApk = url.toLowerCase().contains(".apk");
                    if (isApk && isWhiteListUrl && CCXUtil.isWifi(ArticleDetailActivity.this)) {
                        openExternal(uri);
                        return true;
                    }
                    // Whitelisted download while not on Wi-Fi: the user must confirm before it is
                    // handed to another app.
                    if (isApk && isWhiteListUrl) {
                        String info = getString(R.string.tips_no_wifi);
                        AlertDialog.Builder builder = new AlertDialog.Builder(ArticleDetailActivity.this);
                        builder.setTitle(R.string.tips_title);
                        builder.setMessage(info);
                        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                openExternal(uri);
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        return true;
                    }
                    // APK links from pages whose item link is not whitelisted are swallowed
                    // without any message.
                    if (isApk) {
                        return true;
                    }
                    // Because this check comes before the tel: branch, a whitelisted page's tel:
                    // link is sent through openExternal rather than the dialler branch below.
                    if (isWhiteListUrl && !url.toLowerCase().startsWith("http")) {
                        openExternal(uri);
                        return true;
                    }

                    final String lowerUrl = url.toLowerCase();
                    // Uses the lowercased URL, so the number string is passed on in lower case.
                    if (lowerUrl.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(lowerUrl));
                        startActivity(intent);
                        return true;
                    }
                    // Any remaining non-HTTP scheme is dropped; returning false at the end lets
                    // the WebView load HTTP and HTTPS itself.
                    if (!lowerUrl.startsWith("http")) {
                        return true;
                    }
                } catch (Exception e) {
                    // Any failure, such as a null URL or no activity to start, is reported and the
                    // navigation is consumed so the page stays put.
                    showWarnToastLong("加载失败");
                    return true;
                }
                return false;
            }

            // Starting the external app is best effort; when no activity handles the URI the
            // exception is only logged.
            private void openExternal(Uri uri) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Page callbacks can still come in after the activity is destroyed.
                if (isActivityIsDestroyed()) {
                    return;
                }
                // Cleanup scripts run only once loading has finished, so the elements they remove
                // are in the DOM.
                removeUnwantedElements();
                progressBar.cancel();
                // Hides an element with class ad-footer when the page has one.
                webView.loadUrl(("javascript:(function(){var footer = document.querySelector('.ad-footer');if(footer){footer.style.display=\"none\";}}" +
                        ")()"));
                webView.dismissProgressBar();
                // Article pages start the read timer on each finished load and store the starting
                // scroll percent.
                if (listData.Type.equals("A")) {
                    long ofId = listData.Of_id;
                    readTimeManager.startReadOf(ofId);
                    readTimeManager.setPercent(ofId, getScrollPercent());
                }
                // Runs last so the click handlers also cover images added by the cleanup script.
                injectImageClickHandler();
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String ts) {
                // On a load error the bar and spinners are cleared and history is emptied, so the
                // next back press goes straight to the exit flow.
                commentBar.setVisibility(View.GONE);
                webView.stopLoading();
                ArticleDetailActivity.this.webView.dismissProgressBar();
                progressBar.cancel();
                history.removeAllElements();
                // The built-in error page is shown only when there is no network; otherwise the
                // WebView's own error output stays.
                if (!CCXUtil.isNetworkAvailable(ArticleDetailActivity.this)) {
                    webView.loadDataWithBaseURL("file:///android_asset/", errorHtml, "text/html", "utf-8", "file:///android_asset/empty.html");
                    super.onReceivedError(webView, i, s, ts);
                }
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Exposes every @JavascriptInterface method of this activity to page scripts as
        // window.app, which the generated HTML and injected scripts call.
        webView.addJavascriptInterface(this, "app");
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(2);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                webView.getSettings().setMixedContentMode(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Shows the once-a-day long-press tip; returning true consumes the event, so only the
        // item's own author gets the WebView's default long-press handling.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showLongClickTips();
                return listData.ID != UserUtil.getCurrentUserID();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(0);
        }
        // ProgressTXWebView reports scroll state: delayShow restarts the 2500 ms timer, goBottom
        // shows the bar at once, and showOrHide sets it directly.
        webView.setOnScrollListener(new ProgressTXWebView.OnScrollListener() {
            @Override
            public void delayShow() {
                // Removing the pending message first means only the last scroll counts, so the bar
                // appears 2500 ms after scrolling stops.
                handler.removeMessages(HIDE_UI);
                handler.sendEmptyMessageDelayed(HIDE_UI, HIDE_UI_DELAY);
            }

            @Override
            public void goBottom() {
                handler.sendEmptyMessage(0);
            }

            @Override
            public void showOrHide(boolean show) {
                setBottomBarVisible(show);
            }
        });
        String link = listData.Detail.Link;
        // Large text zooms only news (type N) pages, through setTextZoomBySize; small text shrinks
        // to 90% only for links on one specific host; other cases keep the default zoom.
        if (NewsSettingManager_.getInstance_(this).getTextSizeType() == NewsSettingManager.textSizeLarge && "N".equals(listData.Type)) {
            setTextZoomBySize(webView.getSettings());
        } else if (NewsSettingManager_.getInstance_(this).getTextSizeType() == NewsSettingManager.textSizeSmall && !TextUtils.isEmpty(link) && link.toLowerCase().contains("myzaker.com")) {
            webView.getSettings().setTextZoom(90);
        }
        // Must be set before the first navigation so shouldOverrideUrlLoading sees the right
        // value.
        isWhiteListUrl = SystemSettingManager.isWhiteList(link);
        // Non-article items are plain links; news links get the Wifi parameter added by
        // appendWifiParam, and the method stops here without a detail request.
        if (!"A".equals(listData.Type)) {
            String final_link = appendWifiParam(link);
            webView.loadUrl(final_link);
            return;
        }

        // The spinner stays up until the detail request answers; both callbacks dismiss it.
        progressBar.show();
        int version = CCXUtil.getVersionCode(this);
        xyqManager.requestArticleDetail(new IDataCallBack<AddArticleRequest>() {
            @Override
            public void onSuccess(AddArticleRequest addArticleRequest) {
                //标记x已读
                CCXUtil.savePara(CCXApplication.getInstance(), "HAS_POST_READ_STATUS", "x");
                progressBar.dismiss();
                // A missing body is treated as an error and the screen closes.
                if (addArticleRequest == null) {
                    showWarnToastLong("数据异常，请稍后再试");
                    finish();
                } else {
                    // Server values override the list item: the author ID (which updateTitleBar
                    // checks again), the background music only when its ID is above zero, the
                    // author name and the share count.
                    articleRequest = addArticleRequest;
                    listData.ID = articleRequest.ID;
                    long bgRadioId = articleRequest.Bg_radio_id;
                    if (bgRadioId > 0) {
                        listData.Detail.Radio_id = bgRadioId;
                        listData.Detail.Radio_name = articleRequest.Bg_radio_name;
                    }
                    listData.Name = articleRequest.Name;
                    listData.shareCount = articleRequest.Sharer_am;
                    updateShareCount();
                    updateTitleBar();
                    // The whole article page is generated locally and loaded with the asset folder
                    // as base URL, so relative links such as the stylesheet resolve to bundled
                    // files.
                    String html = buildArticleHtml();
                    webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "file:///android_asset/empty.html");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Closes the screen on error, showing the server message only when one is given.
                progressBar.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    showToastLong(s, 1);
                }
                finish();
            }
        }, listData.Of_id, version);
    }

    private String buildArticleHtml() {
        // Embedded audio is removed from the server content, and the hidden background-music
        // player is put in front of it.
        String content = HtmlUtil.delAudio(articleRequest.Content);
        content = getMusicPlayerHtml() + content;

        String Timestamp = articleRequest.Timestamp;
        // Fallback date taken from characters 5 to 10 of the timestamp, the MM-dd part of a
        // yyyy-MM-dd HH:mm:ss value; it is replaced by a formatted month and day when the whole
        // timestamp parses.
        String date = Timestamp.substring(5, 10);

        Date start = CCXUtil.StringToData("yyyy-MM-dd HH:mm:ss", Timestamp);
        if (start != null) {
            date = CCXUtil.getFormatDate("MM月dd日", start);
        }
        // Articles at version 64 or later use style.css, older ones style_old.css.
        String file = articleRequest.Version >= 64 ? "style.css" : "style_old.css";
        String rewardHtml = buildRewardHtml();

        // Header with the escaped title, the clickable escaped author name (calling app.clickUser
        // through toUser), the date and the read count, all coloured from the background's theme.
        String head = "<!DOCTYPE html><html>\n<head>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=0\">" +
                "    <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">" +
                "    <link rel=\"stylesheet\" type=\"text/css\" href=\"" + file + "\">" +
                "    <script type=\"text/javascript\">         var toUser = function(){               app.clickUser();         };    </script>" +
                "</head>" +
                getBodyTag(articleRequest.Background) +
                "<div class=\"article-header\">   <h1 style=\"color:" + getThemeColor("title") + "\">" + htmlText(articleRequest.Title) + "</h1>   <div class=\"article-info\" >      <span onclick=\"toUser()\" " +
                " style=\"color:" + getThemeColor("author") + ";" +
                "max-width:110px;display:inline-block;overflow:hidden;white-space:nowrap;text-overflow:ellipsis;vertical-align:bottom;\">" + htmlText(articleRequest.Name) + "</span>" +
                "      <span  style=\"color:" + getThemeColor("head") + ";vertical-align:bottom;\">" + date + "</span>" +
                "      <img src=\"file:///android_asset/images/icon_view_count.png\" style=\"height:19px;position:relative;bottom: -3px;\" />" +
                "      <span style=\"color:" + getThemeColor("head") + ";vertical-align:bottom;margin-top:1px;\">" + articleRequest.Read + "</span>" +
                "   </div>" +
                "   <div class=\"article\" id=\"article\">     <hr style=\"height:1px;border:none;border-top:1px dashed " + getThemeColor("head") + "\";\" />   </div>" +
                "</div>";
        // Less bottom padding is used when a reward block follows, since that block adds its own
        // spacing.
        head += "<div id=\"content\" contenteditable=\"false\" " +
                " style=\"padding-bottom:" + (TextUtils.isEmpty(rewardHtml) ? "50px" : "20px") + ";color:" + getThemeColor("content") + "\">";
        // Text replacements on the content: a 40% width rule becomes 100%, and one fixed inline
        // text colour is removed so the theme colour from the wrapper applies.
        String content1 = content.replace("40%!important", "100%");
        content1 = content1.replace("style=\"color: rgb(78, 78, 78);\"", "");
        String end = "</div>";

        // Final order: header, content, reward block, related articles, selected comments.
        String to = head + content1 + end + rewardHtml + "" + buildRelatedHtml() + "" + buildCommentsHtml() + "</body></html>";
        return to;
    }

    // Null becomes an empty string; everything else is HTML-escaped before it is put into markup.
    private static String htmlText(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }

    // Moves the hint up 50 px and back over 500 ms each way, with overshoot, repeated 5000 times;
    // hideTipIcon cancels it.
    private TranslateAnimation createBounceAnimation() {
        TranslateAnimation bounce = new TranslateAnimation(0, 0, 0, -50);
        bounce.setInterpolator(new OvershootInterpolator());
        bounce.setDuration(500);
        bounce.setRepeatCount(5000);
        bounce.setRepeatMode(Animation.REVERSE);
        return bounce;
    }

    // Every page body keeps 50 px of bottom padding; a background name is turned into an image
    // from the bundled article_bg folder.
    private String getBodyTag(String bg) {
        if (TextUtils.isEmpty(bg)) {
            return "<body style='padding-bottom:50px'>";
        } else {
            String newBg = "file:///android_asset/article_bg/" + bg;
            return "<body style='padding-bottom:50px' background=\"" + newBg + "\">";
        }
    }

    // Looks up one colour (title, author, head or content) for the article's background. The key
    // is the background with the asset prefix and ".jpg" removed, so "bg2.jpg" looks up "bg2"; a
    // missing entry uses "default". A stored value "333333" is returned as "#333333".
    private String getThemeColor(String tag) {
        String bg = articleRequest.Background;
        String key;
        if (TextUtils.isEmpty(bg)) {
            key = "default";
        } else {
            key = bg.replaceAll("file:///android_asset/article_bg/", "").replace(".jpg", "");
        }
        JSONObject colorJson;
        try {
            colorJson = bgConfig.optJSONObject(key);
        } catch (Exception e) {
            colorJson = bgConfig.optJSONObject("default");
        }
        //配置中没有该背景时使用默认配色
        if (colorJson == null && bgConfig != null) {
            colorJson = bgConfig.optJSONObject("default");
        }
        // Relies on bgConfig having been filled by the request started in load().
        String color = colorJson.optString(tag);
        return "#".concat(color);
    }

    /**
     * 获取当前滚动百分比
     */
    private int getScrollPercent() {
        // Percent of the content seen at the bottom of the viewport: scrolled 1000 px with an 800
        // px view over 3000 px of content at scale 1 gives 1800 * 100 / 3000 = 60.
        try {
            float currentPosition = (webView.getWebScrollY() + webView.getMeasuredHeight()) * 100;
            float totalHeight = webView.getContentHeight();
            // The result can go above 100 when the viewport passes the end of short content; any
            // exception gives 0.
            int percent = (int) (currentPosition / (totalHeight * webView.getScale()));
            return percent;
        } catch (Exception e) {
            return 0;
        }
    }

    // Only article items get the reward block; the tip shows a generic invitation when nobody has
    // rewarded yet and the reward count otherwise.
    private String buildRewardHtml() {
        if (listData.isArticle()) {
            String html = "<div id=\"reward-container\" class=\"reward\">" +
                    "<div class=\"well\"><a href=\"javascript:app.reward();\" class=\"btn-reward btn-rewardshare\">赞赏</a> </div><div class=\"reward-tip\" >" +
                    "<span id=\"reward_tips\" style=\"color:" + getThemeColor("content") + ";font-size:16px;\">" + (articleRequest != null && articleRequest.Reward_user <= 0 ? "好的文章会让人感动，也需要您的赞赏哦！" : "本文已获" + articleRequest.Reward_user + "人赞赏") + "</span></div>" +
                    "<div style=\"text-align:left\" id=\"r_users_container\">" +
                    getRewardUserHtml() + "</div></div>";
            return html;
        }
        return "";
    }

    /**
     * 获取打赏人html片段
     */
    @JavascriptInterface
    public String getRewardUserHtml() {
        // Called both while building the page and from the script in onRewardResult, so it must
        // give the whole avatar row for the current Public_bounty list; anonymous articles get
        // none.
        String html = "";
        ArrayList<PublicBounty> publicBountyList = articleRequest.Public_bounty;
        if (publicBountyList != null && !publicBountyList.isEmpty() && !listData.isAnonymousId()) {
            int totalUsers = articleRequest.Public_bounty.size();
            final int userFaceRowCount = 5;
            final int marginRight = 5;
            // The row width is capped at five avatars of 40 px plus 5 px spacing each: 3 rewarders
            // give 135 px, and 7 or more give 225 px, the rest wrapping onto further rows.
            if (totalUsers >= userFaceRowCount) {
                totalUsers = userFaceRowCount;
            }
            html = "<div style=\"margin:0 auto ;width:" + (totalUsers * 40 + totalUsers * marginRight) + "px;\" id=\"rewardUsers\">";
            int index = 0;
            for (PublicBounty bounty : articleRequest.Public_bounty) {
                index++;
                String src = "";
                String favicon = bounty.Favicon;
                if (TextUtils.isEmpty(favicon)) {
                    src = "file:///android_res/drawable/" + UserUtil.getUserFaceResName(bounty.Icon) + ".png";
                } else {
                    favicon = favicon + "?" + SystemSettingManager.getUrlByKey("Favicon_suffix1");
                    src = favicon;
                }
                // Every fifth avatar (index 5, 10, ...) has no right margin so five fit in the
                // width computed above.
                String mr = index % userFaceRowCount == 0 ? "" : "style=\"margin-right:" + marginRight + "px;\"";
                // The wrapper passes its zero-based position to app.toRewardUser, which looks up
                // the same index in Public_bounty; the image carries p so injectImageClickHandler
                // leaves it alone.
                html += "<div " + mr + " p=\"" + (index - 1) + "\" onclick=\"javascript:(function(){app.toRewardUser(" + (index - 1) + ");})()\"><img src=\"" + htmlText(src) + "\" class=\"reward_user_img\" p=\"p\" >";
                // "L" and "H" are the badges set by onRewardResult for amounts of 5 and 10.
                String tag = bounty.Extra_icon;
                if ("L".equals(tag)) {
                    html += "<img src=\"file:///android_res/drawable/icon_lucky_ss.png\" class=\"reward_user_tag\" p=\"p\">";
                } else if ("H".equals(tag)) {
                    html += "<img src=\"file:///android_res/drawable/icon_hot_middle_ss.png\" class=\"reward_user_tag\" p=\"p\">";
                }
                html += "</div>";
            }
            html += "</div>";
        }
        return html;
    }

    private String formatCommentTime(String timestamp) {
        // Compares with today's MM-dd: a timestamp starting with it is reduced to the trimmed
        // rest; any other gives its first five characters. Callers catch the exception from values
        // shorter than five characters.
        String date = CCXUtil.getFormatDate("MM-dd");
        if (timestamp.startsWith(date)) {
            return timestamp.replace(date, "").trim();
        } else {
            return timestamp.substring(0, 5);
        }
    }

    // Builds the selected-comments section; each entry is numbered by its position in
    // articleRequest.Comments, which toInnerComment and toVote index again.
    private String buildCommentsHtml() {
        ArrayList<NewsComments> comments = articleRequest.Comments;
        if (comments != null && !comments.isEmpty()) {
            String html = "";
            html += "<div class=\"comment-footer\">";
            html += "<span class=\"recommend-title\" style=\"color:" + getThemeColor("content") + "\">精选评论</span>";
            final int total = comments.size();
            int index = 0;
            for (NewsComments comment : comments) {
                String favicon = comment.Favicon;
                if (TextUtils.isEmpty(favicon)) {
                    favicon = "file:///android_res/drawable/" + UserUtil.getUserFaceResName(comment.Icon) + ".png";
                }
                String content = comment.Comment;
                // A non-empty User_favour means the current user already liked the comment; toVote
                // sets it to "X" after a successful vote.
                boolean hasPraised = !TextUtils.isEmpty(comment.User_favour);
                int praiseNum = comment.Favour;
                // After escaping, newlines become <br> and each non-overlapping pair is merged
                // twice: four newlines end as one <br>, five as two.
                content = htmlText(content).replaceAll("\n", "<br>").replace("<br><br>", "<br>").replace("<br><br>", "<br>");//去掉太多空行
                // One leading break is dropped so the text starts on the first line.
                if (content.startsWith("<br>")) {
                    content = content.replaceFirst("<br>", "");//去掉首空行
                }
                String praiseIcon = hasPraised ? "file:///android_res/drawable/v2_icon_good.png" : "file:///android_res/drawable/v2_icon_not_good.png";
                int replyCount = comment.Replies == null ? 0 : comment.Replies.size();
                String reply = replyCount == 0 ? "点击回复" : replyCount + "回复";
                String timestamp = comment.Timestamp;
                try {
                    timestamp = formatCommentTime(timestamp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tapping the entry opens its reply thread through app.toInnerComment with the
                // same index.
                html += "<div class=\"comment_container\" p=\"" + (index) + "\" onclick=\"javascript:(function(){app.toInnerComment(" + (index) + ")})();\">";
                html += "<div class=\"comment_user_icon\">";
                html += "<img src=\"" + htmlText(favicon) + "\" p=\"1\">";
                html += "</div>";//第2个圈
                html += "<div class=\"comment_username\">";
                html += "<span style=\"color:" + getThemeColor("author") + "\">" + htmlText(comment.Name) + "</span>";
                // Stopping the click from bubbling keeps a vote tap from also opening the reply
                // thread.
                html += "<div class=\"comment_vote\" onclick=\"javascript:(function(){app.toVote(" + index + ");window.event?window.event.cancelBubble=true:event.stopPropagation();})();\">";
                // IDs are the comment ID plus "i" or "t", which updateFavourView uses to find the
                // icon and the counter.
                html += "<img id=\"" + comment.Comment_id + "i\" src=\"" + praiseIcon + "\" p=\"1\">";
                html += "<div id=\"" + comment.Comment_id + "t\" class=\"comment_count\" style=\"color:" + getThemeColor("content") + ";margin-left:25px !important;\">" + (praiseNum == 0 ? "赞" : praiseNum) + "</div>";
                html += "</div>";
                html += "</div>";
                html += "<div class=\"comment_content\" style=\"color:" + getThemeColor("content") + "\">" + content + "</div>";
                html += "<div class=\"comment_time_and_count\" style=\"color:" + getThemeColor("head") + "\">" + timestamp + "<span class=\"comment_reply_count\"" +
                        " style=\"color:" + getThemeColor("author") + ";;margin-top:-2px !important;\">" + reply + "</span></div>";
                html += "</div>";//第1个圈
                // A divider goes between entries only, never after the last one.
                if (++index != total) {
                    html += "<hr style=\"margin-top:6px;margin-bottom:5px;margin-right:5px;height:1px;border:none;border-top:1px dashed " + getThemeColor("head") + ";\" />";//分割线
                }
            }
            html += "</div>";
            return html;
        }
        return "";
    }

    @JavascriptInterface
    public void toVote(final int index) {
        // Already liked comments are refused locally; otherwise the like is sent and the page is
        // patched only after the server accepts it.
        final NewsComments comment = articleRequest.Comments.get(index);
        if (!TextUtils.isEmpty(comment.User_favour)) {
            showTipsToastLong(getString(R.string.news_comment_has_favor));
            return;
        }
        showProgressDialog();
        xyqManager.addFavour(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(@Nullable Object o) {
                dismissProgressDialog();
                // The count and flag are kept in articleRequest, so a later rebuild of the page
                // shows the new state too.
                comment.Favour = comment.Favour + 1;
                comment.User_favour = "X";
                updateFavourView(comment);
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                if (!TextUtils.isEmpty(s)) {
                    showWarnToastLong(s);
                }
            }
        }, comment);
    }

    public void updateFavourView(NewsComments comment) {
        // Finds the elements by the IDs given in buildCommentsHtml and swaps in the liked icon and
        // the new count without reloading the page.
        String imgId = comment.Comment_id + "i";
        String textId = comment.Comment_id + "t";
        webView.loadUrl("javascript:(function(){document.getElementById(\"" + imgId + "\").src=\"file:///android_res/drawable/v2_icon_good.png\";"
                + "document.getElementById(\"" + textId + "\").innerHTML=\"" +
                comment.Favour + "\";"
                + "})()");
    }

    @JavascriptInterface
    public void toInnerComment(int index) {
        // Opens the reply thread for the comment at the index the page passed.
        MobclickAgent.onEvent(this, "event_click_to_hot_comment_from_a");
        ArrayList<NewsComments> comments = articleRequest.Comments;
        NewsComments comment = comments.get(index);
        NewsCommentsRepliesActivity_.intentBuilderFor(this)
                .withComments(comment)
                .withXyqListData(listData).start();
    }

    @JavascriptInterface
    public void reward() {
        // Opens the reward screen; its outcome comes back as EVENT_REFRESH_REWARD_USERS and is
        // handled by onRewardResult.
        RewardXYQActivity_.intentBuilder(this)
                .fromArticleDetail(true)
                .xyqListData(listData)
                .start();
    }

    @JavascriptInterface
    public void toRewardUser(String indexStr) {
        // The page sends a number; non-numeric input and calls before the detail has loaded are
        // ignored.
        if (TextUtils.isEmpty(indexStr) || !CCXUtil.isNumeric(indexStr)) {
            return;
        }
        if (articleRequest == null) {
            return;
        }
        ArrayList<PublicBounty> publicBountyList = articleRequest.Public_bounty;
        if (publicBountyList != null && !publicBountyList.isEmpty()) {
            int index = Integer.valueOf(indexStr);
            PublicBounty bounty = articleRequest.Public_bounty.get(index);
            XYQHomeActivity_.intent(this)
                    .userName(bounty.Name)
                    .userId(bounty.ID).start();
        }
    }

    @JavascriptInterface
    public void toOtherArticle(int index) {
        MobclickAgent.onEvent(this, "event_click_relative_article");
        // Opens the related article in a new detail screen and closes this one; the item was given
        // type "A" in buildRelatedHtml.
        XYQListData listData = articleRequest.Postfix_of.get(index);
        ArticleDetailActivity_.intentBuilder(this)
                .withData(listData)
                .start();
        finish();
    }

    @JavascriptInterface
    public void toggleShowTips(String html) {
        // Runs after each page finishes: on Wi-Fi, when the page contains autoAudio and the music
        // volume is under a fifth of maximum, it shows a tip and sets the volume to its current
        // level with FLAG_SHOW_UI so the system volume panel appears.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (CCXUtil.isWifi(this) && html.contains("autoAudio")) {
            if (isVolumeLow(audioManager)) {
                ToastMaster.makeText(this, R.string.news_small_volume_tips, Toast.LENGTH_LONG, 2);
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
            }
        }
    }

    private String buildRelatedHtml() {
        // Related articles link back into this screen through app.toOtherArticle with their
        // position in Postfix_of.
        ArrayList<XYQListData> relativeTo = articleRequest.Postfix_of;
        if (relativeTo != null && !relativeTo.isEmpty()) {
            String html = "";
            html += "<div class=\"recommend-footer\">";
            html += "<span class=\"recommend-title\" style=\"color:" + getThemeColor("content") + "\">相关文章</span>";
            int index = 0;
            final int totalLength = relativeTo.size();
            for (XYQListData data : relativeTo) {
                // Each entry is marked as an article so the next detail screen takes the article
                // path.
                data.Type = "A";
                html += "<div class=\"recommend-container\" p=\"" + (index) + "\" onclick=\"javascript:(function(){app.toOtherArticle(" + (index) + ")})();\">";
                html += "<div class=\"left-content\">";
                String src = data.Detail.Image;
                html += "<img src=\"" + htmlText(src) + "\" p=\"1\">";
                html += "</div>";
                html += "<div class=\"right-content\">";
                String title = data.Detail.Title;
                html += "<span style=\"color:" + getThemeColor("content") + "\";>" + htmlText(title) + "</span>";
                html += "</div>";
                html += "</div>";
                //进行分割线的判断
                if (++index != totalLength) {
                    html += "<hr style=\"margin-top:6px;margin-bottom:5px;margin-right:5px;height:1px;border:none;border-top:1px dashed " + getThemeColor("head") + "\"; />";//分割线
                }
            }
            html += "</div>";
            return html;
        }
        return "";
    }

    @Override
    protected void initViews() {
        // Registers for the bus events handled by onEventMainThread; onPreDestroy undoes it.
        eventBus.register(this);
    }

    public void removeUnwantedElements() {
        // Item-specific cleanup from the feed data: class names and element IDs, each a
        // "|"-separated list, plus optional raw JavaScript, all joined into one script.
        if (listData == null) {
            return;
        }
        boolean needInject = false;
        String delById = listData.Detail.Del_id;
        String delByClass = listData.Detail.Del_class;
        String js = listData.Detail.JS;
        String jsBeforeRm = "javascript:(function(){var el_;";
        String jsRemove = jsBeforeRm;
        if (!TextUtils.isEmpty(delByClass)) {
            String[] classes = delByClass.split("\\|");
            for (String cls : classes) {
                // Del_class "ad|banner" adds one loop per class, each removing every element with
                // that class.
                jsRemove += "el_ = document.getElementsByClassName('" + cls + "');if(el_){";
                jsRemove += "for(var i=0;i<el_.length;i++){el_[i].parentNode.removeChild(el_[i]);}}";
            }
            needInject = true;
        }
        if (!TextUtils.isEmpty(delById)) {
            String[] ids = delById.split("\\|");
            for (String id : ids) {
                // Del_id "a|b" adds one lookup per ID, removing the element when it exists.
                jsRemove += "el_ = document.getElementById('" + id + "');";
                jsRemove += "if(el_) el_.parentNode.removeChild(el_);";
            }
            needInject = true;
        }
        // The item's JS is appended as given, inside the same function.
        if (!TextUtils.isEmpty(js)) {
            jsRemove += js;
            needInject = true;
        }
        jsRemove += "}())";
        // The script runs only when at least one of the three fields was set.
        if (needInject) {
            webView.loadUrl(jsRemove);
        }
    }

    private String getMusicPlayerHtml() {
        // Hidden audio player and music bar placed at the top of the article. Its script calls
        // app.requestDetail straight away, and requestDetail answers through setMusicName, setUrl
        // (which shows the bar), playBG or hidePlay. The play and pause listeners keep the icon's
        // play attribute at "stop" while playing and "on" while paused, and clickBtn pauses when
        // the attribute is "stop" and plays otherwise.
        return "<audio id='player' loop='loop'  style='display:none'></audio>" +
                "<span  class=\"music-bar\" id=\"radioEl\">" +
                "<i play=\"on\" id=\"music-icon\" onclick=\"clickBtn()\"></i><span id=\"music-desc\"></span>" +
                "<script type=\"text/javascript\"> var audio = document.getElementById('player');" +
                "app.requestDetail();" +
                "audio.addEventListener('play',function(){playBgMusic();},false);" +
                //暂停播放
                "audio.addEventListener('pause',function(){stopBgMusic();},false);" +
                //点播放按钮
                "var clickBtn = function(){var icon = document.getElementById('music-icon');var status = icon.getAttribute(\"play\");icon.setAttribute(\"play\",status=='on'?\"stop\":\"on\");if(status=='stop'){    pauseBG();}else{    playBG();}};" +
                "var closeAudio = function(){    if(!audio){         return;     }    audio.src=null;    audio.load();};" +
                "var playBG = function(){   audio.play();};" +
                "var setUrl = function(url){   audio.src=url;   displayBG();};" +
                "var hidePlay = function(){  document.getElementById('radioEl').style.display='none';};" +
                "var pauseBG = function(){   audio.pause();};" +
                "var playBgMusic = function(){   var icon = document.getElementById('music-icon');   icon.setAttribute(\"play\",\"stop\");};" +
                "var stopBgMusic = function(){   var icon = document.getElementById('music-icon');   icon.setAttribute(\"play\",\"on\");};" +
                "var displayBG = function(){   var icon = document.getElementById('music-desc');   document.getElementById('radioEl').style.display='block';};" +
                "var setMusicName = function(text){   var icon = document.getElementById('music-desc');   icon.innerHTML = text;};" +
                "</script>" +
                "</span>";
    }

    public boolean isRadioOf(long radio_id) {
        // Compares the background-music ID with the given one.
        return listData.Detail.Radio_id == radio_id;
    }

    public void clickShare(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_article_detail");
        // Shares the item, passing the web view so the share dialog can use the current page.
        ShareManager_.getInstance_(this).showShareDialog(webView, listData);
    }

    public void clickFavour(View view) {
        MobclickAgent.onEvent(this, "event_target_click_favour_from_article_detail");
        // Sends "D" when currently liked and "I" otherwise, then on success flips the local state,
        // refreshes the bar and posts the changed item so other screens can update.
        xyqManager.requestAttentionAction(new IDataCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                liked = !liked;
                listData.Detail.Attention = liked ? "X" : "";
                updateBottomButtons();
                //同步当前详情页收藏与否状态
                CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED;
                Message msg = Message.obtain();
                msg.obj = listData;
                event.setMessage(msg);
                eventBus.post(event);
            }

            @Override
            public void onError(int i, String s) {
                if (!TextUtils.isEmpty(s)) {
                    showToastLong(s, 1);
                }
            }
        }, new XYQActionRequest(listData.Of_id, liked ? "D" : "I"));
    }

    public void clickComment(View view) {
        // For articles, opening comments records a flag and stops the bouncing hint.
        if ("A".equals(listData.Type)) {
            CCXUtil.savePara(this, "HAS_COME_IN_ARTICLE_COMMENT", "x");
            hideTipIcon();
            MobclickAgent.onEvent(this, "event_target_to_view_comments_from_article_detail");
        }
        // Types F and W have their own sub-comment screen and ignore mode.
        if ("FW".contains(listData.Type)) {
            XYQSubCommentsActivity_.intent(this).xyqListData(listData).start();
        } else {
            final long hasReadTimes = readStatusManager.getHasReadTimes(listData);
            if (mode == 0) {
                Object tag = commentBar.getTag(R.id.tag_second);
                // The keyboard opens only when the red prompt has shown (tag_second set) and no
                // comment has been posted since; EVENT_COMMENT_ARTICLE_SUCCESS clears the tag.
                boolean needShowKeyboard = tag != null && !TextUtils.isEmpty(tag.toString());
                NewsCommentsActivity_.IntentBuilder_ intentBuilder = NewsCommentsActivity_.intentBuilderFor(this)
                        .withXyqListData(listData)
                        .withIsFromArticleReply(fromList)
                        .withAutoComment(articleRequest == null ? "" : articleRequest.Auto_comment)
                        .withNeedOpenKeyboard(needShowKeyboard)
                        .withReadTimes(hasReadTimes);
                intentBuilder.start();
            } else {
                // With a non-zero mode this screen was opened from the comments flow, so it just
                // closes.
                finish();
            }
        }
    }

    @Override
    public void clickRight(View view) {
        // btn2 needs the loaded detail. On another user's article, when not opened from outside,
        // it opens the flower-grant screen; otherwise it edits the article through
        // articleRequest.convert.
        if (view.getId() == R.id.btn2) {
            if (listData == null || articleRequest == null) {
                showWarnToastLong("数据错误,请稍后再试");
                return;
            }
            if (listData.Type.equals("A") && listData.ID != UserUtil.getCurrentUserID() && !isOuterOpen) {
                MobclickAgent.onEvent(this, "event_go_to_send_flower_from_article");
                GrantFlowerActivity_.intentBuilder(this)
                        .userId(listData.ID)
                        .ofId(listData.Of_id)
                        .favicon(listData.Favicon)
                        .icon(listData.Icon).start();
            } else {
                MobclickAgent.onEvent(this, "event_target_click_modify_from_article_detail");
                AddArticleActivity_.intentFromContext(this)
                        .article(articleRequest.convert(listData))
                        .start();
            }
        } else if (view.getId() == R.id.btn1 && listData.Type.equals("A") && listData.ID != UserUtil.getCurrentUserID() && !isOuterOpen) {
            // btn1 opens the author's home only for another user's article; every other btn1 case
            // falls through to delete, which matches the delete icon updateTitleBar gives the
            // owner.
            MobclickAgent.onEvent(this, "event_target_click_to_author_home_from_article_detail");
            XYQHomeActivity_.intent(this).userId(listData.ID).userName(listData.Name)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            MobclickAgent.onEvent(this, "event_target_click_delete_article_from_article_detail");
            DeleteXYQManager_.getInstance_(this).deleteXYQ(listData, null);
        }
    }

    @JavascriptInterface
    public void clickUser() {
        MobclickAgent.onEvent(this, "event_target_click_article_user_from_article_detail_head");
        // Tapping your own name in the header does nothing.
        if (articleRequest.ID == UserUtil.getCurrentUserID()) {
            return;
        }
        XYQHomeActivity_.intent(this).userId(articleRequest.ID).userName(articleRequest.Name)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
    }

    @JavascriptInterface
    public void openImage(String src) {
        // Called by the image click handlers injected into the page.
        ImagePlayerActivity_.intentBuilder(this)
                .setTitleName("图片详情")
                .setImageUrl(src).start();
    }

    @JavascriptInterface
    public void requestDetail() {
        // Called by the page as soon as the music-bar script runs; with no background track the
        // bar stays hidden, because only setUrl shows it.
        final long radio_id = listData.Detail.Radio_id;
        if (radio_id <= 0) {
            return;
        }
        String trackId = "" + radio_id;
        HashMap<String, String> map = new HashMap<>();
        map.put("track_id", trackId);
        // The track ID is sent as a string parameter to the audio SDK's track-info request.
        CommonRequest.getTrackInfo(map, new IDataCallBack<TrackBaseInfo>() {
            private String resolvePlayUrl(TrackBaseInfo track) {
                if (track == null) {
                    return "";
                }
                // Play URLs are tried from the first choice down: 64 kbps M4A, 64 kbps, 24 kbps
                // M4A, 32 kbps, then the download URL; an empty result means there is nothing to
                // play.
                String playUrl = track.getPlayUrl64M4a();
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = track.getPlayUrl64();
                }
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = track.getPlayUrl24M4a();
                }
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = track.getPlayUrl32();
                }
                if (TextUtils.isEmpty(playUrl)) {
                    playUrl = track.getDownloadUrl();
                }
                return playUrl;
            }

            @Override
            public void onSuccess(@Nullable TrackBaseInfo trackBaseInfo) {
                dismissProgressDialog();
                try {
                    String radioName = listData.Detail.Radio_name;
                    if (TextUtils.isEmpty(radioName)) {
                        radioName = "未知音乐";
                    }
                    // The name is escaped and then quoted as a JSON string so it forms a valid
                    // JavaScript literal.
                    String insertName = "setMusicName(" + JSONObject.quote(htmlText(radioName)) + ")";
                    runScript(insertName);
                    String url = resolvePlayUrl(trackBaseInfo);
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    final XmPlayerManager playerM = XmPlayerManager.getInstance(ArticleDetailActivity.this);
                    // setUrl also makes the music bar visible.
                    String jsUrl = "setUrl('" + url + "')";
                    runScript(jsUrl);
                    //播放器空闲时才播放背景音乐
                    if (!playerM.isPlaying()) {
                        // Background music starts on its own only when the audio SDK's player is
                        // playing neither a track nor an ad; otherwise the user must press the
                        // icon.
                        if (!playerM.isAdPlaying()) {
                            runScript("playBG()");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int i, String s) {
                dismissProgressDialog();
                // A failed lookup hides the music bar.
                runScript("hidePlay()");
            }
        });
    }

    private boolean isCommentEligible() {
        // The reader qualifies for the comment prompt only on an article whose detail carries a
        // recommended comment, with more than 50% read and more than 8000 ms of read time; for
        // example 60% and 9 s qualify, while exactly 50% does not.
        if (listData == null) {
            return false;
        }
        if (!listData.isArticle()) {
            return false;
        }
        if (articleRequest == null) {
            return false;
        }
        if (TextUtils.isEmpty(articleRequest.Recomm_comment)) {
            return false;
        }
        //阅读进度超过50%
        long readPercent = readTimeManager.getPercent(listData.Of_id);
        if (readPercent <= 50) {
            return false;
        }
        //文章阅读时间超过8秒
        long readTime = readStatusManager.getReadTimesNotOtherCondition(listData);
        if (readTime <= 8000L) {
            return false;
        }
        return true;
    }

    private boolean shouldShowCommentPopup() {
        // Reads the same date_count value that showExitRewardDialog writes: two popups already
        // shown today block a third, while a count stored on another day does not block.
        String comeInPai = CCXUtil.getPara("HAS_COME_IN_ARTICLE_COMMENT_COUNT", this);
        String saveDay;
        int countInADay;
        boolean initial = TextUtils.isEmpty(comeInPai);
        String yyMMdd = CCXUtil.getFormatDate("yyyyMMdd");
        if (initial) {
            saveDay = yyMMdd;
            countInADay = 0;
        } else {
            String[] paieies = comeInPai.split("_");
            saveDay = paieies[0];
            countInADay = Integer.valueOf(paieies[1]);
        }
        //是否还有发布的次数
        boolean hasTimes = true;
        if (TextUtils.equals(yyMMdd, saveDay) && countInADay >= 2) {
            hasTimes = false;
        }
        // The popup also needs qualifying reading, no earlier popup on this screen and a non-empty
        // Comment_popup from the server.
        boolean eligible = isCommentEligible();
        return eligible && hasTimes && !hasShownRewardPopup && !TextUtils.isEmpty(articleRequest.Comment_popup);
    }

    private void hideTipIcon() {
        // Cancels the long-running bounce before hiding so it stops rather than running on the
        // hidden view.
        Animation animation = rewardTipIcon.getAnimation();
        if (animation != null) {
            animation.cancel();
            rewardTipIcon.clearAnimation();
        }
        rewardTipIcon.setVisibility(View.GONE);
    }

    private void setBottomBarVisible(boolean show) {
        // Every show or hide request first saves the article's current scroll percent, even when
        // the bar then stays as it is.
        if (listData.Type.equals("A")) {
            long ofId = listData.Of_id;
            readTimeManager.setPercent(ofId, getScrollPercent());
        }
        // The bar is frozen while canShowBottomBar is false (web back history on web types) or
        // while the bouncing hint is on screen.
        if (!canShowBottomBar || rewardTipIcon.getVisibility() == View.VISIBLE) {//阅读完提示动画显示了，就不要显示底部栏
            return;
        }
        // Items without a comment button never show the bar.
        if (!listData.needShowBottom || TextUtils.isEmpty(listData.Detail.Comment_button)) {
            return;
        }
        // Requests for the state the bar is already in return early, so the highlight and the
        // animation run only on a real change.
        int visibility = commentBar.getVisibility();
        if (visibility == View.VISIBLE && show) {
            return;
        }
        if (visibility == View.GONE && !show) {
            return;
        }
        commentBar.setVisibility(show ? View.VISIBLE : View.GONE);
        // Showing the bar restarts the blink loop when the reader qualifies.
        updateCommentHighlight();
        CCXUtil.initViewAnimation(commentBar, show, false);
    }

    private void showLongClickTips() {
        //文章长按提示
        String localTime = CCXUtil.getPara("EVENT_NEWS_DETAIL_SHOW_LONG_CLICK_TIPS_TIME", ArticleDetailActivity.this);
        // Stores the date as yyyy-MM-dd, so the tip shows at most once a day and never while the
        // activity is being destroyed.
        String time = CCXUtil.getFormatDate("yyyy-MM-dd");
        if (!time.equals(localTime)) {
            if (!isActivityIsDestroyed()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.tips_title);
                builder.setMessage(R.string.news_long_click_tips);
                builder.setPositiveButton(R.string.tips_got_it, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                CCXUtil.savePara(ArticleDetailActivity.this, "EVENT_NEWS_DETAIL_SHOW_LONG_CLICK_TIPS_TIME", time);
            }
        }
    }

    @Override
    protected boolean canGoBack() {
        // When the comment popup is due, back is routed into onBackPressed so the popup shows, and
        // false is returned.
        if (shouldShowCommentPopup()) {
            onBackPressed();
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        try {
            // With one page or none recorded there is nothing to go back to, so the exit flow
            // runs.
            if (history.size() <= 1) {
                showExitRewardDialog();
                return;
            }
            // Drops the current page; the first element is then the first page that was loaded.
            history.pop();
            String firstElement = history.firstElement();//首个成员为文章链接
            // When the first page was the generated article, it is rebuilt from articleRequest and
            // history is cleared, because the reload pushes a fresh entry.
            if (!history.empty() && firstElement.startsWith("file:///android_asset/")) {
                history.removeAllElements();
                String html = buildArticleHtml();
                webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "file:///android_asset/empty.html");
                return;
            }
            if (webView.canGoBack()) {
                webView.goBack();
                // Once the WebView reaches its first page the bar is allowed and shown again.
                if (!webView.canGoBack()) {
                    canShowBottomBar = true;
                    setBottomBarVisible(true);
                }
                return;
            }
            showExitRewardDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Saves the last scroll percent and closes the read session before the web view is
            // destroyed.
            if (listData.Type.equals("A")) {
                long ofId = listData.Of_id;
                readTimeManager.setPercent(ofId, getScrollPercent());
                readTimeManager.endRadOf(ofId);
            }
            hideTipIcon();
            // Pending show and blink messages are removed so the handler does not touch views
            // after teardown.
            handler.removeMessages(HIDE_UI);
            handler.removeMessages(0);
            handler.removeMessages(RED_COMMENT);
            webView.destroy();
            handler.removeCallbacks(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void onEventMainThread(CCXEvent.GeneralEvent event) {
        // Types A, F and W count comments in Comment, other types in Detail.Inner_comment, the
        // same split updateBottomButtons reads.
        if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            if ("AFW".contains(listData.Type)) {
                listData.Comment++;
            } else {
                listData.Detail.Inner_comment++;
            }
            updateBottomButtons();
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            // The message carries an Of_id; only F and W items with that ID count it.
            long w_ofId = (long) event.getMessage().obj;
            if (w_ofId == listData.Of_id && "FW".contains(listData.Type)) {
                listData.Comment++;
                updateBottomButtons();
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {
            // After an edit the new title, content, background and music are copied in, and the
            // page is rebuilt from scratch with history cleared.
            history.removeAllElements();
            AddArticleRequest newInfo = (AddArticleRequest) event.getMessage().obj;
            articleRequest.Title = newInfo.Title;
            articleRequest.Content = newInfo.Content;
            articleRequest.Background = newInfo.Background;
            // Assigns the new music ID to both the detail and the item, so requestDetail and
            // isRadioOf see it.
            listData.Detail.Radio_id = articleRequest.Bg_radio_id = newInfo.Radio_id;
            articleRequest.Bg_radio_name = newInfo.Bg_radio_name;
            String html = buildArticleHtml();
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", "file:///android_asset/empty.html");
            // The music is requested again because the rebuilt page starts with a hidden bar.
            if (listData.Detail.Radio_id > 0) {
                requestDetail();
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS) {
            // arg1 holds how many comments were removed; both counters are reduced by it.
            int deletedCount = event.getMessage().arg1;
            listData.Comment -= deletedCount;
            listData.Detail.Inner_comment -= deletedCount;
            updateBottomButtons();
        } else if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_REWARD_USERS) {
            PostRewardResult result = (PostRewardResult) event.getMessage().obj;
            onRewardResult(result);
        } else if (event == CCXEvent.GeneralEvent.EVENT_COMMENT_ARTICLE_SUCCESS) {
            // A posted comment on this article clears the recommended and automatic comment texts,
            // which makes isCommentEligible false and ends the blinking, and resets both tags so
            // the bar returns to blue and the keyboard is not opened.
            long changeID = (long) event.getMessage().obj;
            if (changeID == listData.Of_id) {
                if (articleRequest != null) {
                    articleRequest.Recomm_comment = "";
                    articleRequest.Auto_comment = "";
                    commentBar.setTag(R.id.tag_second, "");
                    commentText.setTextColor(Color.parseColor("#18bded"));
                    commentIcon.setImageResource(R.drawable.v2_icon_comment_big);
                    commentBar.setTag(R.id.tag_first, null);
                }
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            Object obj = event.getMessage().obj;
            // Closes this screen only when the deleted item has the same Of_id.
            if (obj != null && listData != null && listData.Of_id == ((XYQListData) obj).Of_id) {
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending bar-show messages and pauses the web view while the screen is in the
        // background.
        webView.onPause();
        handler.removeMessages(0);
        Message msg = Message.obtain();
        // Posts the read time gathered so far so other screens can use it.
        msg.obj = readStatusManager.getHasReadTimes(listData);
        CCXEvent.GeneralEvent event = CCXEvent.GeneralEvent.EVENT_ARTICLE_UI_PAUSE;
        event.setMessage(msg);
        eventBus.post(event);
        readStatusManager.startReadTimer();
        // Pauses the read session for article items; onRestart or onResume start it again.
        if (listData.isArticle()) {
            long ofId = listData.Of_id;
            readTimeManager.pauseRead(ofId);
        }
    }

    protected void setTextZoomBySize(WebSettings webSettings) {
        // Large-text zoom: 110% for links on one specific host and 120% for everything else.
        String link = listData.Detail.Link;
        if (link.toLowerCase().contains("myzaker.com")) {
            webSettings.setTextZoom(110);
        } else {
            webSettings.setTextZoom(120);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes the read session when the screen comes back from being stopped.
        if (listData.Type.equals("A")) {
            long ofId = listData.Of_id;
            readTimeManager.startReadOf(ofId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        // Restarts read-time tracking on every resume.
        readStatusManager.startReadTimer();
        // A pause without a stop skips onRestart, so a paused read starts again here.
        if (listData != null && listData.isArticle() && readTimeManager.map.containsKey(listData.Of_id)) {
            readTimeManager.startReadOf(listData.Of_id);
        }
    }

    /**
     * 网页可以后退时隐藏底部栏，否则显示底部栏
     */
    private void refreshBottomVisibility() {
        // Web pages of types W, N and F with back history hide and freeze the bar; in every other
        // case the bar is allowed and shown.
        if (webView.canGoBack() && "WNF".contains(listData.Type)) {
            setBottomBarVisible(false);
            canShowBottomBar = false;
        } else {
            canShowBottomBar = true;
            setBottomBarVisible(true);
        }
    }

    private String appendWifiParam(String link) {
        // Only news items get the flag; any other type returns the link unchanged.
        boolean isPlaying = XmPlayerManager.getInstance(this).isPlaying();
        if (listData.Type.equals("N")) {
            if (TextUtils.isEmpty(link)) {
                showWarnToastLong("数据错误");
                return "";
            }
            // Adds with "&" when the link already has a query and "?" otherwise, so a link without
            // a query ends in ?Wifi=Y or ?Wifi=N.
            if (link.contains("?")) {
                link += "&Wifi=";
            } else {
                link += "?Wifi=";
            }
            // Y only on Wi-Fi while the audio SDK's player is not playing; otherwise N.
            String wifiSuf = CCXUtil.isWifi(this) && !isPlaying ? "Y" : "N";
            link += wifiSuf;
        }
        return link;
    }

    /**
     * 刷新底部栏的收藏状态和评论数
     */
    public void updateBottomButtons() {
        // Refreshes the like icon from Attention and the comment counter, whose source depends on
        // the type; items without a comment button hide the bar.
        if (listData.needShowBottom && !TextUtils.isEmpty(listData.Detail.Comment_button)) {
            liked = !TextUtils.isEmpty(listData.Detail.Attention);
            likeIcon.setImageResource(liked ? R.drawable.v2_icon_big_like : R.drawable.v2_icon_big_not_likeyet);

            int commentCount = listData.Detail.Inner_comment;
            // Types A, F and W count comments in Comment, the same field the bus event handlers
            // update for them.
            if ("AFW".contains(listData.Type)) {
                commentCount = listData.Comment;
            }
            if (commentCount > 0) {
                commentCountText.setText(String.valueOf(commentCount));
                commentCountText.setVisibility(View.VISIBLE);
            } else {
                commentCountText.setVisibility(View.GONE);
            }

            replyHintText.setVisibility(View.GONE);
        } else {
            // Hides the bar for items with no comment button; setBottomBarVisible never shows it
            // again for them.
            commentBar.setVisibility(View.GONE);
        }
    }
}
