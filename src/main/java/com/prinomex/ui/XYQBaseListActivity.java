/*
 * Base activity for list screens that turns taps on list rows into navigation, reporting,
 * flower-giving and audio playback. afterViews() must run before any click handler, because it
 * creates the managers, the image viewer, the player manager and the flower popup that the
 * handlers use. Each handler reads the row's XYQListData from the tapped view's tags and either
 * opens another activity or, for voice rows, fetches a track with CommonRequest.getBatchTracks
 * while toggling item.Detail.isLoadInfo and redrawing the row. Report screens are started with
 * request code 3001, and onActivityResult removes the reported article from the adapter. Many
 * handlers call getAdapter() without a null check, yet it returns null here, so they rely on a
 * subclass returning a real adapter.
 */
package com.prinomex.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.manager.XYQManager_;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.hitomi.tilibrary.TransferImage;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.yuyh.library.EasyPopup;

import org.androidannotations.annotations.AfterViews;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表页面基类，用于存放列表页面公共逻辑
 */
public class XYQBaseListActivity extends BaseActivity {

    /**
     * Assigned in afterViews(); used to send read-status and item-delete requests after article
     * and voice taps.
     */
    XYQManager xyqManager;
    FMManager fmManager;

    /**
     * Created only for VideoListV2Activity, XYQListActivity and XXZListActivity, so it stays null
     * on other subclasses; onDestroy() checks for that.
     */
    protected ListAdManager listAdManager;
    private TransferImage transferImage;
    /**
     * Tracks keyed by item.Detail.Radio_id for the lifetime of this activity. Only the success
     * path of clickVoicePlay() fills it; clickVoiceItem() reads it but never stores into it.
     */
    private Map<Long, Track> trackCache = new HashMap<>();

    private EasyPopup flowerPopup;
    private XmPlayerManager xmPlayerManager;

    /**
     * XXZListActivity supplies one group id for every row, while other screens take it from the
     * row itself, item.Detail.Group_id.
     */
    private long getGroupId(XYQListData item) {
        if (this instanceof XXZListActivity) {
            return ((XXZListActivity) this).getGroupId();
        }
        return item.Detail.Group_id;
    }

    private void initFlowerPopup() {
        // 创建popup
        flowerPopup =
                EasyPopup.Z()
                        .P(this, R.layout.menu_flower_complain)
                        .O(R.style.RightPopAnim)
                        .S(false)
                        .R(true)
                        .T(true)
                        .p();
    }

    /**
     * GroupChatActivity ignores position and redraws its top item instead; other screens redraw
     * only the given row, and do nothing while getAdapter() is null.
     */
    private void refreshItem(int position) {
        if (this instanceof GroupChatActivity) {
            ((GroupChatActivity) this).refreshTopItem();
        } else {
            if (getAdapter() != null) {
                getAdapter().notifyItemChanged(position);
            }
        }
    }

