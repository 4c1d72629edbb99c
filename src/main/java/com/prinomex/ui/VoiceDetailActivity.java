/*
 * Plays one audio track from the player manager's play list and shows its details on the same
 * screen. When the player service is connected, onPlayerReady restores or fetches the play list.
 * showTrack then fills in the cover, title, lyric or intro text, buy state and the loop, previous
 * and next controls, and the status listener calls it again on each sound switch while moving the
 * seek bar. The similar-album request also returns an optional shop ad, which loadAd shows ahead
 * of the list ad manager's ad, after a countdown when asked. Share, buy, loop and close-timer
 * actions run from the title bar and the setting popup, and purchase events from the event bus
 * update the buy button.
 */
package com.prinomex.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.CCXBatchAlbumList;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.PaidVoiceInfo;
import com.prinomex.bean.Response;
import com.prinomex.bean.XYQGoodsAd;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ActivityManager;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ShareManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.adapter.AlbumAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.ExpandTextView;
import com.prinomex.ui.custom.ListViewForScrollView;
import com.prinomex.ui.custom.ObservableScrollView;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.PayAlbumUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.CloseFMTimeSettingWindow;
import com.prinomex.util.ToastMaster;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.pay.BoughtStatuList;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.player.PlayerUtil;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.downloadutil.DownloadState;
import com.yuyh.library.EasyPopup;

import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * AndroidAnnotations fills the view, extra, bean and REST fields before afterViews runs. Of the
 * seek bar callbacks, only onStopTrackingTouch does anything.
 */
