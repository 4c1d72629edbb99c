/*
 * Hosts a game that runs as a web page in a WebView and connects it to native features. Page
 * scripts call the methods exposed under the name app to read the screen size in dp, the user
 * name, the stored score and the score multiplier, to save scores, to report when a round starts
 * and ends, and to show or hide the banner. The activity calls back into the page's ddz object on
 * back press, pause and resume. The startGame flag set by the page decides what back does, whether
 * pause and resume save rounds, and whether the rank panel may appear. The music choice lives in
 * the IS_ALLOW_PLAY_DDZ_MUSIC preference and is mirrored in the sound button's tag.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.DDZHighScoreRank;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.BannerAdManager;
import com.prinomex.manager.DDZScoreTimesManager;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.RewardVideoUtil;
import com.prinomex.util.UserUtil;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_game_ddz)
@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class GameDDZActivity extends BaseActivity {

    @ViewById
    WebView webView;
    @ViewById
    ImageView soundButton;
    @ViewById
    LinearLayout adRightLayout;
    @ViewById
    View rankView, rankView1, rankView2, rankView3, rankTipsView;
    @ViewById
    TextView timesText;
    @ViewById
    FrameLayout bannerContainer;
    @Bean
    RewardVideoUtil rewardVideoUtil;
    @Bean
    DDZScoreTimesManager scoreTimesManager;
    @Extra
    String url;
    @Bean
    LevelManager levelManager;
    @Bean
    BannerAdManager bannerAdManager;
    @Bean
    XYQManager xyqManager;
    // Set only by the page through setStartGame, and true while a round is in progress.
    private boolean startGame = false;
    // Marks that onPause asked the page to save rounds during a game, so onResume sends the
    // matching call once and then clears the flag.
    private boolean pause = false;
    // Null until the banner manager delivers a view. displayAd, hideAd and releaseBannerAd do
    // nothing while it is null.
    private View bannerAdView;

    // Shows the container and asks BannerAdManager for a banner. The IDataCallBack receives the
    // created view, and the AdViewListener receives lifecycle events. The container is hidden
    // again only through onAdFailed or onAdClose.
    private void loadBannerAd() {
        bannerContainer.setVisibility(View.VISIBLE);
        IDataCallBack<View> callBack = new IDataCallBack<View>() {

            @Override
            public void onSuccess(@Nullable View view) {
                // Kept so that displayAd can reveal it later and call loadAD on it.
                bannerAdView = view;
                bannerContainer.addView(bannerAdView);
                bannerContainer.requestLayout();

                // 根据屏幕宽度调整横幅的边距和高度
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bannerContainer.getLayoutParams();
                int screenWidth = CCXUtil.getScreenWidth(GameDDZActivity.this);
                // Narrow screens get 100 dp side margins and others get 150 dp. For example, a
                // width of 800 at density 2 gives margins of 200 px on each side.
                if (CCXUtil.getScreenWidth(GameDDZActivity.this) < 850) {
                    layoutParams.leftMargin = layoutParams.rightMargin = (int) (100 * CCXUtil.getDensity(GameDDZActivity.this));
                } else {
                    layoutParams.leftMargin = layoutParams.rightMargin = (int) (150 * CCXUtil.getDensity(GameDDZActivity.this));
                }

                // The height keeps a 6.4:1 ratio to the width left between the margins. Continuing
                // the example, (800 - 400) / 6.4 = 62.5, which is truncated to 62 px. The existing
                // params object is changed in place.
                layoutParams.height = (int) ((screenWidth - layoutParams.leftMargin * 2) / 6.4f);
            }

            @Override
            public void onError(int i, String s) {

            }
        };

        bannerAdManager.getBannerAdView(this, new AdViewListener() {
            @Override
            public void onAdSwitch() {

            }

            @Override
            public void onAdShow(JSONObject jsonObject) {

            }

            @Override
            public void onAdReady(AdView adView) {

            }

            @Override
            public void onAdFailed(String s) {
                // On failure the container is emptied and hidden, so no blank strip stays on
                // screen.
                bannerContainer.removeAllViews();
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClose(JSONObject jsonObject) {
                // A closed UnifiedBannerView is left in place. For any other banner type the
                // container is cleared and a fresh banner is requested.
                if (bannerAdView != null && bannerAdView instanceof UnifiedBannerView) {
                    return;
                }

                bannerContainer.removeAllViews();
                bannerAdView = null;
                loadBannerAd();
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdClick(JSONObject jsonObject) {

            }
        }, callBack);
    }

    // Runs after the views are bound. Audio is configured and the reward video helper is
    // initialised. The WebView is set up before the page URL from the intent extra is loaded, so
    // the app bridge already exists when the page first runs.
    @AfterViews
    public void load() {
        AudioUtils.getInstance().initConfig(this);
        rewardVideoUtil.initPara(null, 0L, 0L);

        setupWebView();
        webView.loadUrl(url);
    }

    @SuppressLint({"DefaultLocale", "NewApi", "AddJavascriptInterface"})
    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(false);
        // Exposes this activity's @JavascriptInterface methods to page scripts as the global
        // object app.
        webView.addJavascriptInterface(this, "app");
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Clears history, form data and the cache including disk files, so each launch fetches the
        // page afresh along with LOAD_NO_CACHE.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
    }

    @Override
    public int getRequestedOrientation() {
        // Always reports portrait, whatever orientation was requested.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @JavascriptInterface
    public int getHeight() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Converts pixels to dp so the page can lay out in density-independent units. For example,
        // 1920 px at density 3.0 returns 640.
        return (int) (metric.heightPixels / metric.density);
    }

    @JavascriptInterface
    public String getUserName() {
        return UserUtil.getCurrentUser().getName();
    }

    @JavascriptInterface
    public int getScore() {
        // Reads the stored score under the key ddz through the GameScoreManager_ singleton.
        return GameScoreManager_.getInstance_(this).getS("ddz");
    }

    @JavascriptInterface
    public int getWidth() {
        DisplayMetrics metric = getResources().getDisplayMetrics();
        return (int) (metric.widthPixels / metric.density);
    }

    @Override
    public void onBackPressed() {
        // During a round, back is passed to the page's exitGame instead of closing the activity.
        if (startGame) {
            webView.loadUrl("javascript:ddz.exitGame();");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void initViews() {
        // Registers this activity for onEvent. It is unregistered in onPreDestroy.
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    // Sizes and positions the sound button from the page's dp values after a 100 ms delay. It then
    // syncs the icon and tag from the stored preference and applies that state before enabling
    // clicks. For example, a size of 30 at density 2 gives a 60 px square.
    @JavascriptInterface
    public void initSound(final int marginSize, final int size) {
        soundButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                float density = CCXUtil.getDensity(GameDDZActivity.this);
                int marginPx = (int) (marginSize * density);
                int sizePx = (int) (size * density);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) soundButton.getLayoutParams();
                layoutParams.width = sizePx;
                layoutParams.height = sizePx;
                layoutParams.leftMargin = marginPx;
                layoutParams.topMargin = (int) (2 * density);
                // updateSoundButton sets the tag that toggleMusic reads, so it must run first.
                updateSoundButton();
                toggleMusic();
                soundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is flipped and toggleMusic saves the new choice.
                        // updateSoundButton then re-reads the preference, so the icon follows what
                        // was actually stored. If startMusic returns early because XmPlayerManager
                        // is playing, the preference stays no and the button goes back to off.
                        v.setTag(v.getTag().equals("off") ? "on" : "off");

                        toggleMusic();
                        updateSoundButton();
                    }
                });
            }
        }, 100);
    }

    @JavascriptInterface
    public int getAfterTimesScore(int score) {
        // Delegates to DDZScoreTimesManager to apply the current multiplier to a raw score.
        return scoreTimesManager.getScore(score);
    }

    @JavascriptInterface
    public int getScoreTimes() {
        return scoreTimesManager.getScoreTimes();
    }

    private boolean isMusicAllowed() {
        // Only the stored value no disables music. Any other stored value allows it.
        return !CCXUtil.getPara("IS_ALLOW_PLAY_DDZ_MUSIC", this).equals("no");
    }

    private void toggleMusic() {
        // A tag of on means play. Anything else pauses the music and stores no.
        if (soundButton.getTag().equals("on")) {
            startMusic();
        } else {
            pauseMusic();
        }
    }

    private void updateSoundButton() {
        if (isMusicAllowed()) {
            soundButton.setImageResource(R.drawable.radioon);
            soundButton.setTag("on");
        } else {
            soundButton.setImageResource(R.drawable.radiooff);
            soundButton.setTag("off");
        }
    }

    public void pauseMusic() {
        AudioUtils.getInstance().pauseMusic();
        CCXUtil.savePara(this, "IS_ALLOW_PLAY_DDZ_MUSIC", "no");
    }

    public void startMusic() {
        // If another player is already playing, background music is not started and the preference
        // is left unchanged.
        if (XmPlayerManager.getInstance(this).isPlaying()) return;
        CCXUtil.savePara(this, "IS_ALLOW_PLAY_DDZ_MUSIC", "yes");
        playBackgroundMusic();
    }

    private void playBackgroundMusic() {
        if (XmPlayerManager.getInstance(this).isPlaying()) {
            return;
        }

        // Plays the bundled asset in a loop through AudioUtils.
        AudioUtils.getInstance().playMusic("sounds/background.mp3", true);
    }

     private void releaseAudio() {
         AudioUtils.getInstance().recycle();
     }

    @Override
    protected void onPause() {
        super.onPause();

        // Music is paused on every pause, but the preference is not touched, so onResume can
        // restart it when allowed.
        AudioUtils.getInstance().pauseMusic();

        // Only an active round asks the page to save with rounds 1 and records a leave analytics
        // event. Setting pause records that onResume owes the counterpart call.
        if (startGame) {
            pause = true;
            webView.loadUrl("javascript:ddz.saveScoreWithRounds(1);");
            MobclickAgent.onEvent(this, "event_target_game_ddz_leave");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        resumeMusicIfAllowed();

        // Both flags must hold, so the -1 call is sent once for each pause that happened during a
        // round.
        if (startGame && pause) {
            webView.loadUrl("javascript:ddz.saveScoreWithRounds(-1);");
            pause = false;

            MobclickAgent.onEvent(this, "event_target_game_ddz_continue");
        }
    }

    private void resumeMusicIfAllowed() {
        if (!isMusicAllowed()) return;
        playBackgroundMusic();
    }

    @JavascriptInterface
    public void saveScore(int score) {
        // Saves a finished result as one round under ddz and logs a completion event.
        GameScoreManager_.getInstance_(this).saveS("ddz", score, 1);
        MobclickAgent.onEvent(this, "event_target_game_ddz_complete");
    }

    @JavascriptInterface
    public void saveScoreWithRounds(int score, int rounds) {
        GameScoreManager_.getInstance_(this).saveS("ddz", score, rounds);
    }

    // Marked @UiThread, so the generated subclass runs this on the main thread. It hides the
    // multiplier tips and the rank panel, and shows the banner unless the user's level removes it.
    @UiThread
    void onGameStart() {
        adRightLayout.setVisibility(View.GONE);
        if (!levelManager.hasNoDDZAdPrivilege()) {
            displayAd();
        }
        rankView.setVisibility(View.GONE);
    }

    // On start, the game UI is switched over. On end, the per-round ad view count is cleared and
    // the score manager submits when online. After 4 seconds the multiplier tips and high scores
    // are refreshed, unless the activity has been destroyed by then.
    @JavascriptInterface
    public void setStartGame(boolean start) {
        this.startGame = start;
        if (this.startGame) {
            onGameStart();
        } else {
            scoreTimesManager.clearSingleCount();
            if (CCXUtil.isNetworkAvailable(this)) {
                GameScoreManager_.getInstance_(this).toggleSubmit(this);
            }
            adRightLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityIsDestroyed()) return;
                    updateScoreTimesTips();
                    loadHighScores();
                }
            }, 4 * 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // The banner and audio are released before the WebView is stopped and destroyed, and then
        // the superclass finishes.
        releaseBannerAd();
        releaseAudio();

        webView.stopLoading();
        webView.clearCache(true);
        webView.clearHistory();
        webView.destroy();
        super.onDestroy();
    }

    // Shows the already delivered banner only when one exists, the multiplier tips are hidden and
    // the container is not already showing. A UnifiedBannerView also loads a new ad each time it
    // is shown.
    @JavascriptInterface
    public void displayAd() {
        if (bannerAdView == null
                || adRightLayout.getVisibility() == View.VISIBLE
                || (bannerContainer.getVisibility() == View.VISIBLE && bannerAdView != null)) {
            return;
        }

        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                bannerContainer.setVisibility(View.VISIBLE);
                bannerAdView.setVisibility(View.VISIBLE);

                if (bannerAdView instanceof UnifiedBannerView) {
                    ((UnifiedBannerView) bannerAdView).loadAD();
                }
            }
        });
    }

    @JavascriptInterface
    public void hideAd() {
        // Hides only the container and keeps the banner view attached, so displayAd can show it
        // again.
        if (bannerAdView == null) return;

        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityIsDestroyed()) return;
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    // Click handler for the reward prompt. The daily limit is checked before the per-round limit,
    // and either one shows a notice and stops. Otherwise a confirmation dialog starts loading the
    // reward video with the code H.
    public void viewAd(View v) {
        if (!scoreTimesManager.hasCountToday()) {
            new CCXDialog(this, null, R.drawable.icon_text_known, "每人每天最多浏览15次广告,您今天的次数已用完哦", true).show();
            return;
        }

        if (!scoreTimesManager.hasCountSingle()) {
            new CCXDialog(this, null, R.drawable.icon_text_known, "每局游戏最多浏览5次广告,您本局浏览广告的次数已用完", true).show();
            return;
        }

        CCXDialog alertDialog = new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewardVideoUtil.loadAd("H");
            }
        }, R.drawable.icon_text_go_ahead, "完整浏览一段广告后，本局斗地主的得分将会多翻一倍，多次浏览广告可叠加翻倍。赢会翻倍，多得分数，输不会多扣哦！", false);
        alertDialog.setContentMaxLine(4);
        alertDialog.show();

        alertDialog.setTitle("温馨提示(输不多扣)");
        alertDialog.setContentTextSize(21);
    }

    // Event bus handler. It counts a finished reward view in DDZScoreTimesManager even when the
    // activity is destroyed, but refreshes the tips view only while the activity still exists.
    public void onEvent(CCXEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_ADD_DDZ_VIEW_AD_COUNT) {
            scoreTimesManager.saveViewAdCount();

            if (isActivityIsDestroyed()) return;

            updateScoreTimesTips();
        }
    }

    // Binds one rank entry to a row and stores the entry as the row's tag. The click handler reads
    // the tag to open that user's home screen by name and ID.
    private void fillRankItem(final DDZHighScoreRank rank, View view) {
        ImageView userIcon = (ImageView) view.findViewById(R.id.userIcon);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView score = (TextView) view.findViewById(R.id.score);

        UserUtil.updateUserIcon(rank.Favicon, rank.Icon, userIcon);
        name.setText(rank.Name);
        score.setText(String.valueOf(rank.Score));

        view.setTag(rank);
        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDZHighScoreRank highScoreRank = (DDZHighScoreRank) v.getTag();
                XYQHomeActivity_.intent(GameDDZActivity.this).userName(highScoreRank.Name).userId(highScoreRank.ID).start();
            }
        });
    }

    // Skipped while a round is running. At most three rows are filled, so with two entries the
    // third row keeps its previous content. The tip row shows only when the user's profile is not
    // filled.
    private void showHighScoreRanks(DDZHighScoreRanks ddzHighScoreRanks) {
        if (startGame) return;
        ArrayList<DDZHighScoreRank> list = ddzHighScoreRanks.Ranks;
        int size = list.size();
        View[] items = new View[]{rankView1, rankView2, rankView3};

        for (int i = 0; i < 3; i++) {
            if (i >= size) break;
            fillRankItem(list.get(i), items[i]);
        }

        if (!UserUtil.theUserInfoIsFilled()) {
            rankTipsView.setVisibility(View.VISIBLE);
        } else {
            rankTipsView.setVisibility(View.GONE);
        }

        rankView.setVisibility(View.VISIBLE);
    }

    // When offline the panel is hidden at once. When online the ranks are fetched through
    // XYQManager, and a null result, an empty result or an error leaves the panel as it was.
    private void loadHighScores() {
        if (!CCXUtil.isNetworkAvailable(GameDDZActivity.this)) {
            rankView.setVisibility(View.GONE);
            return;
        }

        IDataCallBack<DDZHighScoreRanks> callBack = new IDataCallBack<DDZHighScoreRanks>() {
            @Override
            public void onSuccess(@Nullable DDZHighScoreRanks ddzHighScoreRanks) {
                if (ddzHighScoreRanks == null || ddzHighScoreRanks.Ranks.isEmpty()) return;
                showHighScoreRanks(ddzHighScoreRanks);
            }

            @Override
            public void onError(int i, String s) {
            }
        };

        xyqManager.getDDZHighScore(callBack);
    }

    // Tips appear only when the manager asks for them and the network is available, and they show
    // the current multiplier.
    private void updateScoreTimesTips() {
        if (scoreTimesManager.needDisplayAdTips() && CCXUtil.isNetworkAvailable(this)) {
            adRightLayout.setVisibility(View.VISIBLE);
            timesText.setText("本局分数 x " + scoreTimesManager.getScoreTimes() + " 倍");
        } else {
            adRightLayout.setVisibility(View.GONE);
        }
    }

    // Errors from the level check or from banner loading are printed and swallowed, so initAd
    // still goes on to update the tips and rankings.
    private void initBannerAd() {
        try {
            if (!levelManager.hasNoDDZAd()) {
                loadBannerAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // There is nothing to release before a banner view has arrived.
    private void releaseBannerAd() {
        if (bannerAdView == null) return;
        bannerAdManager.destroy();
        bannerContainer.removeView(bannerAdView);
        bannerContainer.requestLayout();
        bannerContainer.setVisibility(View.GONE);
    }

    // Builds the leave prompt by replacing every character 6 in the string resource with the given
    // seconds. It then shows a dialog on the UI thread whose confirm button finishes the activity.
    @JavascriptInterface
    public void showConfirmTipsDialog(int exitSecond) {
        String content = getString(R.string.tips_ddz_game_leave);
        content = content.replace("6", String.valueOf(exitSecond));
        final String message = content;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CCXDialog dialog = new CCXDialog(GameDDZActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, message, false);

                dialog.show();
            }
        });
    }

    // Called by the page once it is ready. On the UI thread it loads the banner first, then the
    // tips, then the rankings.
    @JavascriptInterface
    public void initAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initBannerAd();
                updateScoreTimesTips();
                loadHighScores();
            }
        });
    }

    // Negative scores are ignored, and a multiplier of 1 shows nothing. After 2 s a dialog breaks
    // the score down using integer division: 300 at x3 reads 100 x 3 = 300, while 301 also shows
    // 100 x 3 = 301.
    @JavascriptInterface
    public void toggleShowScoreTimesDialog(final int score) {
        if (score < 0) {
            return;
        }

        final int times = scoreTimesManager.getScoreTimes();

        if (times > 1) {
            soundButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityIsDestroyed()) return;
                    int singleScore = score / times;
                    new CCXDialog(GameDDZActivity.this, null, R.drawable.icon_text_known,
                            new StringBuilder().append("本局看广告后得分翻")
                                    .append(times)
                                    .append("倍，最终得分：")
                                    .append(singleScore)
                                    .append(" x ")
                                    .append(times)
                                    .append(" = ")
                                    .append(score).toString(), true).show();
                }
            }, 2000);
        }
    }
}