    /**
     * With zero durations and change animations turned off, a notifyItemChanged() such as a
     * loading-flag toggle redraws the row at once. The cast requires the RecyclerView's animator
     * to be a SimpleItemAnimator.
     */
    public void disableItemAnimations(RecyclerView rv) {
        rv.getItemAnimator().setAddDuration(0);
        rv.getItemAnimator().setChangeDuration(0);
        rv.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    /**
     * Returns null in this base class, which leaves refreshItem() as a no-op; subclasses that
     * display rows must return their adapter.
     */
    public ArticleHomeAdapter getAdapter() {
        return null;
    }

    public ListAdManager getListAdManager() {
        return listAdManager;
    }

    /**
     * Prefix matching also covers generated subclasses, so "XXZListActivity_" gives "xxz_list".
     * Any other class name gives "voice_detail". The result is appended to analytics event ids.
     */
    public String getPageName() {
        String activityName = this.getClass().getSimpleName();
        if (activityName.startsWith("XYQListActivity")) {
            return "xyq_list";
        }
        if (activityName.startsWith("XXZListActivity")) {
            return "xxz_list";
        }
        return "voice_detail";
    }

    /**
     * The ad key depends on the concrete subclass, and an ad loads only when hasConfigAd() reports
     * one is configured.
     */
    @AfterViews
    void afterViews() {

        if (this instanceof VideoListV2Activity) {
            listAdManager = new ListAdManager(this, "videoList");
            if (listAdManager.hasConfigAd()) {
                listAdManager.loadAd(null);
            }
        } else if ((this instanceof XYQListActivity) || (this instanceof XXZListActivity)) {
            listAdManager = new ListAdManager(this, "xyqList");
            if (listAdManager.hasConfigAd()) {
                listAdManager.loadAd(null);
            }
        }
        xyqManager = XYQManager_.getInstance_(this);
        fmManager = FMManager_.getInstance_(this);

        transferImage = TransferImage.q(this);
        xmPlayerManager = XmPlayerManager.getInstance(this);
        // Paired with the removal in onDestroy(), so the player never calls back into a destroyed
        // activity.
        xmPlayerManager.addPlayerStatusListener(playerStatusListener);
        initFlowerPopup();
    }

    public void clickArticle(View view) {
        if (!isActionAllowed()) {
            return;
        }
        MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_" + getPageName());
        // Rows that route here store their item as the view's untagged tag; image, rose and vote
        // views use R.id.tag_first instead.
        XYQListData item = (XYQListData) view.getTag();
        ArticleDetailActivity_.intentBuilder(XYQBaseListActivity.this).withData(item).start();
    }

    public void clickComment(View view) {
        MobclickAgent.onEvent(this, "event_target_click_comment_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag();
        // Type "A" opens the news-comment screen with position "O"; every other type opens the
        // sub-comment screen.
        if ("A".equals(item.Type)) {
            NewsCommentsActivity_.intentBuilderFor(this).withPosition("O").withXyqListData(item).start();
        } else {
            XYQSubCommentsActivity_.intent(this).xyqListData(item).start();
        }
        // Clearing New_comment after opening the comments, then rebinding every row, drops the
        // new-comment marker from the list.
        if (!TextUtils.isEmpty(item.New_comment)) {
            item.New_comment = "";
            getAdapter().notifyDataSetChanged();
        }
    }

    public void clickImage(View view) {
        if (!isActionAllowed()) {
            return;
        }
        // Reads three tags: R.id.tag_first holds the row, R.id.tag_second an Integer and
        // R.id.tag_three a List. These go to a builder tied to transferImage together with
        // item.Detail.Pics.
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(-1);
        builder.c((List) view.getTag(R.id.tag_three));
        builder.b(item.Detail.Pics);
        builder.d((Integer) view.getTag(R.id.tag_second));
        builder.e(transferImage);
        transferImage.A();
    }

    public void clickRose(View view) {
        if (!isActionAllowed()) {
            return;
        }
        MobclickAgent.onEvent(this, "event_target_click_flower_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        // Anonymous rows and the two fixed IDs 52 and 4 take this branch. For example, a
        // non-anonymous row with ID 52 fails the inner check and calls clickUpVote(view) directly,
        // without showing the popup.
        if (item.isAnonymousId() || item.isAnonymous
                || item.ID == 52 || item.ID == 4) {// 匿名用户直接举报，特定账号直接送花
            if (!item.isAnonymousId() && !item.isAnonymous) {
                this.clickUpVote(view);
                return;
            }
            // Anonymous rows skip the popup and go straight to the report screen; its result
            // arrives in onActivityResult under code 3001.
            XYQReportActivity_.intent(this).groupId(getGroupId(item)).isAnonymous(item.isAnonymousId()).ofId(item.Of_id).startForResult(3001);
        } else { // 实名用户
            // Users cannot give flowers to, report or reward their own posts from here.
            if (item.ID == UserUtil.getCurrentUserID()) {
                return;
            }
            if (flowerPopup != null && flowerPopup.a0()) {
                return;
            }
            // The popup views are reused on every tap, so they are re-tagged and given new
            // listeners each time to point at the current row.
            View toFlowerView = flowerPopup.z(R.id.toFlowerUi);
            View toComplaintView = flowerPopup.z(R.id.toComplaintUi);
            View upVoteView = flowerPopup.z(R.id.up_vote);
            // clickUpVote() reads the row from R.id.tag_first of the view it receives, so the
            // flower view needs the tag before it is passed through.
            toFlowerView.setTag(R.id.tag_first, item);
            toComplaintView.setTag(R.id.tag_first, item);
            // One listener serves all four popup views and tells them apart by view id; any id it
            // does not match, which here is toComplaintUi, falls through to the report branch.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == R.id.toFlowerUi) { // 送小花
                        clickUpVote(v);
                        flowerPopup.y();
                    }  else if (id == R.id.up_vote) { // 仅关闭弹窗
                        flowerPopup.y();
                    } else if (id ==  R.id.toReward) {// 打赏
                        RewardXYQActivity_.intentBuilder(XYQBaseListActivity.this).xyqListData(item).start();
                        flowerPopup.y();
                    }
                    else { // 举报
                        flowerPopup.y();
                        XYQReportActivity_.intent(XYQBaseListActivity.this).groupId(getGroupId(item)).ofId(item.Of_id).startForResult(3001);
                    }
                }
            };
            upVoteView.setOnClickListener(listener);
            toFlowerView.setOnClickListener(listener);
            toComplaintView.setOnClickListener(listener);
            flowerPopup.z(R.id.toReward).setOnClickListener(listener);

            flowerPopup.W(view, 0 , 4);
        }
    }

