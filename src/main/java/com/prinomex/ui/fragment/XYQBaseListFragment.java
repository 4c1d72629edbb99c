/*
 * Base fragment for feed lists that turns taps on list rows into actions: opening article detail,
 * comments or a user's home, showing images full screen, the flower/reward/report popup, and audio
 * playback. The click handlers read the row's XYQListData from tags the adapter set on the tapped
 * views, so each handler depends on the adapter using the expected tag keys. initManagers must run
 * before any handler, because it creates the managers, the player listener, the image viewer and
 * the popup they use. onDestroy unregisters that listener. Subclasses supply the adapter through
 * getAdapter and can block taps by overriding isOperationAllowed.
 */
package com.prinomex.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseFragment;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.FMManager_;
import com.prinomex.manager.ListAdManager;
import com.prinomex.manager.ShareArticleManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.manager.XYQManager_;
import com.prinomex.ui.ArticleDetailActivity_;
import com.prinomex.ui.GrantFlowerActivity_;
import com.prinomex.ui.NewsCommentsActivity_;
import com.prinomex.ui.RewardXYQActivity_;
import com.prinomex.ui.VoiceDetailActivity_;
import com.prinomex.ui.VoiceListActivity_;
import com.prinomex.ui.XYQHomeActivity_;
import com.prinomex.ui.XYQReportActivity_;
import com.prinomex.ui.XYQSubCommentsActivity_;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XYQBaseListFragment extends BaseFragment {
    /**
     * Package-private and set in initManagers. Used for read-status requests and for removing
     * items whose audio is no longer available.
     */
    XYQManager xyqManager;
    FMManager fmManager;
    private ListAdManager listAdManager;
    private XmPlayerManager xmPlayerManager;
    /**
     * Maps a row's Radio_id to the Track fetched for it. Only clickVoicePlay adds entries, and
     * both voice handlers check it before making a network request. Entries stay for the life of
     * the fragment.
     */
    private Map<Long, Track> trackCache = new HashMap<>();
    private EasyPopup flowerPopup;
    private TransferImage transferImage;
    /**
     * Registered with the player in initManagers and removed in onDestroy. On start, pause,
     * prepared and error it refreshes the row of the player's current sound. On a switch it
     * refreshes both the old and the new sound. The other callbacks do nothing.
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
            // Each id is passed on only when its model is non-null and a subclass has supplied an
            // adapter, so a switch from or to nothing still refreshes the other row.
            ArticleHomeAdapter adapter = getAdapter();
            if (playableModel != null && adapter != null) {
                adapter.resetRadioLoadInfo(playableModel.getDataId());
            }
            if (playableModel1 != null && adapter != null) {
                adapter.resetRadioLoadInfo(playableModel1.getDataId());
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
            return false;
        }

        private void refreshCurrentSound() {
            // Asks the shared player for whatever sound it holds now, so the refreshed row follows
            // the player rather than the last row tapped.
            PlayableModel playableModel = xmPlayerManager.getCurrSound();
            if (playableModel != null) {
                getAdapter().resetRadioLoadInfo(playableModel.getDataId());
            }
        }
    };

    /**
     * Builds the popup once from menu_flower_complain with the RightPopAnim style. clickRose
     * reuses this single instance and rebinds its listeners on every tap.
     */
    private void initFlowerPopup() {
        flowerPopup = EasyPopup.Z()
                .P(activity, R.layout.menu_flower_complain)
                .O(R.style.RightPopAnim)//设置动画
                .S(false)
                .R(true)
                .T(true)
                .p();
    }

    private long getGroupId(XYQListData item) {
        return item.Detail.Group_id;
    }

    /**
     * Returns null in this base class. Subclasses override it to return their list adapter, and
     * every handler that refreshes rows calls it.
     */
    public ArticleHomeAdapter getAdapter() {
        return null;
    }

    /**
     * The row data sits in the view's untagged slot. hideTips runs before the detail screen opens,
     * so the row's tips state is already changed when the list is next drawn.
     */
    public void clickArticle(View view) {
        if (!isOperationAllowed()) return;

        MobclickAgent.onEvent(activity, "event_target_click_xyq_item_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag();
        item.hideTips();
        ArticleDetailActivity_.fragmentIntentBuilder(this).withData(item).start();
    }

    /**
     * Not gated by isOperationAllowed. Type "A" opens the news comments screen with position "O",
     * and every other type opens the sub-comments screen. A non-empty New_comment is then cleared,
     * and the whole list is redrawn without it.
     */
    public void clickComment(View view) {
        MobclickAgent.onEvent(activity, "event_target_click_comment_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag();
        if ("A".equals(item.Type)) {
            NewsCommentsActivity_.intentBuilderFor(this).withPosition("O").withXyqListData(item).start();
        } else {
            XYQSubCommentsActivity_.intent(this).xyqListData(item).start();
        }
        if (!TextUtils.isEmpty(item.New_comment)) {
            item.New_comment = "";
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Takes three tags from the tapped image: tag_first holds the row, tag_second the Integer
     * index, and tag_three the list. These go into a builder together with the row's Pics and the
     * shared transferImage created in initManagers.
     */
    public void clickImage(View view) {
        if (!isOperationAllowed()) return;

        XYQListData article = (XYQListData) view.getTag(R.id.tag_first);
        TransferImage.Builder builder = new TransferImage.Builder(activity);
        builder.a(-1);
        builder.c((List) view.getTag(R.id.tag_three));
        builder.b(article.Detail.Pics);
        builder.d((Integer) view.getTag(R.id.tag_second));
        builder.e(transferImage);
        transferImage.A();
    }

    /**
     * Four cases, checked in order. Anonymous posts (either flag) open the report screen with
     * request code 3001. IDs 52 and 4 go straight to clickUpVote. Other users' posts show the
     * popup. A post whose ID equals the current user's ID matches no branch, so the tap does
     * nothing.
     */
    public void clickRose(View view) {
        if (!isOperationAllowed()) return;

        MobclickAgent.onEvent(activity, "event_target_click_flower_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        if (item.isAnonymousId() || item.isAnonymous) {
            XYQReportActivity_.intent(this).groupId(getGroupId(item)).isAnonymous(item.isAnonymousId()).ofId(item.Of_id).startForResult(3001);
        } else if (item.ID == 52 || item.ID == 4) {
            clickUpVote(view);
        } else if (item.ID != UserUtil.getCurrentUserID()) {
            if (flowerPopup != null && flowerPopup.a0()) {
                return;
            }
            View upVote = flowerPopup.z(R.id.up_vote);
            View toFlowerView = flowerPopup.z(R.id.toFlowerUi);
            View toComplaintView = flowerPopup.z(R.id.toComplaintUi);
            // The two entries carry the row under tag_first because clickUpVote and the report
            // path read it from the view they receive, not from the original row view.
            toFlowerView.setTag(R.id.tag_first, item);
            toComplaintView.setTag(R.id.tag_first, item);
            // toFlowerUi goes through clickUpVote, toReward opens the reward screen, and any other
            // id, including toComplaintUi, starts the report screen with request code 3001, whose
            // result onActivityResult handles.
            View.OnClickListener flowerClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    if (viewId == R.id.toFlowerUi) {
                        clickUpVote(v);
                        flowerPopup.y();
                    }else if(viewId == R.id.up_vote){
                        flowerPopup.y();
                    } else if(viewId == R.id.toReward){
                        RewardXYQActivity_.intentBuilderFromFragment(XYQBaseListFragment.this).xyqListData(item).start();
                        flowerPopup.y();
                    }else{
                        flowerPopup.y();
                        XYQReportActivity_.intent(XYQBaseListFragment.this).groupId(getGroupId(item)).ofId(item.Of_id).startForResult(3001);
                    }
                }
            };
            // Listeners are set again on each tap so they capture this tap's item; otherwise the
            // shared popup would act on whichever row was tapped first.
            upVote.setOnClickListener(flowerClickListener);
            toFlowerView.setOnClickListener(flowerClickListener);
            toComplaintView.setOnClickListener(flowerClickListener);
            flowerPopup.z(R.id.toReward).setOnClickListener(flowerClickListener);
            // 显示Popup
            flowerPopup.W(view, 0, 4);
        }
    }

    /**
     * Routes by Type. "FNWA".contains(Type) is a substring test, so "W" matches and so would "NW".
     * Type "R" marks the post read and opens the voice list for its Radio_id. "S" goes to the
     * share manager. Any other type does nothing.
     */
    public void clickShareContent(View view) {
        if (!isOperationAllowed()) return;

        XYQListData item = (XYQListData) view.getTag();
        if ("FNWA".contains(item.Type)) {
            String link = item.Detail.Link;
            MobclickAgent.onEvent(activity, "event_target_click_xyq_item_from_" + getPageName());
            if (link.contains("tt.ixigua.com")) {
                // With wifi off but a network up, the user must confirm in the dialog before the
                // video opens. With wifi on, or with no network at all, the detail screen opens
                // directly.
                if (!CCXUtil.isWifi(activity) && CCXUtil.isNetworkAvailable(activity)) {
                    new CCXDialog(activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArticleDetailActivity_.fragmentIntentBuilder(XYQBaseListFragment.this).withData(item).start();
                        }
                    }, "当前不在wifi环境，是否继续打开视频？", false).show();
                } else {
                    MobclickAgent.onEvent(activity, "event_target_click_xyq_item_from_" + getPageName());
                    ArticleDetailActivity_.fragmentIntentBuilder(this).withData(item).start();
                }
            } else {
                MobclickAgent.onEvent(activity, "event_target_click_xyq_item_from_" + getPageName());
                ArticleDetailActivity_.fragmentIntentBuilder(this).withData(item).start();
            }
        } else if ("R".equals(item.Type)) {
            MobclickAgent.onEvent(activity, "event_target_click_xyq_item_from_" + getPageName());
            xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
            VoiceListActivity_.intentBuilder(this).xyqListData(item).id(item.Detail.Radio_id).ofId(item.Of_id).start();
        } else if ("S".equals(item.Type)) {//分享使用分享文章的管理类
            ShareArticleManager_.getInstance_(activity).toShareArticleDetail(item);
        }

    }

    /**
     * Reads the row from tag_first, so every caller must pass a view tagged that way: the rose
     * view itself, or the popup entry tagged in clickRose. Taps on the user's own posts return
     * silently.
     */
    public void clickUpVote(View view) {
        if (!isOperationAllowed()) return;

        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        if (item.ID == UserUtil.getCurrentUserID()) return;
        GrantFlowerActivity_.intentBuilder(this).ofId(item.Of_id).favicon(item.Favicon).icon(item.Icon).userId(item.ID).start();
    }

    /**
     * UserUtil.canComeInHome decides between opening the author's home and prompting the user to
     * fill in their own info. The home screen starts with NEW_TASK and CLEAR_TOP, so an existing
     * home screen on the stack is reused and the screens above it are cleared.
     */
    public void clickUserInfo(View view) {
        if (!isOperationAllowed()) return;

        MobclickAgent.onEvent(activity, "event_target_click_user_from_" + getPageName());
        XYQListData item = (XYQListData) view.getTag();
        boolean canComeIn = UserUtil.canComeInHome(item.ID);
        long groupID = item.Detail.Group_id;
        if (canComeIn) {
            XYQHomeActivity_.intent(this).userId(item.ID).userName(item.Name).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            UserUtil.showFillUserInfoDialog(activity);
        }
    }

    /**
     * Reads its tags from the child R.id.play, not from the tapped view. A cached track is played
     * and the voice detail screen opens at once. Otherwise the track is fetched by id and the same
     * happens in the callback. An empty result shows a warning, deletes the item with action "I"
     * and marks it read. An error only resets the flag and shows a toast.
     */
    public void clickVoiceItem(View view) {
        if(!isOperationAllowed())return;

        View play = view.findViewById(R.id.play);
        XYQListData item = (XYQListData) play.getTag(R.id.tag_first);
        final int position = (Integer) play.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;
        if (trackCache.containsKey(radioId)) {
            fmManager.playTrack(trackCache.get(radioId));
            VoiceDetailActivity_.intentBuilder(this).ofId(item.Of_id).start();
        } else {
            // Set before the request so the notifyItemChanged at the end of this method redraws
            // the row with the flag on while the fetch is pending. Both failure callbacks set it
            // back to false.
            item.Detail.isLoadInfo = true;
            Map<String, String> param = new HashMap<String, String>();
            // The batch request takes the ids as one string; a Radio_id of 123 is sent as "123",
            // and only the first returned track is used.
            param.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(param, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList batchTrackList) {
                    if (batchTrackList != null && batchTrackList.getTracks() != null && !batchTrackList.getTracks().isEmpty()) {
                        fmManager.playTrack(batchTrackList.getTracks().get(0));
                        VoiceDetailActivity_.intentBuilder(XYQBaseListFragment.this).ofId(item.Of_id).start();
                        getAdapter().notifyItemChanged(position);
                        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                    } else {
                        showWarnToast("该声音由于版权或者内容原因已下架");
                        item.Detail.isLoadInfo = false;
                        getAdapter().notifyItemChanged(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id ,"I"));
                        xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(item.Of_id));
                    }
                }

                @Override
                public void onError(int i, String s) {
                    item.Detail.isLoadInfo = false;
                    getAdapter().notifyItemChanged(position);
                    ToastMaster.makeText(activity, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
        // Runs synchronously on both paths, before any callback, so the row redraws at once. The
        // callbacks redraw it again when the result arrives.
        getAdapter().notifyItemChanged(position);
    }

    /**
     * Same fetch flow as clickVoiceItem, but it uses validateAndPlayTrack, stores the fetched
     * track in trackCache and opens no screen. An empty result deletes the item without marking it
     * read.
     */
    public void clickVoicePlay(View view) {
        if (!isOperationAllowed()) return;
        XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        final int position = (Integer) view.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;
        if (trackCache.containsKey(radioId)) {
            fmManager.validateAndPlayTrack(trackCache.get(radioId));
        } else {
            item.Detail.isLoadInfo = true;
            Map<String, String> param = new HashMap<String, String>();
            param.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(param, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList batchTrackList) {
                    if (batchTrackList != null && batchTrackList.getTracks() != null && !batchTrackList.getTracks().isEmpty()) {
                        Track track = batchTrackList.getTracks().get(0);
                        // Caching here means a second tap on the same Radio_id plays straight from
                        // the map, with no request and no pending flag.
                        trackCache.put(radioId, track);
                        fmManager.validateAndPlayTrack(track);
                        getAdapter().notifyItemChanged(position);
                    } else {
                        showWarnToast("该声音由于版权或者内容原因已下架");
                        item.Detail.isLoadInfo = false;
                        getAdapter().notifyItemChanged(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id ,"I"));
                    }
                }

                @Override
                public void onError(int i, String s) {
                    item.Detail.isLoadInfo = false;
                    getAdapter().notifyItemChanged(position);
                    ToastMaster.makeText(activity, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
        getAdapter().notifyItemChanged(position);
    }

    public void shareOF(View view) {

    }

    /**
     * The base class allows every tap. Subclasses override this to block them; clickComment and
     * shareOF do not consult it.
     */
    protected boolean isOperationAllowed() {
        return true;
    }

    /**
     * While the full-screen image viewer is shown, back is consumed here instead of leaving the
     * screen.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (this.transferImage != null && this.transferImage.isShown()) {
            this.transferImage.o();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only report screens start with request code 3001. On RESULT_OK the row whose id comes
        // back in "ofId" is removed, and a missing extra yields 0.
        if (requestCode == 3001 && resultCode == Activity.RESULT_OK) {
            getAdapter().removeArticleById(data.getLongExtra("ofId", 0));
        }
    }

    @Override
    public void onDestroy() {
        // The player manager is obtained as a shared instance, so the listener must be removed
        // here or it would keep calling into this destroyed fragment.
        xmPlayerManager.removePlayerStatusListener(playerStatusListener);
        if (listAdManager != null) {
            listAdManager.recycle();
        }
        super.onDestroy();
    }


    /**
     * Zero durations and no change animations make the frequent notifyItemChanged calls from the
     * voice handlers redraw rows in place, without a crossfade. The cast requires the list's
     * animator to be a SimpleItemAnimator, which RecyclerView's default animator is.
     */
    public void disableItemAnimations(RecyclerView recyclerView) {
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    protected EasyPopup getFlowerPopup() {
        return flowerPopup;
    }

    public ListAdManager getListAdManager() {
        return listAdManager;
    }

    /**
     * The result is the suffix of the analytics event names, for example
     * "event_target_click_comment_from_xyq_list". It matches on the runtime class's simple-name
     * prefix, and any class that is not listed falls back to "voice_detail".
     */
    public String getPageName() {
        String simpleName = getClass().getSimpleName();
        if (simpleName.startsWith("XYQListActivity")) {
            return "xyq_list";
        } else if (simpleName.startsWith("XXZListActivity")) {
            return "xxz_list";
        } else {
            return "voice_detail";
        }
    }

    /**
     * Must run before any click handler or onDestroy, since they dereference the fields set here.
     * Ads are loaded only when the "xyqList" placement has a configured ad. The listener is added
     * only after the player instance is obtained, and the popup is built last.
     */
    void initManagers() {
        listAdManager = new ListAdManager(activity, "xyqList");
        if (listAdManager.hasConfigAd()) {
            listAdManager.loadAd(null);
        }
        xyqManager = XYQManager_.getInstance_(activity);
        fmManager = FMManager_.getInstance_(activity);
        transferImage = TransferImage.q(activity);
        xmPlayerManager = XmPlayerManager.getInstance(activity);
        xmPlayerManager.addPlayerStatusListener(playerStatusListener);
        initFlowerPopup();
    }
}
