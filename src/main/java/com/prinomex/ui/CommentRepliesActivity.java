/*
 * Lists replies to the user's comments, one page at a time. setupPage cancels a notification, sets
 * the title bar, builds the list with its adapter and scroll listener, requests a page with a
 * progress dialog and posts a tab-refresh event. This activity is the callback for
 * mineManager.getMyCommentReply: onSuccess appends rows and turns load-more off when a page comes
 * back empty. Later pages are requested when a downward scroll reaches the end of the list. Row
 * click handlers read a ReplyListBean from view tags and open article, voice, user-home or
 * sub-comment screens.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.ReplyList;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.CustomFunctionManager_;
import com.prinomex.manager.FMManager;
import com.prinomex.manager.MineManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.CommentRepliesAdapter;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.BatchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 评论回复
 */
@EActivity(R.layout.activity_comment_replies)
public class CommentRepliesActivity extends BaseActivity implements RecyclerViewItemClick, IDataCallBack<ReplyList> {

    /**
     * These three views are assigned once the layout is set, so they are null in the constructor
     * and usable from setupPage on.
     */
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    TextView emptyView;

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    /**
     * Manager beans, assigned before the parent's onCreate. mineManager fetches reply pages,
     * fmManager plays tracks, and xyqManager deletes an item whose sound lookup comes back empty.
     */
    @Bean
    MineManager mineManager;
    @Bean
    FMManager fmManager;
    @Bean
    XYQManager xyqManager;

    /**
     * Created in initViews21. It holds the rows and supplies the paging timestamp, and it is
     * replaced each time setupPage runs.
     */
    private CommentRepliesAdapter adapter;
    /**
     * Maps a sound id to its Track. A hit lets clickVoiceItem play without a network lookup.
     */
    private Map<Long, Track> trackCache;

    /**
     * Creating the cache in the constructor means it exists before any click reaches
     * clickVoiceItem.
     */
    public CommentRepliesActivity() {
        super();
        trackCache = new HashMap<>();
    }

