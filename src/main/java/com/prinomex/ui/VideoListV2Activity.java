/*
 * Shows a scrolling list of video articles for one fixed group id, with pull-to-refresh, load-more
 * at the bottom, and a hint that points the user at the refresh button. afterViews sets up the
 * list and refresh callbacks, runs the hint logic, then loads the first page. refreshData replaces
 * the adapter's items and carries the group header fields over from the previous result, while
 * loadMore appends the page after the adapter's last article id. Both loads release videos first
 * and end in stopRefreshing. Events registered in initViews, and unregistered in onPreDestroy,
 * patch single items in the adapter in place.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLDecoder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 视频列表
 */
@EActivity(R.layout.activity_xxz_of_list)
public class VideoListV2Activity extends XYQBaseListActivity implements RecyclerViewItemClick, RecyclerViewScrollState {
    @Bean
    ShareManager shareManager;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    ImageView refreshBtn;
    @ViewById
    ImageView tipsRefresh;
    @ViewById
    View emptyView;
    @ViewById
    TextView emptyText;
    @ViewById
    View bottomBtn;
    @ViewById
    View refreshLayoutView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    @Bean
    XXZManager xxzManager;
    private ArticleHomeAdapter articleAdapter;
    /**
     * Group whose videos are requested; passed to both page loads, to data.init and to
     * addGroupIds.
     */
    long groupId = 168L;
    /**
     * True while the 5-second hint from showRefreshTips is scheduled, so onResume does not
     * schedule its own 1.5-second hint as well; cleared when that runnable runs or in onPause.
     */
    private boolean refreshPending = false;
    /**
     * Last first-page result. Its header fields are copied into the next refresh, and whether its
     * list is non-empty is passed as a flag to loadFirstPageData.
     */
    private GroupOfList groupData;

    /**
     * Called at the start of every success and error callback of both loads, so it ends the
     * indicators of either path: the progress dialog shown in afterViews and the spinning button
     * started by refreshXXZ.
     */
    private void stopRefreshing() {
        refreshLayout.n();
        refreshLayout.m();
        progressBar.dismiss();
        stopRoundLoading(refreshBtn);
    }

    /**
     * Slides 50 pixels left and back, 500 ms each way with overshoot, reversing on each of 5000
     * repeats, so in practice it runs until cancelled in onPause or cleared in refreshXXZ.
     */
    private TranslateAnimation createShakeAnimation() {
        TranslateAnimation left = new TranslateAnimation(
                0, -50, 0, 0);//往左边
        left.setInterpolator(new OvershootInterpolator());
        left.setDuration(500);//时间
        left.setRepeatCount(5000);       //设置重复
        left.setRepeatMode(Animation.REVERSE);
        return left;
    }