@EActivity(R.layout.activity_voice_detail)
public class VoiceDetailActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    @ViewById
    FrameLayout adContainer;
    @ViewById
    TextView adCountdownText;
    @ViewById
    ImageView previousButton;
    @ViewById
    ImageView nextButton;
    @ViewById
    ImageView playButton;
    @ViewById
    TextView titleText;
    @ViewById
    TextView updateTimeText;
    @ViewById
    View likeAlbumsLayout;
    @ViewById
    TextView buyButtonText;
    @ViewById
    ListViewForScrollView likeAlbumsList;
    /**
     * Rebuilt on each similar-album reply. Its selected id is the album those rows were loaded
     * for, and showTrack compares against it to skip repeated requests.
     */
    AlbumAdapter likeAlbumAdapter;
    @ViewById
    ExpandTextView lyricText;

    /**
     * Data id of the track last shown by showTrack. Loop state, prev/next visibility and
     * track-purchase events are all keyed on it.
     */
    private long currentDataId;
    /**
     * Share link from the voice-share request. It is fetched once and reused for every later share
     * from this screen.
     */
    private String shareUrl;
    private EasyPopup settingPopup;
    private ListAdManager listAdManager;
    private XmPlayerManager playerManager;
    /**
     * hasShopAd, adWaitSeconds and goodsAd are stored from the similar-album reply and read by
     * loadAd and createAdView. loadAd clears the first two after one use.
     */
    private boolean hasShopAd;
    /**
     * showAdView divides this by 1000, so it holds milliseconds: 5000 gives a 5-second countdown.
     */
    private int adWaitSeconds;
    public XYQGoodsAd goodsAd;
    private SharePopup shareDialog;
    private CloseFMTimeSettingWindow closeTimeWindow;

    /**
     * Category 2, from here or from the track itself, switches the text area from intro to lyrics
     * and enables isPaidVoice. onNewIntent can overwrite it.
     */
    @Extra
    long albumCategory;
    /**
     * When positive, afterViews reports a read status for it. Share requests also send it, and 0
     * makes the share popup use its no-source setup.
     */
    @Extra
    long sourceId;
    @Extra
    boolean fromAlbumList;
    /**
     * -1 means no track id was passed, so loadPlayList falls back to the stored last track id.
     */
    @Extra
    long lastTrackId = -1;

    @RestService
    UserMethod userRestService;
    @Bean
    CCXRestErrorHandler restErrorHandler;
    @Bean
    XYQManager xyqManager;

    @ViewById
    ImageView coverImage;
    @ViewById
    ObservableScrollView scrollView;
    @ViewById
    TextView currentTimeText;
    @ViewById
    TextView durationText;
    /**
     * afterViews sets the maximum to 100, so progress is a percentage of the track.
     */
    @ViewById
    SeekBar progressBar5;
    @ViewById
    View loadingView;
    @ViewById
    View parentView;

    private void updateLoopButton(Track currentTrack) {
        if (isActivityIsDestroyed()) {
            return;
        }
        // Picks the track whose loop state is shown: the given track first, else the player's
        // current sound when it is a Track, else currentDataId. A result of 0 returns before
        // prev/next or the checkbox change.
        long trackId = currentDataId == 0 ? 0 : currentDataId;
        if (currentTrack != null) {
            trackId = currentTrack.getDataId();
        } else {
            PlayableModel currSound = playerManager.getCurrSound();
            if (currSound != null && currSound instanceof Track) {
                trackId = currSound.getDataId();
            }
        }
        if (trackId == 0)
            return;
        updatePrevNextButtons();
        // The loop entry shows a checked or empty box for this track. settingPopup must already
        // exist, which onPlayerReady ensures before loadPlayList.
        boolean isLoop = FMManager.isLoopTrack(trackId);
        ((TextView) settingPopup.z(R.id.loop)).setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(isLoop ? R.drawable.v2_btn_checkbox_checked : R.drawable.v2_btn_checkbox_empty), null);
    }

    /**
     * Puts an ad view into adContainer. A null view hides both the container and the countdown
     * label. Without countdown the view is added at once. With countdown a label counts down, and
     * the view is swapped in after the full wait.
     */
    private void showAdView(final View v, final boolean countdown) {
        if (v == null) {
            adContainer.setVisibility(View.GONE);
            adCountdownText.setVisibility(View.GONE);
            return;
        }
        if (!countdown) {
            adContainer.setVisibility(View.VISIBLE);
            adCountdownText.setVisibility(View.GONE);
            // The new view goes on top of any old one, and removeOldAdView drops the older child
            // half a second later, so the old ad stays visible until the new one is in place.
            adContainer.addView(v);
            removeOldAdView();
            return;
        }
        adCountdownText.setVisibility(View.VISIBLE);
        // A shop ad waits adWaitSeconds/1000 seconds (5000 gives 5); any other ad waits 3. This
        // read happens before loadAd clears hasShopAd.
        final int seconds = hasShopAd ? adWaitSeconds / 1000 : 3;
        // Label reads "N seconds until the ad".
        adCountdownText.setText(seconds + "秒后进入广告");
        // Background thread ticks once per second. For a 3-second wait the label shows 3, then 2,
        // 1 and 0 as i runs from 2 down to 0. Each text change goes through runOnUiThread because
        // views may only be touched on the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = seconds - 1; i >= 0; --i) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    final int t = i;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            adCountdownText.setText(t + "秒后进入广告");
                        }
                    });
                }
            }
        }).start();
        // A separate timer on the label's handler fires after seconds*1000 ms, independent of the
        // thread's ticks. A 0-second wait swaps the ad in right away.
        adCountdownText.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The activity may already be destroyed when the delay ends.
                if (isActivityIsDestroyed()) {
                    return;
                }
                adContainer.setVisibility(View.VISIBLE);
                adCountdownText.setVisibility(View.GONE);
                // Here the container is emptied first, so removeOldAdView finds a single child and
                // leaves it.
                adContainer.removeAllViews();
                adContainer.addView(v);
                removeOldAdView();
            }
        }, seconds * 1000);
    }

    /**
     * If the player already holds a play list, the screen is rebuilt from it. Otherwise a
     * one-track list is fetched by id and played from index 0.
     */
    private void loadPlayList() {
        List<Track> trackList = playerManager.getPlayList();
        if (trackList != null && !trackList.isEmpty()) {
            showTrack(playerManager.getCurrSound(), true);
            hideLoading();
        } else {
            String tracks = "";
            // The id comes from the lastTrackId extra when it is positive, else from the stored
            // FM_LAST_TRACK_ID setting.
            if (lastTrackId > 0) {
                tracks += String.valueOf(lastTrackId);
            } else {
                tracks += CCXUtil.getPara("FM_LAST_TRACK_ID", this);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("ids", tracks);
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {

                @Override
                public void onSuccess(BatchTrackList trackList) {
                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    hideLoading();
                    if (trackList != null && trackList.getTracks() != null && !trackList.getTracks().isEmpty()) {
                        // The fetched tracks become the player's list, and FMManager's global mode
                        // is marked as track-list playback before the screen is drawn.
                        playerManager.playList(trackList.getTracks(), 0);
                        FMManager.playMode = FMManager.MODE_TRACK_LIST;
                        showTrack(playerManager.getCurrSound(), true);
                        updatePrevNextButtons();
                    } else {
                        // Toast says album info could not be fetched and asks the user to try
                        // later.
                        showToastLong("专辑信息获取失败，请稍后再试！", 1);
                    }
                }

                @Override
                public void onError(int arg0, String arg1) {
                    hideLoading();
                    showToastLong("专辑信息获取失败，请稍后再试！", 1);
                }
            });
        }
    }

    /**
     * 屏幕较窄时去掉播放和下一首按钮的左边距
     */
    private void adjustLayoutMargins() {
        int screenWidth = CCXUtil.getScreenWidth(this);
        // 520 is compared against the width returned by CCXUtil.getScreenWidth. The layout params
        // are changed in place, with no new params object.
        if (screenWidth <= 520) {
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) playButton.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) nextButton.getLayoutParams();
            layoutParams1.leftMargin = 0;
            layoutParams2.leftMargin = 0;
        }
    }

    /**
     * Needs a network connection. The first share asks the server for shareUrl with the track and
     * sourceId, and later shares open the dialog at once.
     */
    private void shareCurrentTrack() {
        if (!CCXUtil.isNetworkAvailable(this)) {
            ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
        } else {
            PlayableModel currSound = playerManager.getCurrSound();
            if (currSound != null) {
                final Track track = (Track) currSound;

                if (TextUtils.isEmpty(shareUrl)) {
                    progressBar.show();
                    xyqManager.postVoiceShare(new IDataCallBack<Map<String, Object>>() {

                        @Override
                        public void onSuccess(Map<String, Object> map) {
                            progressBar.dismiss();
                            // The reply map must hold Share_url. The cached value becomes the link
                            // for every platform in shareToPlatform.
                            shareUrl = map.get("Share_url").toString();
                            showShareDialog(track);
                        }

                        @Override
                        public void onError(int code, String message) {
                            progressBar.dismiss();
                            if (!TextUtils.isEmpty(message)) {
                                showWarnToastLong(message);
                            }
                        }
                    }, track, sourceId);
                } else {
                    showShareDialog(track);
                }
            }
        }
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Builds one share payload: the track title, its large cover (or the configured Share_logo
     * when that is empty), shareUrl as the link, and a "from" line using the configured
     * Share_title. Moments also gets the link appended to the text.
     */
    private void shareToPlatform(SharePlatform platform, Track track) {
        MobclickAgent.onEvent(this, "event_target_click_share_albums");
        String appName = getString(R.string.app_name);
        String shareTitle = track.getTrackTitle();
        String coverUrl = track.getCoverUrlLarge();
        if (TextUtils.isEmpty(coverUrl)) {
            coverUrl = SystemSettingManager.getUrlByKey("Share_logo");
        }
        String targetUrl = shareUrl;
        String content = "本文来自 " + SystemSettingManager.getUrlByKey("Share_title") + "\n";
        switch (platform) {
            case QQ:
                ShareHelper.shareQq(shareTitle, targetUrl, content, coverUrl);
                break;
            case QZONE:
                ShareHelper.shareUnsupported(shareTitle, targetUrl, content, coverUrl, appName, targetUrl);
                break;
            case WECHAT:
                ShareHelper.shareWechatWebpage(shareTitle, targetUrl, content, coverUrl, targetUrl);
                break;
            case WECHAT_MOMENT:
                ShareHelper.shareWechatMomentsWebpage(shareTitle, targetUrl, content + "\n" + targetUrl, coverUrl, targetUrl);
                break;
            case XXZ:
                // A group is picked first, and the result returns to onActivityResult under
                // request code 4500.
                JoinedGroupActivity_.createIntentBuilder(this).setSelectGroup(true).startForResult(4500);
                break;
            case XYQ:
                MobclickAgent.onEvent(this, "event_target_click_share_voice_to_xyq");
                ShareToXYQActivity_.intent(this).track(track).start();
                break;
            default:
                break;
        }
    }

    /**
     * goodsAd must already be set. Type G opens the goods detail for its Goods_id, and any other
     * type opens the mall.
     */
    private ImageView createAdView() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        Glide.with(this).load(goodsAd.Image).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("G".equals(goodsAd.Type)) {
                    MobclickAgent.onEvent(VoiceDetailActivity.this, "event_to_goods_detail_from_vd_ad");
                    GoodsDetailActivity_.intentBuilder(VoiceDetailActivity.this).goodsId(goodsAd.Goods_id).start();
                } else {
                    MobclickAgent.onEvent(VoiceDetailActivity.this, "event_to_ccx_mall_from_vd_ad");
                    CCXMallActivity_.intentBuilder(VoiceDetailActivity.this).start();
                }
            }
        });
        imageView.setClickable(true);
        return imageView;
    }

    private boolean hasNextSound() {
        return playerManager.hasNextSound();
    }

    private boolean hasPreSound() {
        return playerManager.hasPreSound();
    }

    private void initSettingPopup() {
        // Must run before any showTrack call, because updateLoopButton reads the loop entry from
        // this popup.
        settingPopup = EasyPopup.Z().P(this, R.layout.pop_play_setting).R(true).U(CCXUtil.dip2px(this, 160)).p();
    }

    /**
     * Draws a sound on screen. playingTrack is true when loadPlayList calls and false on sound
     * switches. Only the true case may re-request similar albums, and the false case always
     * rewrites the intro afterwards.
     */
    private void showTrack(final PlayableModel model, boolean playingTrack) {
        if (isActivityIsDestroyed()) {
            return;
        }
        Track track = null;
        // Null and Schedule items carry no track data, so the track at the player's current index
        // is used instead, with index -1 treated as 0.
        if (model == null || model instanceof Schedule) {
            int index = playerManager.getCurrentIndex();
            if (index == -1) {
                index = 0;
            }
            track = (Track) playerManager.getTrack(index);
        } else {
            track = (Track) model;
        }
        // With nothing to show, playback is paused and the play icon restored.
        if (track == null) {
            playerManager.pause();
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
            return;
        }
        // Must be set before updateLoopButton, whose call to updatePrevNextButtons reads
        // currentDataId.
        currentDataId = track.getDataId();
        updateLoopButton(track);
        loadAlbumInfo(track);
        // Skipped when the adapter already belongs to this track's album. Once an adapter exists,
        // a track with no album never triggers the request.
        if (playingTrack && (likeAlbumAdapter == null || (track.getAlbum() != null && track.getAlbum().getAlbumId() != likeAlbumAdapter.getSelectedId()))) {
            requestLikeAlbums();
        }
        setTitleBarTitle(track.getTrackTitle());
        if (TextUtils.isEmpty(track.getCoverUrlLarge())) {
            // An empty track cover falls back to the album's large cover.
            Glide.with(this).load(track.getAlbum().getCoverUrlLarge()).into(coverImage);
        } else {
            Glide.with(this).load(track.getCoverUrlLarge()).into(coverImage);
        }
        durationText.setText(PlayerUtil.formatDuring(track.getDuration()));
        titleText.setText(track.getTrackTitle());

        // Category 2 shows lyrics. An 11-character coloured label plus "fetching..." appears
        // first, then loadLyric fills in the text in the background.
        if (albumCategory == 2 || track.getCategoryId() == 2) {
            SpannableStringBuilder spanBuilder = new SpannableStringBuilder("寸草心自动匹配的歌词:" + "获取中...");
            // 设置颜色
            ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(getResources().getColor(
                    R.color.v2_color_4));
            // 开始、结束索引，都是从0开始的，结束索引不包括此位置
            spanBuilder.setSpan(colorSpanRed, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            lyricText.setText(spanBuilder, false);
            loadLyric(track.getTrackTitle(), track.getAlbum().getAlbumTitle());
        } else {
            showIntro(false);
        }
        // showIntro returns early for category 2, so the lyric stays in place there.
        if (!playingTrack) {
            showIntro(true);
        }
        try {
            // The update time is shown as yyyy-MM-dd. A ParseException is only logged and leaves
            // the old text.
            updateTimeText.setText(CCXUtil.longToString(track.getUpdatedAt(), "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the current sound is a Track in category 2 (screen extra or track) and is not
     * paid-while-not-free, not-trailer and not-authorized all at once. The result decides whether
     * btn1 shows the play-setting icon and opens the setting popup, or shows the close-timer icon.
     */
    private boolean isPaidVoice() {
        PlayableModel model = playerManager.getCurrSound();
        if (model != null && model instanceof Track) {
            Track track = (Track) model;
            if (!(track.isPaid() && !track.isFree() && !track.isTrailer() && !track.isAuthorized()) && (albumCategory == 2 || track.getCategoryId() == 2)) {
                return true;
            }
        }
        return false;
    }

    private void removeOldAdView() {
        // After 500 ms only the newest child is kept. With two children, index 0 is the one added
        // earlier.
        adContainer.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (adContainer.getChildCount() > 1) {
                    adContainer.removeViewAt(0);
                }
            }
        }, 500);
    }

    /**
     * Collapses any run of blank lines into a single blank line, \r\n included: "a\n\n\nb" and
     * "a\r\n  \r\nb" both become "a\n\nb". A lone newline is left unchanged, and null becomes an
     * empty string.
     */
    private String normalizeNewlines(final String text) {
        if (text == null) {
            return "";
        }
        Pattern p = Pattern.compile("(\r?\n(\\s*\r?\n)+)");
        Matcher m = p.matcher(text);
        return m.replaceAll("\n\n");
    }

    /**
     * Asks the server for albums similar to the current track's album. On success the reply's
     * shop-ad fields are stored before loadAd(true), so that ad takes priority. On failure loadAd
     * uses whatever is still stored and the intro is shown. A current sound that is not a Track,
     * or has no album, throws and is only logged.
     */
    private void requestLikeAlbums() {
        try {
            Track track = (Track) playerManager.getCurrSound();
            final long albumId = track.getAlbum().getAlbumId();
            FMManager_.getInstance_(this).requestLikeFromServer(this, albumId, new IDataCallBack<CCXBatchAlbumList>() {

                @Override
                public void onSuccess(CCXBatchAlbumList output) {
                    hasShopAd = !TextUtils.isEmpty(output.Shop_ad);
                    adWaitSeconds = output.Time_wait;
                    goodsAd = output.xyqGoodsAd;
                    loadAd(true);
                    showLikeAlbums(output, albumId);
                }

                @Override
                public void onError(int code, String message) {
                    loadAd(true);
                    showIntro(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoading(boolean forceShow) {
        // Unless forced, the spinner stays hidden while audio is already playing.
        if (!forceShow && playerManager.isPlaying())
            return;
        loadingView.setVisibility(View.VISIBLE);
        ImageView custom_imageview_progress_bar = (ImageView) findViewById(R.id.custom_imageview_progress_bar);
        Animation anim = custom_imageview_progress_bar.getAnimation();
        // The rotation restarts only when none is attached or it has not started, so repeated
        // calls do not reset a running spin.
        if (anim == null || !anim.hasStarted()) {
            anim = AnimationUtils.loadAnimation(this, R.anim.round_loading);
            custom_imageview_progress_bar.setAnimation(anim);
            anim.startNow();
        }
    }

    /**
     * The popup is built once and reused. Resetting it and setting a fresh listener each time
     * binds it to the track being shared now, and sourceId 0 switches it to no-source options. Any
     * exception shows a generic system-error toast.
     */
    private void showShareDialog(final Track track) {
        try {
            if (shareDialog == null) {
                shareDialog = new SharePopup(VoiceDetailActivity.this);
                shareDialog.setupWindow();
            }
            if (sourceId == 0) {
                shareDialog.configureNoSourceOptions();
                shareDialog.configureNoSourceActions();
            }
            shareDialog.reset();
            shareDialog.setShareClickListener(new ShareClickListener() {

                @Override
                public void OnClick(View v, SharePlatform platform) {
                    shareTrack(platform, track);
                }
            });
            shareDialog.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        } catch (Exception e) {
            showToastLong("系统异常，请稍后再试", 1);
        }
    }

    /**
     * A shop ad from the last similar-album reply wins. It is shown once, and its flags are
     * cleared only after showAdView has read them. Otherwise the list ad manager loads an ad and
     * its view for the current time is shown; a failed load changes nothing.
     */
    private void loadAd(final boolean needCountdown) {
        if (hasShopAd) {
            showAdView(createAdView(), needCountdown);
            hasShopAd = false;
            adWaitSeconds = 0;
        } else {
            if (isActivityIsDestroyed()) {
                return;
            }
            listAdManager.loadAd(new IDataCallBack() {

                @Override
                public void onSuccess(@Nullable Object o) {
                    showAdView(listAdManager.getView(System.currentTimeMillis()), needCountdown);
                }

                @Override
                public void onError(int i, String s) {
                }
            });
        }
    }

    /**
     * Fetches paid-album info for the track's album. updateBuyState gets the first album, or null
     * when the reply is empty, the request fails or the track has no album.
     */
    private void loadAlbumInfo(Track track) {
        SubordinatedAlbum subAlbum = track.getAlbum();
        if (subAlbum != null) {
            final long albumId = subAlbum.getAlbumId();
            Map<String, String> params = new HashMap<String, String>();
            params.put("ids", String.valueOf(albumId));
            CommonRequest.batchGetPaidAlbum(params, new IDataCallBack<BatchAlbumList>() {

                @Override
                public void onSuccess(@Nullable BatchAlbumList result) {
                    if (result != null && result.getAlbums() != null && !result.getAlbums().isEmpty()) {
                        updateBuyState(result.getAlbums().get(0), track);
                    } else {
                        updateBuyState(null, track);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    updateBuyState(null, track);
                }
            });
        } else {
            updateBuyState(null, track);
        }

    }

    /**
     * Sets the buy button and the has-bought badge. With album info, price type 2 leads to album
     * purchase and type 1 to track purchase; for example, type 1 with a paid, non-free,
     * unauthorized track shows "buy track". Without album info only the track flags decide. Album
     * branches set the button's tag to the album, and buy() uses that tag to choose an album
     * purchase over a track purchase.
     */
    private void updateBuyState(final Album album, Track track) {
        boolean isPaid = track.isPaid();
        boolean isFree = track.isFree() || track.isTrailer();
        boolean isAuthorized = track.isAuthorized();
        final View hasBoughtView = findViewById(R.id.has_bought);
        if (album != null) {
            int priceType = album.getComposedPriceType();
            // For a free or trailer track in a type-2 album, the bought status comes from the
            // server. The buy-album button appears only when the first status entry says not
            // bought. An empty reply or an error shows neither view.
            if (priceType == 2 && isFree) {
                long albumId = album.getId();
                Map<String, String> params = new HashMap<String, String>();
                params.put("ids", String.valueOf(albumId));
                CommonRequest.getBoughtAlbumStatus(params, new IDataCallBack<BoughtStatuList>() {

                    @Override
                    public void onSuccess(@Nullable BoughtStatuList result) {
                        if (result == null || result.getBoughtStatus() == null || result.getBoughtStatus().isEmpty()) {
                            buyButtonText.setVisibility(View.GONE);
                            hasBoughtView.setVisibility(View.GONE);
                        } else if (result.getBoughtStatus().get(0).isHasBought()) {
                            buyButtonText.setVisibility(View.GONE);
                            hasBoughtView.setVisibility(View.GONE);
                        } else {
                            buyButtonText.setText("购买专辑");
                            buyButtonText.setTag(album);
                            buyButtonText.setVisibility(View.VISIBLE);
                            hasBoughtView.setVisibility(View.GONE);
                        }
                        // The async path refreshes the title-bar button again once the status has
                        // arrived, since the call at the method's end ran before it.
                        updateTitleBarButton();
                    }

                    @Override
                    public void onError(int code, String message) {
                        buyButtonText.setVisibility(View.GONE);
                        hasBoughtView.setVisibility(View.GONE);
                    }
                });
            } else if (priceType == 2 && !isAuthorized) {// 购买专辑
                buyButtonText.setText("购买专辑");
                buyButtonText.setTag(album);
                buyButtonText.setVisibility(View.VISIBLE);
                hasBoughtView.setVisibility(View.GONE);
            } else if (priceType == 2) {
                buyButtonText.setVisibility(View.GONE);
                hasBoughtView.setVisibility(View.VISIBLE);
            } else if (priceType == 1 && !isFree && isPaid && !isAuthorized) {// 购买声音
                buyButtonText.setText("购买声音");
                buyButtonText.setVisibility(View.VISIBLE);
                hasBoughtView.setVisibility(View.GONE);
            } else if (priceType == 1 && isAuthorized && !isFree) {
                buyButtonText.setVisibility(View.GONE);
                hasBoughtView.setVisibility(View.VISIBLE);
            } else {
                buyButtonText.setVisibility(View.GONE);
                hasBoughtView.setVisibility(View.GONE);
            }
        } else {
            if (isPaid && !isAuthorized && !isFree) {// 购买声音
                buyButtonText.setText("购买声音");
                buyButtonText.setVisibility(View.VISIBLE);
                hasBoughtView.setVisibility(View.GONE);
            } else if (isAuthorized) {
                buyButtonText.setVisibility(View.GONE);
                hasBoughtView.setVisibility(View.VISIBLE);
            } else {
                buyButtonText.setVisibility(View.GONE);
                hasBoughtView.setVisibility(View.GONE);
            }
        }
        updateTitleBarButton();
    }

    /**
     * Writes the track intro into the text area, except for category 2, where the lyric is kept.
     * The text is prefixed "Intro:", shows "none" when empty, has blank-line runs collapsed, drops
     * the literal "&nbsp:", and is cut at the purchase-notice marker. The view update is posted so
     * it runs on the main thread whichever thread calls this.
     */
    private void showIntro(boolean isPlaying) {
        try {
            PlayableModel model = playerManager.getCurrSound();
            if (model != null && model instanceof Track) {
                Track track = (Track) model;
                String intro = track.getTrackIntro();
                if (albumCategory == 2 || track.getCategoryId() == 2) {
                    return;
                }
                intro = "简介:" + (TextUtils.isEmpty(intro) ? "暂无" : normalizeNewlines(intro).replaceAll("&nbsp:", ""));
                int index = intro.indexOf("【购买须知】");
                if (index == 0) {
                    intro = "暂无";
                } else if (index > 0) {
                    intro = intro.substring(0, index);
                }
                final String finalStr = intro;
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        lyricText.setText(finalStr, isPlaying);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a fresh adapter marked with the current album id. An empty list hides the section and
     * shows the intro instead.
     */
    private void showLikeAlbums(CCXBatchAlbumList albumList, final long albumId) {
        try {
            likeAlbumsLayout.setVisibility(View.VISIBLE);
            likeAlbumAdapter = new AlbumAdapter(this, null);
            likeAlbumAdapter.setSelectedId(albumId);
            likeAlbumsList.setAdapter(likeAlbumAdapter);
            likeAlbumAdapter.addAlbums(albumList.getAlbums());
            if (likeAlbumAdapter.getCount() == 0) {
                likeAlbumsLayout.setVisibility(View.GONE);
                try {
                    showIntro(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            likeAlbumsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MobclickAgent.onEvent(VoiceDetailActivity.this, "event_target_click_like_albums");
                    Album album = likeAlbumAdapter.getItem(position);
                    // The row id is passed as the category unless it is 0, in which case the
                    // album's own category is used.
                    VoiceListActivity_.intentBuilder(VoiceDetailActivity.this).id(album.getId()).albumCategory(id == 0 ? album.getCategoryId() : id).album(album).start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both buttons hide while the current track is looped. Each one also hides when the player has
     * no sound in that direction.
     */
    private void updatePrevNextButtons() {
        boolean isLoop = FMManager.isLoopTrack(currentDataId);
        previousButton.setVisibility(isLoop || !hasPreSound() ? View.INVISIBLE : View.VISIBLE);
        nextButton.setVisibility(isLoop || !hasNextSound() ? View.INVISIBLE : View.VISIBLE);
    }

    private void updateTitleBarButton() {
        setTitleBarImageBtnRes(R.id.btn1, isPaidVoice() ? R.drawable.action_play_setting : R.drawable.icon_action_close_fm);
    }

    private void updateCurrentTime(int currentPosition) {
        currentTimeText.setText(CCXUtil.formatTime(currentPosition));
    }

    /**
     * Pairs with the register call in initViews.
     */
    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();
        eventBus.unregister(this);
    }

    /**
     * A null tag buys the current track. An album tag set by updateBuyState buys that album
     * instead.
     */
    public void buy(View v) {
        PlayableModel model = playerManager.getCurrSound();
        if (model != null && model.getKind().contains("track")) {
            Track track = (Track) model;
            Object tag = v.getTag();
            if (tag == null) {
                MobclickAgent.onEvent(this, "event_buy_t_from_voice_detail");
                PayAlbumUtil.buyAlbumOrVoice(this, null, track, getWindow().getDecorView());
            } else {
                MobclickAgent.onEvent(this, "event_buy_a_from_voice_detail");
                PayAlbumUtil.buyAlbumOrVoice(this, (Album) tag, null, getWindow().getDecorView());
            }
        } else {
            // Toast says the data is wrong and asks the user to try later.
            showWarnToastLong("数据错误，请稍后再试");
        }
    }

    /**
     * Title-bar clicks act only when the current sound's kind contains "track". btn1 goes to the
     * setting popup for isPaidVoice sounds and to the close-timer window otherwise, and btn2
     * shares.
     */
    @Override
    public void clickRight(View view) {
        int id = view.getId();
        PlayableModel model = playerManager.getCurrSound();
        String kind = model == null ? "" : model.getKind();
        if (TextUtils.isEmpty(kind)) {
            kind = "";
        }
        boolean isTrack = kind.contains("track");
        if (model == null || !isTrack) {
            return;
        }
        boolean isPaidVoice = isPaidVoice();
        if (id == R.id.btn1 && isPaidVoice) {
            settingPopup.V(view);
        } else if (id == R.id.btn1) {
            setCloseFMTime(null);
        } else if (id == R.id.btn2) {
            shareCurrentTrack();
        }
    }

    /**
     * Runs off the main thread. It points the REST client at the configured lyric URL, fetches by
     * track title and album title, and hands the response to showLyric on the UI thread.
     */
    @Background
    void loadLyric(String title, String album) {
        userRestService.setRootUrl(SystemSettingManager.getUrlByKey("Get_music_lyric"));
        Response<Map<String, String>> response = userRestService.getMusicLRC(title, album);
        showLyric(response);
    }

    @UiThread
    void showLyric(Response<Map<String, String>> response) {
        String lyric = "寸草心自动匹配的歌词:";
        // The lyric is appended on its own line only for Code 0 with a non-empty Lyric entry. Code
        // 0 with data but no lyric shows "none"; anything else, a null response included, shows
        // "fetch failed".
        if (response != null && response.Code == 0 && response.getData() != null && !response.getData().isEmpty() && response.getData().containsKey("Lyric") && !TextUtils.isEmpty(response.getData().get("Lyric"))) {
            lyric += "\n" + response.getData().get("Lyric");
        } else {
            if (response != null && response.Code == 0 && response.getData() != null) {
                lyric += "暂无";
            } else {
                lyric += "获取失败";
            }
        }
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(lyric);
        // 设置颜色
        ForegroundColorSpan colorSpanRed = new ForegroundColorSpan(getResources().getColor(
                R.color.v2_color_4));
        // 开始、结束索引，都是从0开始的，结束索引不包括此位置
        spanBuilder.setSpan(colorSpanRed, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        lyricText.setText(spanBuilder, false);
    }

    /**
     * The status listener is added only while playerManager is null, so it is registered once. If
     * the player service is not connected yet, init starts it and onPlayerReady waits for the
     * connect callback; otherwise onPlayerReady runs at once. Any exception shows a
     * playback-problem toast and closes the screen.
     */
    @AfterViews
    void afterViews() {
        try {

            MobclickAgent.onEvent(this, "event_display_voice_detail");
            listAdManager = new ListAdManager(this, "voiceDetail");
            userRestService.setRestErrorHandler(restErrorHandler);
            progressBar5.setMax(100);
            progressBar5.setOnSeekBarChangeListener(this);
            if (playerManager == null) {
                playerManager = XmPlayerManager.getInstance(this);
                playerManager.addPlayerStatusListener(playerStatusListener);
            }
            if (!playerManager.isConnected()) {
                playerManager.init();
                playerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {

                    @Override
                    public void onConnected() {
                        onPlayerReady();
                    }
                });
            } else {
                onPlayerReady();
            }
            // A positive sourceId reports the item as read.
            if (sourceId > 0) {
                XYQIDAndUserIDRequest requsetBody = new XYQIDAndUserIDRequest(sourceId);
                xyqManager.requestHasReadStatus(requsetBody);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showWarnToastLong("播放出现问题");
            finish();
        }
    }

    /**
     * settingPopup must be built before loadPlayList, because showTrack reaches updateLoopButton,
     * which reads from the popup.
     */
    void onPlayerReady() {
        initCustomTitleBar("", true, isPaidVoice() ? R.drawable.action_play_setting : R.drawable.icon_action_close_fm, R.drawable.icon_action_only_share, -1, false);
        lyricText.setShowLines(4);
        showLoading(false);
        initSettingPopup();
        loadPlayList();
        adjustLayoutMargins();
        playButton.setImageResource(playerManager.isPlaying() ? R.drawable.btn_fm_pause_program_selector : R.drawable.btn_fm_play_program_selector);
        updatePrevNextButtons();
        View headView = findViewById(R.id.head);
        // The head area gets a 1.78 width-to-height ratio: a 1080-pixel screen gives a height of
        // 606 (1080 / 1.78 = 606.7, truncated).
        headView.getLayoutParams().height = (int) (CCXUtil.getScreenWidth(this) / 1.78f);
    }

    /**
     * Toggles looping of the track in currentDataId. Turning a loop on clears random play first.
     * Either way the checkbox and the prev/next buttons are refreshed.
     */
    public void loopMusic(View view) {
        MobclickAgent.onEvent(this, "event_click_loop_music");
        if (!FMManager.isLoopTrack(currentDataId)) {
            FMManager.clearRandom();
            FMManager.setLoopTrack(currentDataId);
        } else {
            FMManager.clearLoop();
        }
        updateLoopButton(null);
        settingPopup.y();
    }

    @Override
    protected boolean canGoBack() {
        // Goes through onBackPressed so the main-screen check there also applies, then returns
        // false.
        onBackPressed();
        return false;
    }

    /**
     * Plays the next index. Loading is forced because the current sound may still be playing. The
     * play icon stays until onPlayStart switches it to pause, and each step refreshes the ad
     * without countdown.
     */
    public void nextProgram(View v) {
        MobclickAgent.onEvent(this, "event_target_fm_click_btn_to_play_next_voice");
        if (hasNextSound()) {
            loadAd(false);
            showLoading(true);
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
            int currentTrackIndex = playerManager.getCurrentIndex();
            playerManager.play(currentTrackIndex + 1);
        }
    }

    /**
     * Request 4500 is the group picker started from shareToPlatform. The chosen group's id is
     * forwarded with the current sound, and an OK result is read as carrying the "data" extra.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4500) {
                GroupItem groupItem = (GroupItem) data.getSerializableExtra("data");
                ShareToXYQActivity_.intent(this).groupId(groupItem.Group_id).track((Track) playerManager.getCurrSound()).start();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // When ActivityManager counts this as the last activity, a main screen is started before
        // finishing: the tab screen for new-tab users, the target screen otherwise.
        if (ActivityManager.getSXActivityManager().getCount() == 1) {
            if (UserUtil.isNewTabUser()) {
                TabMainActivity_.getIntentBuilder(this).start();
            } else {
                TargetMainActivity_.createIntentBuilder(this).start();
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        listAdManager.recycle();
        // Removes the listener that afterViews added.
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }

    /**
     * An album purchase matching the current track's album marks the track authorized unless it is
     * free or a trailer, and switches to the has-bought badge. A track purchase carries
     * comma-separated ids: "101,202" with currentDataId 202 hides the buy button.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_BUY_ALBUM_SUCCESS) {
            Album album = (Album) event.getMessage().obj;
            PlayableModel model = playerManager.getCurrSound();
            if (model != null && model instanceof Track) {
                Track track = (Track) model;
                if (track.getAlbum() != null && track.getAlbum().getAlbumId() == album.getId()) {
                    if (!track.isFree() && !track.isTrailer()) {
                        track.setAuthorized(true);
                    }
                    buyButtonText.setVisibility(View.GONE);
                    findViewById(R.id.has_bought).setVisibility(View.VISIBLE);
                }
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_BUY_TRACK_SUCCESS) {
            PaidVoiceInfo paidVoiceInfo = (PaidVoiceInfo) event.getMessage().obj;
            if (Arrays.asList(paidVoiceInfo.ids.split(",")).contains(String.valueOf(currentDataId))) {
                buyButtonText.setVisibility(View.GONE);
                findViewById(R.id.has_bought).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks a missing extra, so albumCategory is replaced only when the new intent carries
        // one.
        long category = intent.getLongExtra("albumCategory", -1);
        if (category != -1) {
            albumCategory = category;
        }
        likeAlbumsList.setFocusable(false);
        // Posting the scroll lets it run after pending layout work, bringing a reused screen back
        // to the top.
        scrollView.post(new Runnable() {

            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * On return to the screen, the old ad is hidden and a fresh one loads without countdown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        adContainer.setVisibility(View.GONE);
        loadAd(false);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks by fraction of the bar: progress 25 of max 100 gives 0.25.
        playerManager.seekToByPercent(seekBar.getProgress() / (float) seekBar.getMax());
    }

    /**
     * Every platform except XYQ needs shareUrl, so it is fetched first when missing. XYQ shares go
     * straight through.
     */
    protected void shareTrack(final SharePlatform platform, final Track track) {
        if (TextUtils.isEmpty(shareUrl) && !platform.name().equals(SharePlatform.XYQ.name())) {
            progressBar.show();
            xyqManager.postVoiceShare(new IDataCallBack<Map<String, Object>>() {

                @Override
                public void onSuccess(Map<String, Object> map) {
                    progressBar.dismiss();
                    shareUrl = map.get("Share_url").toString();
                    shareToPlatform(platform, track);
                }

                @Override
                public void onError(int code, String message) {
                    progressBar.dismiss();
                    if (!TextUtils.isEmpty(message)) {
                        showWarnToastLong(message);
                    }
                }
            }, track, sourceId);
        } else {
            shareToPlatform(platform, track);
        }
    }

    /**
     * Pauses when playing. Otherwise a fully downloaded sound plays with no network check. With no
     * network a toast appears. On a non-Wi-Fi network a confirm dialog shows until the user
     * accepts once, which sets the global allowPlayWithoutWifi flag for later plays.
     */
    public void playOrPause(View v) {
        if (playerManager.isPlaying()) {
            playerManager.pause();
        } else {
            boolean canPlay = false;
            if (playerManager.getCurrSound() != null) {
                PlayableModel sound = playerManager.getCurrSound();
                DownloadState download = XmDownloadManager.getInstance().getSingleTrackDownloadStatus(sound.getDataId());
                canPlay = download == DownloadState.FINISHED;
            }
            if (canPlay) {
                playerManager.play();
                return;
            }
            if (!CCXUtil.isNetworkAvailable(this)) {
                hideLoading();
                ToastMaster.makeText(this, R.string.network_no, Toast.LENGTH_LONG, 1);
            } else if (!CCXUtil.isWifi(this) && !FMManager.allowPlayWithoutWifi) {
                String tips = getString(R.string.tips_no_wifi_tips);
                new CCXDialog(this, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        FMManager.allowPlayWithoutWifi = true;
                        playerManager.play();
                    }
                }, tips, false).show();
            } else {
                playerManager.play();
            }
        }
    }

    public void preProgram(View v) {
        MobclickAgent.onEvent(VoiceDetailActivity.this, "event_target_fm_click_btn_to_play_pre_voice");
        int currentIndex = playerManager.getCurrentIndex();
        // -1 means no current position, so nothing happens.
        if (currentIndex == -1) {
            return;
        }
        if (hasPreSound()) {
            loadAd(false);
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
            showLoading(true);
            currentIndex = currentIndex - 1;
            playerManager.play(currentIndex);
        }
    }

    public void sameAuthor(View v) {
        MobclickAgent.onEvent(VoiceDetailActivity.this, "event_same_author_albums");
        PlayableModel model = playerManager.getCurrSound();
        if (model != null && model.getKind().contains("track")) {
            Track track = (Track) model;
            // Opens the announcer's album list, titled "other programs by the same host".
            AlbumListActivity_.intent(this).title("同主播其他节目").announcerId(track.getAnnouncer().getAnnouncerId()).isAnnouncerAlbum(true).start();
        }
    }

    public void setCloseFMTime(View v) {
        MobclickAgent.onEvent(VoiceDetailActivity.this, "event_show_set_auto_close_time_fv");
        if (settingPopup.H()) {
            settingPopup.y();
        }
        // The close-timer window is created on first use and reused after that.
        if (closeTimeWindow == null) {
            closeTimeWindow = new CloseFMTimeSettingWindow(this);
        }
        closeTimeWindow.show();
    }

    public void shareOF(View btn) {
        MobclickAgent.onEvent(VoiceDetailActivity.this, "event_target_click_share_from_void_detail");
        // The button's tag is passed through unchanged to the share manager.
        ShareManager_.getInstance_(this).showShareDialog(parentView, btn.getTag());
    }

    /**
     * With fromAlbumList, the album's track list opens on top. Otherwise this screen finishes
     * first and the list starts with SINGLE_TOP, which reuses an instance already at the top.
     */
    public void toProgramList(View v) {
        PlayableModel model = playerManager.getCurrSound();
        if (model != null && model.getKind().contains("track")) {
            Track track = (Track) model;
            if (track.getAlbum() != null && fromAlbumList) {
                VoiceListActivity_.intentBuilder(this).id(track.getAlbum().getAlbumId()).albumCategory(albumCategory).start();
            } else if (track.getAlbum() != null) {
                finish();
                VoiceListActivity_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP).albumCategory(albumCategory).id(track.getAlbum().getAlbumId()).start();
            }
        }
    }

    @Override
    protected void initViews() {
        // Registration for onEvent; undone in onPreDestroy.
        eventBus.register(this);
    }

    /**
     * Keeps the screen in step with playback. Only switch, start, pause, progress, buffer-progress
     * and error callbacks act.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // With no next sound after an audition track and the player idle, only the play icon
            // is reset. Any other switch redraws with playingTrack false, so similar albums are
            // not re-requested.
            if (curModel == null && lastModel instanceof Track && ((Track) lastModel).isAudition() && XmPlayerManager.getInstance(getApplicationContext()).getPlayerStatus() == PlayerConstants.STATE_IDLE) {
                playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
            } else {
                showTrack(curModel, false);
                updatePrevNextButtons();
            }
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayStart() {
            // Playback has begun, so the pause icon and a hidden spinner replace what nextProgram
            // and preProgram set.
            playButton.setImageResource(R.drawable.btn_fm_pause_program_selector);
            hideLoading();
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
            // Percentage of the track: 30000 ms of 120000 ms gives 25 on the 0-100 bar.
            progressBar5.setProgress((int) ((float) (currPos * 100) / (float) duration));
            updateCurrentTime(currPos);
        }

        @Override
        public void onPlayPause() {
            playButton.setImageResource(R.drawable.btn_fm_play_program_selector);
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferProgress(int position) {
            // The buffer position goes straight to the bar's secondary progress.
            progressBar5.setSecondaryProgress(position);
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            // Any player error ends the loading spinner.
            hideLoading();
            return false;
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