    /**
     * Hook for subclasses; returning false turns every handler that checks it into a no-op.
     */
    protected boolean isActionAllowed() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the report screens started by clickRose(). If the result carries no "ofId"
        // extra, 0 is used as the article id.
        if (requestCode == 3001 && resultCode == RESULT_OK) {
            getAdapter().removeArticleById(data.getLongExtra("ofId", 0));
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open image viewer and only leaves the activity when none is shown.
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases ad resources and unregisters the player listener before the base class tears
        // down.
        if (listAdManager != null) {
            listAdManager.recycle();
        }
        if (xmPlayerManager != null) {
            xmPlayerManager.removePlayerStatusListener(playerStatusListener);
        }
        super.onDestroy();
    }

    /**
     * Empty here; subclasses can override it to share content.
     */
    public void shareOF(View toShare) {}

    public void clickShareContent(View view) {
        if (!isActionAllowed()) {
            return;
        }
        XYQListData item = (XYQListData) view.getTag();
        // This is a substring test, so each of the single types F, N, W and A matches.
        if ("FNWA".contains(item.Type)) {
            String type = item.Detail.Link;
            MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_" + getPageName());
            // Links containing "tt.ixigua.com" ask for confirmation only when the network is up
            // but not on Wi-Fi; in every other case the article opens directly.
            if (type != null && type.contains("tt.ixigua.com") && !CCXUtil.isWifi(this) && CCXUtil.isNetworkAvailable(this)) {
                new CCXDialog(XYQBaseListActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticleDetailActivity_.intentBuilder(XYQBaseListActivity.this).withData(item).start();
                    }
                }, "当前不在wifi环境，是否继续打开视频？", false).show();
            } else {
                MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_" + getPageName());
                ArticleDetailActivity_.intentBuilder(XYQBaseListActivity.this).withData(item).start();
            }
        } else if ("R".equals(item.Type)) {
            MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_" + getPageName());
            // Marks the radio post as read before opening its voice list.
            xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
            VoiceListActivity_.intentBuilder(this).xyqListData(item).id(item.Detail.Radio_id).ofId(item.Of_id).start();
        } else if ("S".equals(item.Type)) { // share article
            ShareArticleManager_.getInstance_(this).toShareArticleDetail(item);
        }
    }

    public void clickUpVote(View view) {
        if (!isActionAllowed()) {
            return;
        }
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        // Tapping your own post does nothing, so users cannot give flowers to themselves.
        if (item.ID == UserUtil.getCurrentUserID()) {
            return;
        }
        GrantFlowerActivity_.intentBuilder(this).ofId(item.Of_id).favicon(item.Favicon).icon(item.Icon).userId(item.ID).start();
    }

    public void clickUserInfo(View view) {
        if (!isActionAllowed()) {
            return;
        }
        MobclickAgent.onEvent(this, "event_target_click_user_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag();
        // Anonymous rows, and users that UserUtil.canComeInHome() rejects, get the fill-user-info
        // dialog instead of a profile page.
        if (!UserUtil.canComeInHome(item.ID) || item.isAnonymous || item.isAnonymousId()) {
            UserUtil.showFillUserInfoDialog(this);
        } else {
            // NEW_TASK together with CLEAR_TOP reuses an existing profile activity and drops any
            // screens above it.
            XYQHomeActivity_.intent(this).userId(item.ID).userName(item.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        }
    }

    public void clickVoiceItem(View view) {
        if (!isActionAllowed()) {
            return;
        }
        // The row item and its adapter position are stored on the row's R.id.play child view, not
        // on the tapped view itself.
        View playBtn = view.findViewById(R.id.play);
        XYQListData item = (XYQListData) playBtn.getTag(R.id.tag_first);
        int position = (int) playBtn.getTag(R.id.tag_second);

        final long radioId = item.Detail.Radio_id;
        if (trackCache.containsKey(radioId)) {
            fmManager.playTrack(trackCache.get(radioId));
            VoiceDetailActivity_.intentBuilder(this).ofId(item.Of_id).start();
        } else {
            // The flag is set before the asynchronous request, so the refreshItem() at the end of
            // this method can show the row as loading; both callbacks clear it or redraw.
            item.Detail.isLoadInfo = true;
            Map<String, String> params = new HashMap<>();
            params.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList trackList) {
                    // A null or empty track list means the sound was taken down. The row is
                    // deleted on the server with action "I" and marked read.
                    if (trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()) {
                        showToastLong("该声音由于版权或者内容原因已下架", 1);
                        item.Detail.isLoadInfo = false;
                        refreshItem(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id,"I"));
                        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                        return;
                    }
                    // Only one id was requested, so the first track is the one to play.
                    Track track = trackList.getTracks().get(0);
                    fmManager.playTrack(track);
                    VoiceDetailActivity_.intentBuilder(XYQBaseListActivity.this).ofId(item.Of_id).start();
                    refreshItem(position);
                    xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                }

                @Override
                public void onError(int code, String message) {
                    item.Detail.isLoadInfo = false;
                    refreshItem(position);
                    ToastMaster.makeText(XYQBaseListActivity.this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
        // Runs right after the request is issued, before any callback, so the loading state
        // appears immediately.
        refreshItem(position);
    }

    /**
     * Same fetch flow as clickVoiceItem(), but it plays in place without opening the detail
     * screen, and it caches the fetched track.
     */
    public void clickVoicePlay(View view) {
        if (!isActionAllowed()) {
            return;
        }
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        final int position = (int)view.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;

        if (trackCache.containsKey(radioId)) {
            fmManager.validateAndPlayTrack(trackCache.get(radioId));
        } else {
            item.Detail.isLoadInfo = true;
            Map<String, String> params = new HashMap<>();
            params.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList trackList) {
                    if (trackList == null || trackList.getTracks() == null || trackList.getTracks().isEmpty()) {
                        showToastLong("该声音由于版权或者内容原因已下架", 1);
                        item.Detail.isLoadInfo = false;
                        refreshItem(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id,"I"));
                        return;
                    }
                    Track track = trackList.getTracks().get(0);
                    // Caching means the next tap on the same radio id skips the network and goes
                    // straight to validateAndPlayTrack().
                    trackCache.put(radioId, track);
                    fmManager.validateAndPlayTrack(track);
                    refreshItem(position);
                }

                @Override
                public void onError(int code, String message) {
                    item.Detail.isLoadInfo = false;
                    refreshItem(position);
                    ToastMaster.makeText(XYQBaseListActivity.this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
        refreshItem(position);
    }


    /**
     * Start, pause, prepared and error events redraw the current sound's row, and a sound switch
     * redraws both the old and the new sound. Progress, buffering, stop and completion events do
     * nothing here.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            refreshCurrentSound();
        }

        @Override
        public void onPlayPause() {
            refreshCurrentSound();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            refreshCurrentSound();
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            if (playableModel != null) {
                getAdapter().resetRadioLoadInfo(playableModel.getDataId());
            }
            if (playableModel1 != null) {
                getAdapter().resetRadioLoadInfo(playableModel1.getDataId());
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {

        }

        @Override
        public void onPlayProgress(int i, int i1) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            refreshCurrentSound();
            // Returns false after refreshing the current row.
            return false;
        }

        // Maps the player's current sound to its rows through getDataId(). When nothing is loaded,
        // getCurrSound() returns null and no row is touched.
        private void refreshCurrentSound() {
            PlayableModel currentModel = xmPlayerManager.getCurrSound();
            if (currentModel != null) {
                getAdapter().resetRadioLoadInfo(currentModel.getDataId());
            }
        }
    };

}