    /**
     * Must run before refreshData, because the load callbacks and the scroll listener use
     * articleAdapter and the layout manager set here.
     */
    private void initList() {
        articleAdapter = new ArticleHomeAdapter(this, 4);

        recyclerView.setAdapter(articleAdapter);
        disableItemAnimations(recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * 记录最近一次滚动的纵向偏移量
             */
            private int lastDy;

            //判断是否滑动到了最底部
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                //可见高度加上滚动偏移不小于内容总高度，即已到底部
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            // When scrolling settles, only the visible rows are rebound, first to last inclusive:
            // first 3 and last 6 give a count of 4. The rebind is skipped when the last visible
            // row is item 0.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last != 0) {
                    articleAdapter.notifyRangeChanged(first, last - first + 1);
                }
                //只有向下滑动到底部时才触发加载更多
                if (isSlideToBottom(recyclerView) && !refreshLayout.s() && lastDy > 0) {
                    refreshLayout.h();
                }
                // Resetting lastDy means a later state change with no scroll in between cannot
                // trigger load-more from a stale downward offset.
                lastDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step lets the helper release players that left the screen. The
                // step's dy is kept so onScrollStateChanged knows whether the last movement was
                // downward (positive).
                VideoPlayerHelper.releaseOffscreen(recyclerView, VideoListV2Activity.this.articleAdapter, VideoListV2Activity.this);
                lastDy = dy;
            }
        });
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float percent, int refreshHeight) {
            }

            // A bottom pull loads the next page; a top pull, in onRefresh, reloads from the first
            // page.
            @Override
            public void onLoading() {
                refreshLayout.n();
                loadMore();
            }

            @Override
            public void onRefresh() {
                refreshLayout.m();
                refreshData();
            }

            @Override
            public void b(float percent, int refreshHeight) {
            }
        });
    }

    /**
     * Requests the page after the adapter's last article id, so it relies on the adapter already
     * holding earlier pages.
     */
    private void loadMore() {
        GSYVideoManager.releaseAllVideos();
        MobclickAgent.onEvent(this, "event_target_total_load_more_from_xxz_list");
        xxzManager.getXXZHistoryOfListData(new IDataCallBack<GroupOfList>() {
            @Override
            public void onSuccess(GroupOfList data) {
                stopRefreshing();

                // A null data is treated the same as an empty page.
                if (data == null || data.Of_list == null || data.Of_list.isEmpty()) {
                    showTipsToastLong("没有更多数据了");
                    return;
                }
                data.needShowTop = false;
                articleAdapter.appendItems(xxzManager.getUIVideoData(data, true, getListAdManager().hasConfigAd()));

                // After 10 ms, scrolls by the loading footer's height so the newly appended rows
                // move into the space the footer took.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, refreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                    }
                }, 10);
            }

            // An error with an empty message ends loading without a toast. Unlike refreshData, the
            // toast is shown even while the activity is paused.
            @Override
            public void onError(int code, String message) {
                stopRefreshing();
                if (!TextUtils.isEmpty(message)) {
                    showTipsToastLong(message);
                }
            }
        }, groupId, articleAdapter.getLastArticleId(), 0);
    }

    /**
     * The boolean argument tells loadFirstPageData whether a non-empty list is already held. It is
     * false on the first call, because groupData is still null.
     */
    private void refreshData() {
        GSYVideoManager.releaseAllVideos();
        MobclickAgent.onEvent(this, "event_target_total_refresh_count_from_video_list");
        xxzManager.loadFirstPageData(new IDataCallBack<GroupOfList>() {
            @Override
            public void onSuccess(GroupOfList data) {
                stopRefreshing();
                GroupOfList newData = data.init(groupId);
                // On later refreshes the header fields from the previous result (name, icon, role,
                // share link and others) overwrite the new ones, and the top header is turned off.
                // Only the first result registers its admin ids with XXZManager.
                if (groupData != null) {
                    newData.Join = groupData.Join;
                    newData.Name = groupData.Name;
                    newData.Follow = groupData.Follow;
                    newData.Group_id = groupData.Group_id;
                    newData.Icon = groupData.Icon;
                    newData.Link_share = groupData.Link_share;
                    newData.Charm = groupData.Charm;
                    newData.Role = groupData.Role;
                    newData.Owner_exp = groupData.Owner_exp;
                    newData.Owner_name = groupData.Owner_name;
                    newData.needShowTop = false;
                } else {
                    if (newData != null) {
                        XXZManager.addGroupIds(groupId, newData.Admins);
                    }
                }
                // Kept so the next refresh can copy its header fields and report a non-empty list.
                groupData = newData;

                // The list is replaced, not merged, and jumps back to the top before the
                // empty-text state is updated.
                articleAdapter.clearItems();
                articleAdapter.appendItems(xxzManager.getUIVideoData(newData, false, getListAdManager().hasConfigAd()));
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
                updateEmptyView(newData);
            }

            // Unlike loadMore, error toasts are suppressed while the activity is paused.
            @Override
            public void onError(int code, String message) {
                stopRefreshing();
                if (!TextUtils.isEmpty(message) && !isActivityIsPause()) {
                    showTipsToastLong(message);
                }
            }
        }, groupId, groupData != null && groupData.Of_list != null && !groupData.Of_list.isEmpty(), 0);
    }

    /**
     * Shows the bottom refresh controls and decides on the hint from two stored values:
     * NEWS_HAS_USE_REFRESH, which refreshXXZ sets once the hint is dismissed, and
     * XXZ_HAS_COME_IN_NUM, a visit counter capped at 2.
     */
    private void showRefreshTips() {
        bottomBtn.setVisibility(View.VISIBLE);
        refreshLayoutView.setVisibility(View.VISIBLE);
        tipsRefresh.setVisibility(View.GONE);
        String has_use_refresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);

        String time = CCXUtil.getPara("XXZ_HAS_COME_IN_NUM", this);
        // Counter trace: on the first visit it reads empty, so timeInt is 0, no dialog appears and
        // 1 is saved. The second visit reads 1, shows the dialog and saves 2. After that it stays
        // at 2, and the dialog keeps appearing while the hint has not been dismissed.
        int timeInt = 0;
        if (!TextUtils.isEmpty(time)) {
            timeInt = Integer.valueOf(time);
        }

        if (TextUtils.isEmpty(has_use_refresh)) {
            // Marks the 5-second hint as pending, so the onResume that follows this first start
            // does not schedule a second one.
            refreshPending = true;
            tipsRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read again because the user may have dismissed the hint during
                    // the delay.
                    String has_use_refresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", VideoListV2Activity.this);
                    if (!isActivityIsDestroyed() && TextUtils.isEmpty(has_use_refresh)) {
                        tipsRefresh.setVisibility(View.VISIBLE);
                        tipsRefresh.setAnimation(createShakeAnimation());
                        tipsRefresh.getAnimation().startNow();
                    }
                    refreshPending = false;
                }
            }, 5000);

            if (timeInt >= 1) {
                CCXDialog dialog = new CCXDialog(this, null, R.drawable.icon_text_known_, getString(R.string.tips_refresh_xyq), true);
                dialog.show();
            }
        }

        if (timeInt < 2) {
            CCXUtil.savePara(this, "XXZ_HAS_COME_IN_NUM", String.valueOf(timeInt + 1));
        }
    }

    /**
     * Pairs with the registration in initViews, so events stop reaching onEvent.
     */
    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return articleAdapter;
    }

    /**
     * Runs once the views are bound. super.afterViews comes before the list setup, initList must
     * precede refreshData, and the progress dialog shown at the end is dismissed by stopRefreshing
     * when the first page returns or fails.
     */
    @Override
    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_come_in_video_list_count");
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(29);

        super.afterViews();
        View parent = (View) refreshLayout.getParent();
        parent.setBackgroundColor(Color.WHITE);
        parent.setPadding(0, 0, 0, 0);

        initList();
        initCustomTitleBar("视频", true, -1, -1, -1, false);

        showRefreshTips();

        progressBar.show();
        refreshData();
    }

    @Override
    public void clickRight(View v) {
        super.clickRight(v);
    }

    /**
     * Jumps to the top without animation, then posts the refresh-layout call 50 ms later, after
     * the jump.
     */
    @UiThread
    void refreshFromTop() {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        linearLayoutManager.scrollToPositionWithOffset(0, 0);
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.i();
            }
        }, 50);
    }

    @Override
    public void onItemClick(View view) {
    }

    /**
     * Any non-idle state, dragging or settling, counts as scrolling.
     */
    @Override
    public boolean isScrolling() {
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    @Override
    public void onBackPressed() {
        // When a video is in full-screen, back only leaves full-screen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    /**
     * Each branch casts message.obj to the type its event carries (long, XYQListData, String or
     * ModifyComment), so a sender must put exactly that type there.
     */
    public void onEvent(CCXEvent.GeneralEvent event) {
        if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            long articleId = (long) event.getMessage().obj;
            // An inner-comment change with id 0 is ignored; the outer-comment branch has no such
            // check.
            if (articleId == 0) return;
            articleAdapter.addInnerComment(articleId);
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            long articleId = (long) event.getMessage().obj;
            articleAdapter.addComment(articleId);
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
            XYQListData data = (XYQListData) event.getMessage().obj;
            articleAdapter.updateFavour(data);
        } else if (event == CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {
            String articleId = (String) event.getMessage().obj;
            articleAdapter.incrementFavour(articleId);
        } else if (event == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS
                || event == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS
        ) {
            // Types contained in the string NR (N, R or NR, since empty types are skipped) are
            // URL-decoded, keeping the raw text if decoding throws. The adapter finds the item by
            // type followed by comment id: type R with id 42 gives R42.
            ModifyComment data = (ModifyComment) event.getMessage().obj;
            String type = data.type;
            if (!TextUtils.isEmpty(type)) {
                String comment = data.Comment;
                if ("NR".contains(type)) {
                    try {
                        comment = URLDecoder.decode(data.Comment);
                    } catch (Exception e) {
                    }
                }
                articleAdapter.updateOfComment(type + data.Comment_id, comment);
            }
        } else if (event == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM) {
            int position = event.getMessage().arg1;
            // Positions at or past the item count are skipped.
            if (position < articleAdapter.getItemCount()) {
                articleAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    protected void onPause() {
        // A running hint is cancelled and hidden. Clearing refreshPending lets the next onResume
        // schedule its own hint.
        super.onPause();
        refreshPending = false;
        Animation animation = tipsRefresh.getAnimation();
        if (animation != null) {
            animation.cancel();
            tipsRefresh.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String has_use_refresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);
        // While the hint has not been dismissed, schedules it again after 1.5 s unless the
        // 5-second one is still pending. The runnable checks the paused state, so no hint starts
        // after the user has left again.
        if (TextUtils.isEmpty(has_use_refresh) && !refreshPending) {
            tipsRefresh.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String has_use_refresh = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", VideoListV2Activity.this);
                    if (!isActivityIsPause() && TextUtils.isEmpty(has_use_refresh)) {
                        tipsRefresh.setVisibility(View.VISIBLE);
                        tipsRefresh.setAnimation(createShakeAnimation());
                        tipsRefresh.getAnimation().startNow();
                    }
                }
            }, 1500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VideoPlayerHelper.releaseIfNotInVideoActivity();
    }

    /**
     * Refreshes from the top like refreshXXZ, but without the spinner or hint handling.
     */
    public void refreshByLastPosition(View view) {
        MobclickAgent.onEvent(this, "event_target_refresh_xxz_by_last_postion");
        refreshFromTop();
    }

    /**
     * A tap while the hint is visible dismisses it for good by storing NEWS_HAS_USE_REFRESH. Taps
     * while the button still spins are ignored, so this button starts one refresh at a time until
     * stopRefreshing stops the spin.
     */
    public void refreshXXZ(View view) {
        if (tipsRefresh.getVisibility() == View.VISIBLE) {
            tipsRefresh.clearAnimation();
            tipsRefresh.setVisibility(View.GONE);
            CCXUtil.savePara(this, "NEWS_HAS_USE_REFRESH", "1");
        }
        if (isRoundLoading(refreshBtn)) {
            return;
        }
        startRoundLoading(refreshBtn);
        refreshFromTop();
    }

    /**
     * A null result, a null list and an empty list all show the same message.
     */
    private void updateEmptyView(GroupOfList newData) {
        if (newData == null || newData.Of_list == null || newData.Of_list.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("当前还没有视频，请稍后再试");
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * The tapped view's tag is passed to the share dialog, so the view that triggers this must
     * carry the item to share as its tag.
     */
    @Override
    public void shareOF(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_video_list");
        shareManager.showShareDialog(refreshLayout, view.getTag());
    }

    /**
     * Registers for the events handled in onEvent.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }
}