    private void initViews21()
    {
        adapter = new CommentRepliesAdapter(this);
        // Right after this, change animations are turned off so an item updated in place is
        // redrawn without a cross-fade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastDy;

            // True when the visible window reaches the end of the content. With range 2000, extent
            // 800 and offset 1200, 800+1200 >= 2000 gives true; offset 1100 gives 1900 and false.
            // A null view counts as not at the bottom.
            public boolean isSlideToBottom(RecyclerView view) {
                if (view == null) return false;
                if (view.computeVerticalScrollExtent() + view.computeVerticalScrollOffset() >= view.computeVerticalScrollRange())
                    return true;
                return false;
            }

            // lastDy > 0 requires the last movement to go toward the end. A list shorter than the
            // screen is always at the bottom, but it produces no positive dy, so no load starts.
            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                // 只有向下滚动到底部时才加载更多
                if (isSlideToBottom(view) &&
                        !refreshLayout.s() && lastDy > 0
                        && refreshLayout.q()) {
                    refreshLayout.h();
                }
                // Cleared on every state change so a later change with no new scroll cannot reuse
                // an old positive delta and start a second load.
                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
            }
        });

        // Pull-to-refresh is off, so onRefresh stays empty and only onLoading fetches.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoading() {
                // Load-more pages run without the progress dialog.
                loadReplies(false);
            }

            @Override
            public void a(float v, int i) {

            }

            @Override
            public void b(float v, int i) {

            }
        });
    }

    /**
     * Requests the page after the adapter's last timestamp. When showProgress is true, the dialog
     * is dismissed in onSuccess or onError.
     */
    private void loadReplies(boolean showProgress)
    {
        if (showProgress) {
            progressBar.show();
        }
        mineManager.getMyCommentReply(this, adapter.getLastTimestamp());
    }

    /**
     * Shows the empty text only for zero rows: 0 rows gives VISIBLE, 3 rows gives GONE.
     */
    private void updateEmptyView()
    {
        int total = adapter.getItemCount();
        emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs with the registration in initViews, so onEvent calls stop once the activity is torn
     * down.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    protected void initViews()
    {
        eventBus.register(this);
    }

    /**
     * Runs after the views are bound and again from onNewIntent. Each run cancels the notification
     * with that id, builds a new adapter so earlier rows are dropped, and fetches from the new
     * adapter's timestamp.
     */
    @AfterViews
    void setupPage()
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(25);

        initCustomTitleBar("评论回复", true, R.drawable.btn_textnotice_setting, -1, -1, false);

        initViews21();
        loadReplies(true);

        CustomFunctionManager_.getInstance_(this).updateCellNoticeStatus("plhf", 0);

        // 通知首页Tab刷新提示状态
        EventBus.getDefault().post(CCXEvent.GeneralEvent.EVENT_REFRESH_TAB_HOME_STATUS);
    }

    /**
     * Returns early once the activity is destroyed, since the reply can arrive after its views are
     * gone. A null or empty Reply_list switches load-more off. The no-more toast appears only if
     * rows were already shown, so an empty first page shows just the empty view.
     */
    @Override
    public void onSuccess(ReplyList replyList) {
        if (isActivityIsDestroyed()) {
            return;
        }
        refreshLayout.m();
        progressBar.dismiss();

        // 0 here marks a first page; the same test is passed to getCommentRepliesUIData.
        int rowsBefore = adapter.getItemCount();
        if (replyList.Reply_list == null || replyList.Reply_list.isEmpty()) {
            if (rowsBefore > 0) {
                showTipsToastLong("没有更多回复提醒了");
            }
            refreshLayout.setLoadmoreEnable(false);
            updateEmptyView();
            return;
        }
        // Turned back on for each non-empty page, so load-more works again after an earlier empty
        // result.
        refreshLayout.setLoadmoreEnable(true);
        adapter.addItems(mineManager.getCommentRepliesUIData(replyList, rowsBefore > 0, false));
        if (rowsBefore > 0) {
            // Only for appended pages: after 10 ms, which lets the added rows be laid out first,
            // the list scrolls down by the refresh layout's loading height.
            recyclerView.postDelayed(new Runnable() {

                @Override
                public void run()
                {
                    recyclerView.smoothScrollBy(0, refreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                }

            }, 10);
        }
        updateEmptyView();
    }

    /**
     * A reused instance rebuilds the page through setupPage instead of keeping old rows.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        setupPage();
    }

    /**
     * Same destroyed-activity guard as onSuccess. Both progress indicators are closed, a toast
     * appears only for a non-empty message, and the empty view reflects the rows already present.
     */
    @Override
    public void onError(int errCode, String errMessage)
    {
        if (isActivityIsDestroyed()) {
            return;
        }
        progressBar.dismiss();
        refreshLayout.m();
        if (!TextUtils.isEmpty(errMessage)) {
            showToastLong(errMessage, 1);
        }
        updateEmptyView();
    }

    /**
     * Only EVENT_ARTICLE_DELETED is handled; other events pass through the switch with no effect.
     */
    public void onEvent(CCXEvent.GeneralEvent event)
    {
        switch (event) {
            case EVENT_ARTICLE_DELETED: {
                // Clears rows first so getLastTimestamp resets and the reload fetches from the start.
                adapter.getItems().clear();
                // notifyDataSetChanged is needed because the item list was changed directly rather
                // than through the adapter.
                adapter.notifyDataSetChanged();
                loadReplies(false);
                break;
            }
        }
    }

    @Override
    public void clickRight(View sender)
    {
        AppNoticeSettingActivity_.intentBuilder(this).start();
    }

    /**
     * A null tag does nothing. A Type that is a substring of "FNWA", such as "N", opens the
     * article detail, and "R" opens the voice list for Object_id. Any other type does nothing.
     */
    public void clickShareContent(View sender) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_comment_reply");
        final ReplyList.ReplyListBean data = (ReplyList.ReplyListBean) sender.getTag();
        if (data == null) {
            return;
        }
        if ("FNWA".contains(data.Type)) {
            ArticleDetailActivity_.intentBuilder(this).withData(data.convert()).start();
        } else if ("R".equals(data.Type)) {
            // 收听语音列表
            VoiceListActivity_.intentBuilder(this).ofId(data.Object_id).start();
        }
    }

    public void clickArticle(View sender) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_article_from_comment_reply");
        final ReplyList.ReplyListBean data = (ReplyList.ReplyListBean) sender.getTag();
        ArticleDetailActivity_.intentBuilder(this).withData(data.convert()).start();
    }

    /**
     * No home page opens for the current user's own id or for ids 303 through 399. Others open
     * only if UserUtil.canComeInHome allows; otherwise the fill-info dialog is shown.
     */
    public void clickUserInfo(View sender)
    {
        final ReplyList.ReplyListBean data = (ReplyList.ReplyListBean) sender.getTag();
        if (data == null) {
            return;
        }
        long userId = data.ID;
        if (userId == UserUtil.getCurrentUserID()) {
            return;
        }
        if (userId > 302L && userId < 400L) {
            // 该ID区间内的用户不打开主页
            return;
        }
        if (UserUtil.canComeInHome(userId)) {
            // With CLEAR_TOP, if a home screen is already in the task, the activities above it are
            // finished instead of stacking another copy.
            XYQHomeActivity_.intent(this).userId(userId).userName(data.Name)
                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void clickComment(View sender) {
        MobclickAgent.onEvent(this, "event_target_click_comment_from_comment_reply");

        final ReplyList.ReplyListBean data = (ReplyList.ReplyListBean) sender.getTag();
        XYQSubCommentsActivity_.intent(this).replyListBean(data).start();
    }

    public void clickImage(View sender) {

    }

    /**
     * The bean comes from the play button inside the clicked row, under tag_first, not from the
     * row's own tag. A cached track plays at once; otherwise it is fetched by id. Either way,
     * playback starts before the voice detail opens.
     */
    public void clickVoiceItem(View sender) {
        final ReplyList.ReplyListBean replyBean = (ReplyList.ReplyListBean) sender.findViewById(R.id.play).getTag(R.id.tag_first);
        long soundId = replyBean.Sound_id;
        if (trackCache.containsKey(soundId)) {
            fmManager.playTrack(trackCache.get(soundId));
            VoiceDetailActivity_.intentBuilder(this).ofId(replyBean.Object_id).start();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("ids", String.valueOf(soundId));
            CommonRequest.getBatchTracks(params, new IDataCallBack<BatchTrackList>() {
                @Override
                public void onSuccess(BatchTrackList tracks) {
                    // An absent or empty track list counts as a removed sound: after the toast,
                    // the item for this Object_id is deleted through xyqManager and nothing plays.
                    if (tracks == null || tracks.getTracks() == null || tracks.getTracks().isEmpty()) {
                        // 声音已下架
                        showToastLong("声音已下架", 1);
                        xyqManager.deleteXYQItem(null, new XYQRemoveActionRequest(replyBean.Object_id, "I"));
                        return;
                    }
                    // Only one id was requested, so only the first returned track is played.
                    fmManager.playTrack(tracks.getTracks().get(0));
                    VoiceDetailActivity_.intentBuilder(CommentRepliesActivity.this).ofId(replyBean.Object_id).start();
                }

                @Override
                public void onError(int i, String err) {
                    // A failed lookup shows the fetch-failure toast and opens nothing.
                    ToastMaster.makeText(CommentRepliesActivity.this, R.string.fm_xmly_get_radio_fail_tips, Toast.LENGTH_LONG, 1);
                }
            });
        }
    }

    @Override
    public void onItemClick(View sender)
    {
    }

}
