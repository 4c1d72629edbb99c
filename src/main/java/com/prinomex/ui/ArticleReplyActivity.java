/*
 * Loads the article reply list and lets the user act on each reply row. setUp sends one request
 * through xyqManager, and the results come back to this activity's own onSuccess or onError, which
 * prepend rows to ArticleHomeAdapter or show the empty view. Each click handler reads the row's
 * XYQListData from view tags and opens a detail, comment, profile, group or voice screen. Voice
 * rows fetch a Ximalaya track by radio id and play it through fmManager, while the player status
 * listener redraws rows as playback changes. EventBus events from other screens patch rows in
 * place, and deletes go through DeleteClickListener and DeleteResultCallback.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.XYQIDAndUserIDRequest;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.dao.Article;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.SelectArticleTypeWindow;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.hitomi.tilibrary.TransferImage;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The activity is its own reply-list callback, so getArticleReply(this) delivers into onSuccess or
 * onError. ArticleReplyActivity_ binds the fields below and then calls setUp.
 */
@EActivity(R.layout.activity_article_list)
public class ArticleReplyActivity extends BaseActivity implements RecyclerViewItemClick, IDataCallBack<XYQList> {

    @ViewById RecyclerView recyclerView;
    @ViewById ImageView tipsRefreshImage;
    @ViewById TextView emptyView;
    @ViewById SHSwipeRefreshLayout refreshLayout;
    /**
     * ArticleReplyActivity_.init_ assigns these beans before super.onCreate runs, so they already
     * exist when the views are bound and setUp runs.
     */
    @Bean XYQManager xyqManager;
    @Bean FMManager fmManager;
    @Bean ShareManager shareManager;
    private TransferImage transferImage;
    /**
     * This is the instance returned by XmPlayerManager.getInstance. setUp adds the status listener
     * to it, and onDestroy removes it again.
     */
    private XmPlayerManager playerManager;
    ArticleHomeAdapter adapter;
    private SelectArticleTypeWindow articleTypeWindow;
    /**
     * Caches tracks by Detail.Radio_id. Only a successful fetch in clickVoicePlay puts entries
     * here, and both voice handlers check it before making a network request.
     */
    private Map<Long, Track> tracksByRadioId = new HashMap<>();
    /**
     * Keeps voice rows in step with playback. Start, pause, prepared and error each redraw the row
     * of the current sound, and a switch redraws the rows of both the old and the new sound.
     */
    private IXmPlayerStatusListener playerStatusListener = new IXmPlayerStatusListener() {

        // Asks the adapter to reset the row whose radio data id matches the sound loaded in the
        // player. If there is no current sound, nothing changes.
        private void refreshPlayState() {
            PlayableModel currentModel = playerManager.getCurrSound();
            if (currentModel != null) {
                long id = currentModel.getDataId();
                adapter.resetRadioLoadInfo(id);
            }
        }

        @Override
        public void onPlayStart() {
            refreshPlayState();
        }

        @Override
        public void onPlayPause() {
            refreshPlayState();
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {
            refreshPlayState();
        }

        @Override
        public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
            if (playableModel != null) {
                long id = playableModel.getDataId();
                adapter.resetRadioLoadInfo(id);
            }
            if (playableModel1 != null) {
                long id = playableModel1.getDataId();
                adapter.resetRadioLoadInfo(id);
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
            refreshPlayState();
            return false;
        }
    };

    /**
     * setUp calls this once, after the views are bound. It creates the adapter that every callback
     * and event handler below uses, so none of them can run before this.
     */
    private void initRecyclerView() {
        adapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(adapter);
        // The cast assumes the default item animator is a SimpleItemAnimator. Turning change
        // animations off stops rows from cross-fading on the many notifyItemChanged calls made by
        // the voice handlers.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Pull-to-refresh and load-more are both off. The list is loaded only in setUp and
        // reloaded only in onNewIntent.
        refreshLayout.setLoadmoreEnable(false);
        refreshLayout.setRefreshEnable(false);
    }

    @Override
    public void onItemClick(View view) {

    }

    /**
     * Package-private so DeleteResultCallback can call it. The empty text shows only when the
     * adapter holds zero items.
     */
    final void updateEmptyView() {
        int listSize = adapter.getItemCount();
        emptyView.setVisibility(listSize == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @AfterViews
    void setUp() {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(24);

        initCustomTitleBar("心友圈文章回复", true,
                -1, -1, -1, false);
        articleTypeWindow = new SelectArticleTypeWindow(this);
        transferImage = TransferImage.q(this);
        articleTypeWindow.init();
        playerManager = XmPlayerManager.getInstance(this);
        playerManager.addPlayerStatusListener(playerStatusListener);
        initRecyclerView();
        ((View) tipsRefreshImage.getParent()).setVisibility(View.GONE);
        progressBar.show();
        xyqManager.getArticleReply(this);
        // Resets the stored notice status for this entry to 0. It then posts to the default
        // EventBus so the home tab refreshes its status.
        CustomFunctionManager_.getInstance_(this).updateCellNoticeStatus("wzhf", 0);
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
    }

    @Override
    public void onSuccess(XYQList result) {
        // The reply request may finish after the activity is gone. In that case the result is
        // dropped instead of touching views.
        if (isActivityIsDestroyed()) {
            return;
        }

        // Of_list is pointed at the article replies before the whole result goes to getUIData.
        result.Of_list = result.Article_list;
        adapter.prependItems(xyqManager.getUIData(result, false, false));
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Scrolling to position 0 keeps the rows that were just prepended in view.
        layoutManager.scrollToPositionWithOffset(0, 0);
        progressBar.dismiss();
        updateEmptyView();
    }

    @Override
    public void onError(int code, String message) {
        if (isActivityIsDestroyed()) {
            return;
        }

        // Shows the message only when it is non-empty. The empty view is updated in every case.
        progressBar.dismiss();
        refreshLayout.n();
        refreshLayout.m();
        if (!TextUtils.isEmpty(message)) {
            showToastLong(message, 1);
        }
        updateEmptyView();
    }

    public void refreshXYQ(View view) {

    }

    public void clickArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_article_from_article_reply");
        XYQListData data = (XYQListData) view.getTag();
        // The detail screen receives the reply comment through Detail.Inner_comment, so it is
        // copied in before the intent is built.
        data.Detail.Inner_comment = data.Comment;
        ArticleDetailActivity_.intentBuilder(this).withData(data).withFromArticleReply(true).start();
    }

    public void clickComment(View view) {
        MobclickAgent.onEvent(this, "event_target_click_comment_from_article_reply");
        XYQListData data = (XYQListData) view.getTag();
        // Type "A" opens the news comment screen at position "O", marked as coming from article
        // replies. Any other type opens the sub-comment screen.
        if ("A".equals(data.Type)) {
            NewsCommentsActivity_.intentBuilderFor(this).withPosition("O").withIsFromArticleReply(true).withXyqListData(data).start();
        } else {
            XYQSubCommentsActivity_.intent(this).xyqListData(data).start();
        }
    }

    public void clickUserInfo(View view) {
        XYQListData xyqListData = (XYQListData) view.getTag();
        // There are three outcomes. If allowed and Group_id > 0, the group list opens with
        // categoryId 2 when ID is 302 and 0 otherwise, so ID 302 with Group_id 15 gives categoryId
        // 2. If allowed with Group_id of 0 or less, the user's home opens. If not allowed, the
        // fill-in dialog is shown.
        boolean canComeInHome = UserUtil.canComeInHome(xyqListData.ID);
        long groupId = xyqListData.Detail.Group_id;
        if (canComeInHome && groupId > 0) {
            MobclickAgent.onEvent(this, "event_go_to_xxz_list_from_article_replay_count");
            XXZListActivity_.intentBuilder(this).groupId(groupId).categoryId(xyqListData.ID == 302 ? 2 : 0).title(xyqListData.Detail.Group_name).start();
        } else if (canComeInHome) {
            XYQHomeActivity_.intent(this).userId(xyqListData.ID).userName(xyqListData.Name)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void clickUpVote(View view) {

    }

    /**
     * The item and its adapter position are read from tags tag_first and tag_second on the row's
     * play child. A cached track is played and the voice detail screen opens at once. Otherwise
     * the row is marked as loading and the track is fetched by radio id, and the first returned
     * track is played.
     */
    public void clickVoiceItem(View view) {
        View playView = view.findViewById(R.id.play);
        final XYQListData item = (XYQListData) playView.getTag(R.id.tag_first);
        final int position = (int) playView.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;
        if (tracksByRadioId.containsKey(radioId)) {
            Track track = tracksByRadioId.get(radioId);
            fmManager.playTrack(track);
            VoiceDetailActivity_.intentBuilder(this).ofId(item.Of_id).start();
        } else {
            // Set before the request so that the notifyItemChanged at the end of the method draws
            // the row as loading while the fetch runs.
            item.Detail.isLoadInfo = true;
            Map<String, String> param = new HashMap<>();
            param.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(param, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList object) {
                    // A null result, a null list and an empty list all take this branch. It clears
                    // the flag, redraws the row and sends a removal with action "I" that has no
                    // callback.
                    if (object == null || object.getTracks() == null || object.getTracks().isEmpty()) {
                        showToastLong("声音已下架", 1);
                        item.Detail.isLoadInfo = false;
                        adapter.notifyItemChanged(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id, "I"));
                    } else {
                        fmManager.playTrack(object.getTracks().get(0));
                        VoiceDetailActivity_.intentBuilder(ArticleReplyActivity.this).ofId(item.Of_id).start();
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    item.Detail.isLoadInfo = false;
                    adapter.notifyItemChanged(position);
                    ToastMaster.makeText(ArticleReplyActivity.this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
        // Runs right after the request is queued, before any callback arrives, and also after the
        // cached branch.
        adapter.notifyItemChanged(position);
    }

    /**
     * Works like clickVoiceItem, but the tags come from the tapped view itself, playback goes
     * through validateAndPlayTrack, and no detail screen opens.
     */
    public void clickVoicePlay(View view) {
        final XYQListData item = (XYQListData) view.getTag(R.id.tag_first);
        final int position = (int) view.getTag(R.id.tag_second);
        final long radioId = item.Detail.Radio_id;
        if (tracksByRadioId.containsKey(radioId)) {
            Track track = tracksByRadioId.get(radioId);
            fmManager.validateAndPlayTrack(track);
        } else {
            item.Detail.isLoadInfo = true;
            Map<String, String> param = new HashMap<>();
            param.put("ids", String.valueOf(item.Detail.Radio_id));
            CommonRequest.getBatchTracks(param, new IDataCallBack<BatchTrackList>() {

                @Override
                public void onError(int i, String s) {
                    item.Detail.isLoadInfo = false;
                    adapter.notifyItemChanged(position);
                    ToastMaster.makeText(ArticleReplyActivity.this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }

                @Override
                public void onSuccess(BatchTrackList object) {
                    if (object == null || object.getTracks() == null || object.getTracks().isEmpty()) {
                        showToastLong("声音已下架", 1);
                        item.Detail.isLoadInfo = false;
                        adapter.notifyItemChanged(position);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(item.Of_id, "I"));
                    } else {
                        Track track = object.getTracks().get(0);
                        // Caching the track here lets the next tap on this row skip the network
                        // request.
                        tracksByRadioId.put(radioId, track);
                        fmManager.validateAndPlayTrack(track);
                        adapter.notifyItemChanged(position);
                    }
                }
            });
        }
        adapter.notifyItemChanged(position);
    }

    public void clickRose(View view) {

    }

    public void clickShareContent(View view) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_article_reply");
        XYQListData data = (XYQListData) view.getTag();
        // The type is matched by containment in "FNWA", so any of the single letters F, N, W or A
        // opens the article detail. "R" marks the item read and opens the voice list, and other
        // types do nothing.
        if ("FNWA".contains(data.Type)) {
            ArticleDetailActivity_.intentBuilder(this).withData(data).withFromArticleReply(true).start();
        } else if ("R".equals(data.Type)) {
            xyqManager.requestHasReadStatus(new XYQIDAndUserIDRequest(data.Of_id));
            VoiceListActivity_.intentBuilder(this).xyqListData(data).id(data.Detail.Radio_id).ofId(data.Of_id).start();
        }
    }

    public void shareOF(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_of_list");
        // onActivityResult later reads the of id back from shareManager.getOfId() when sharing to
        // a group.
        shareManager.showShareDialog(refreshLayout, view.getTag());
    }

    /**
     * Image views carry the row item, the tapped index and the image list in three tags. These are
     * given to the viewer builder before transferImage is invoked.
     */
    public void clickImage(View view) {
        XYQListData data = (XYQListData) view.getTag(R.id.tag_first);
        int currentIndex = (int) view.getTag(R.id.tag_second);
        List imageList = (List) view.getTag(R.id.tag_three);
        TransferImage.Builder builder = new TransferImage.Builder(this);
        builder.a(Color.WHITE);
        builder.c(imageList);
        builder.b(data.Detail.Pics);
        builder.d(currentIndex);
        builder.e(transferImage);
        transferImage.A();
    }

    @Override
    public void onBackPressed() {
        // While the image viewer is on screen, back does not reach super, so the activity stays
        // open.
        if (transferImage != null && transferImage.isShown()) {
            transferImage.o();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unless removed, the listener would keep calling into this activity's adapter after
        // destroy, since the player instance comes from getInstance.
        playerManager.removePlayerStatusListener(playerStatusListener);
        super.onDestroy();
    }

    public void deleteArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_delete_xyq_from_article_reply");
        final XYQListData data = (XYQListData) view.getTag();
        // A non-null result means a local draft exists for this article. It picks the longer
        // confirmation text and is passed on, so the draft is deleted once the server delete
        // succeeds.
        Article article = xyqManager.hasDraftThisArticle(data);
        String message = article != null ? "确定删除该长文以及该长文对应的草稿？" : "确定删除该心友圈？";
        CCXDialog dialog = new CCXDialog(this, new DeleteClickListener(this, data, article), message, false);
        dialog.show();
    }

    /**
     * A new intent to this running instance clears the current rows and reloads from the server,
     * as setUp does on a fresh start.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        adapter.clearItems();
        progressBar.show();
        xyqManager.getArticleReply(this);
    }

    /**
     * EventBus calls this for each GeneralEvent posted while the activity is registered. The type
     * of getMessage().obj depends on the event: a boxed long position, an XYQListData, an of id
     * String, a ModifyComment or an AddArticleRequest.
     */
    public void onEvent(CCXEvent.GeneralEvent e) {
        if (e == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            long position = (long) e.getMessage().obj;
            if (position == 0) {
                return;
            }
            adapter.addInnerComment(position);
        } else if (e == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            long position = (long) e.getMessage().obj;
            adapter.addComment(position);
        } else if (e == CCXEvent.GeneralEvent.EVENT_READ_ARTICLE_COMMENT) {
            long position = (long) e.getMessage().obj;
            adapter.clearUnread(position);
        } else if (e == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
            XYQListData data = (XYQListData) e.getMessage().obj;
            adapter.updateFavour(data);
        } else if (e == CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {
            String ofId = (String) e.getMessage().obj;
            adapter.incrementFavour(ofId);
        } else if (e == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS || e == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {
            ModifyComment modifyComment = (ModifyComment) e.getMessage().obj;
            String type = modifyComment.type;
            if (!TextUtils.isEmpty(type)) {
                String comment = modifyComment.Comment;
                // Types that are a substring of "NR" carry URL-encoded comments. They are decoded
                // with the platform default charset, and the raw text is kept if decoding throws.
                // The row key joins type and id, so type "N" with Comment_id 57 gives "N57".
                if ("NR".contains(type)) {
                    try {
                        comment = URLDecoder.decode(modifyComment.Comment);
                    } catch (Exception ignore) {

                    }
                }
                adapter.updateOfComment(type + modifyComment.Comment_id, comment);
            }
        } else if (e == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS) {

        } else if (e == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            // The removal is passed on to xyqManager only when the adapter held the item. This
            // branch returns before updateEmptyView.
            XYQListData deletedIdA = (XYQListData) e.getMessage().obj;
            XYQListData remove = adapter.removeArticle(deletedIdA);
            if (remove != null) {
                xyqManager.toggleRemoveItem(remove);
            }
            return;
        } else if (e == CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {
            AddArticleRequest modifiedA = (AddArticleRequest) e.getMessage().obj;
            adapter.updateArticleDetail(modifiedA.getOfId(), modifiedA.Title, modifiedA.Image, modifiedA.Background, modifiedA.Content);
        }
        updateEmptyView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 4500. Its "data" extra must hold a
        // GroupItem, which becomes the target group for sharing the of id held by shareManager.
        if (resultCode == RESULT_OK && requestCode == 4500) {
            GroupItem group = (GroupItem) data.getSerializableExtra("data");
            xyqManager.shareXyqToXxz(new IDataCallBack<Map<String, Object>>() {
                @Override
                public void onSuccess(Map<String, Object> result) {
                    showTipsToastLong("分享成功");
                }

                @Override
                public void onError(int code, String message) {
                    // Code 266 with a message shows a dialog, any other non-empty message shows a
                    // warning toast, and an empty message shows nothing.
                    if (code == 266 && !TextUtils.isEmpty(message)) {
                        new CCXDialog(ArticleReplyActivity.this, null, message, true).show();
                    } else if (!TextUtils.isEmpty(message)) {
                        showWarnToastLong(message);
                    }
                }
            }, group.getId(), shareManager.getOfId());
        }
    }
}
