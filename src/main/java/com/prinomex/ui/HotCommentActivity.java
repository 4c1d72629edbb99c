/*
 * Shows a list of hot comments in a RecyclerView, in one of two modes chosen by the
 * fromUserAchievement extra. In the default mode afterViews sets the title, builds the list and
 * calls loadHotComments, which fetches one batch for targetId with pull-to-refresh and load-more
 * switched off. In achievement mode a fixed notice row is added first, and loadTargetUserComments
 * pages through the target user's comments, using the adapter's last hot comment id as the cursor.
 * Both paths turn server lists into adapter rows through buildItems, and the click callbacks read
 * row data back from each view's tag to open article or comment screens.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.DividerAttr;
import com.prinomex.bean.EmptyBean;
import com.prinomex.bean.HotComment;
import com.prinomex.bean.HotComments;
import com.prinomex.bean.RecyclerViewType;
import com.prinomex.bean.XYQListData;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Bound to activity_hot_comments; the view and extra fields below are filled in by
 * HotCommentActivity_ before afterViews runs.
 */
@EActivity(R.layout.activity_hot_comments)
public class HotCommentActivity extends XYQBaseListActivity implements RecyclerViewItemClick, RecyclerViewScrollState {
    @ViewById
    RecyclerView recyclerView;

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    /**
     * Whose comments to show; 0 or below selects the general hot list, which changes the title,
     * the empty-state text and the right menu icon.
     */
    @Extra
    public long targetId;

    /**
     * Read from the intent key isFromUserAchievement; when true the screen pages through one
     * user's comments instead of loading a single batch.
     */
    @Extra
    public  boolean fromUserAchievement;

    /**
     * Created in setupList, so every load method must run after it.
     */
    private ArticleHomeAdapter adapter;


    //加载TA的热门评论
    private void loadTargetUserComments(final boolean refresh) {

        // Requests one page of the target user's comments: refresh passes 0 as the cursor for the
        // first page, otherwise the adapter's last hot comment id continues after what is already
        // shown. Results are always appended to the adapter.
        xyqManager.getTargetUserHotComments(new IDataCallBack<HotComments>() {
            @Override
            public void onSuccess(@Nullable HotComments hotComments) {

                // The callback can arrive after the screen is gone; touching its views then would
                // act on a destroyed activity, so it returns early.
                if (isActivityIsDestroyed()) {
                    return;
                }
                // Refresh state and the progress dialog are cleared on success and on error alike,
                // so the loading indicator never stays on after a response.
                refreshLayout.setRealRefreshing(false);
                refreshLayout.n();
                refreshLayout.m();
                dismissProgressDialog();

                // A null response leaves the list unchanged and load-more still enabled.
                if (hotComments != null) {
                    //假如数量过少，取消加载更多的功能
                    if (hotComments.Comment_list == null || hotComments.Comment_list.size() < 20) {
                        refreshLayout.setLoadmoreEnable(false);
                    }

                    List<HotComment> comments = hotComments.Comment_list;
                    // An empty page adds nothing, so in this mode no empty-state row appears
                    // beyond the notice added in loadHotComments.
                    if (comments != null && !comments.isEmpty()) {
                        adapter.appendItems(buildItems(hotComments.Comment_list));
                    }
                }
            }

            @Override
            public void onError(int i, String error) {
                if (isActivityIsDestroyed()) return;
                refreshLayout.setRealRefreshing(false);
                refreshLayout.n();
                refreshLayout.m();
                dismissProgressDialog();
            }
        }, targetId, (refresh ? 0 : adapter.getLastHotCommentId()));
    }

    /**
     * Chooses the loading mode; the progress shown in afterViews is dismissed in each callback.
     */
    private void loadHotComments() {
        if (! fromUserAchievement) {
            // The general list is a single unpaged batch, so both gestures are switched off.
            refreshLayout.setRefreshEnable(false);
            refreshLayout.setLoadmoreEnable(false);

            xyqManager.getHotComments(new IDataCallBack<HotComments>() {
                @Override
                public void onSuccess(@Nullable HotComments hotComments) {

                    if (isActivityIsDestroyed()) {
                        return;
                    }
                    dismissProgressDialog();

                    if (hotComments == null) {
                        // A null response hands null to the adapter instead of going through
                        // buildItems, so the empty-state text from buildItems is not added.
                        adapter.appendItems(null);
                    } else {
                        adapter.appendItems(buildItems(hotComments.Comment_list));
                    }
                }

                @Override
                public void onError(int i, String error) {
                    dismissProgressDialog();
                    adapter.appendItems(null);
                }
            }, targetId);
        } else {
            // The notice row is added before the first page so it stays at the top of the list.
            adapter.addItem(new EmptyBean("原文作者删除了文章后，您的热评将不会再展示和计算数量"));
            loadTargetUserComments(true);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupList() {
        adapter = new ArticleHomeAdapter(this, 0);
        recyclerView.setAdapter(adapter);
        disableItemAnimations(recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The RecyclerView's own size does not depend on its adapter contents.
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrolledDistance = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = manager.findFirstVisibleItemPosition();
                int lastItemPosition = manager.findLastVisibleItemPosition();
                // When scrolling stops, the visible rows are rebound; for example first 3 and last
                // 7 gives a count of 5, rows 3 through 7. This step is skipped while the last
                // visible position is 0.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastItemPosition != 0) {
                        adapter.notifyItemRangeChanged(firstItemPosition, lastItemPosition - firstItemPosition + 1);
                    }
                    if (isSlideToBottom(recyclerView) && ! refreshLayout.s()) {
                        if (scrolledDistance > 0) {
                            refreshLayout.h();
                        }
                    }
                    scrolledDistance = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            // True when the visible extent plus the scroll offset reaches the full content range,
            // meaning the list is at its end; extent 800 plus offset 1200 against range 2000
            // returns true.
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void a(float v, int i) {

            }

            @Override
            public void b(float v, int i) {

            }

            @Override
            public void onRefresh() {
                // Only marks the layout as refreshing; no request is sent from here.
                refreshLayout.m();
                refreshLayout.setRealRefreshing(true);
            }

            @Override
            public void onLoading() {
                // Load-more fetches the next page after the last comment id already shown.
                refreshLayout.n();
                refreshLayout.setRealRefreshing(true);
                loadTargetUserComments(false);
            }
        });
        // Pull-to-refresh stays off in both modes; load-more is on only in achievement mode.
        refreshLayout.setRefreshEnable(false);
        if (! fromUserAchievement) {
            refreshLayout.setLoadmoreEnable(false);
        } else {
            refreshLayout.setLoadmoreEnable(true);
        }
    }

    @Override
    public ArticleHomeAdapter getAdapter() {
        return adapter;
    }

    @Override
    @AfterViews
    void afterViews() {
        super.afterViews();

        // The default title depends on whether targetId is the signed-in user; a positive targetId
        // outside achievement mode overrides it, and targetId 0 or below always gives the general
        // title.
        String title = targetId == UserUtil.getCurrentUserID() ? "我的热门评论" : "他的热门评论";
        if (targetId > 0) {
            if (! fromUserAchievement) {
                title = "心友近期评论列表";
            }
        } else {
            title = "热门评论";
        }
        // The right menu icon is passed only for the general list (targetId 0 or below); otherwise
        // -1 is passed.
        initCustomTitleBar(title, true,
                targetId > 0 ? -1: R.drawable.menu_rule,
                -1, -1, false
        );

        // The adapter must exist before loading starts, since every load callback appends to it.
        setupList();

        progressBar.show();
        loadHotComments();
    }

    @Override
    public void onItemClick(View v) {

    }

    /**
     * Height scales 10 by screen density, so density 2.0 gives 20 pixels; a new divider object is
     * made for every row.
     */
    protected RecyclerViewType createDividerType() {
        DividerAttr dividerAttr = new DividerAttr();
        dividerAttr.customImageResId = R.drawable.v2_news_split_line;
        dividerAttr.height = (int) (10 * CCXUtil.getDensity(this));
        return new RecyclerViewType(2).setDividerAttr(dividerAttr);
    }

    /**
     * Each comment is followed by its own divider, so 3 comments give 6 items ending in a divider;
     * a null or empty list gives one empty-state row whose text depends on whether targetId is
     * positive.
     */
    public List<Object> buildItems(List<HotComment> hotComments) {
        List<Object> items = new ArrayList<>();
        if (hotComments == null || hotComments.isEmpty()) {
            items.add(new EmptyBean(targetId > 0 ?"近一个月内该心友没有在别人的文章下发表过评论哦" : "当前还没有热门评论哦"));
        } else {
            int size = hotComments.size();
            for (int i = 0; i < size; i++) {
                items.add(hotComments.get(i));
                items.add(createDividerType());
            }
        }
        return items;
    }

    @Override
    public void clickArticle(View v) {
        MobclickAgent.onEvent(this, "event_target_click_xyq_item_from_hot_comment");
        // The article row's view carries its HotComment as the tag, which is converted to list
        // data for the detail screen.
        HotComment comment = (HotComment) v.getTag();
        ArticleDetailActivity_.intentBuilder(this)
                .withData(comment.toXYQListData())
                .start();
    }

    @Override
    public void clickComment(View v) {
        MobclickAgent.onEvent(this, "event_target_click_comment_from_hot_comment");
        // Here the tag must be XYQListData, and its Detail.Comment_id marks which comment the
        // comments screen opens first.
        XYQListData origin = (XYQListData) v.getTag();
        NewsCommentsActivity_.intentBuilderFor(this)
                .withPosition("O")
                .withXyqListData(origin)
                .withFirstCommentId(origin.Detail.Comment_id)
                .start();
    }

    @Override
    public void clickRose(View v) {
    }

    @Override
    public void clickRight(View v) {
        // Shows a dialog explaining that comments are ranked by likes, reply count and the number
        // of people replying.
        new CCXDialog(this, null, R.drawable.icon_text_known,
                "系统会每日根据心友评论的点赞数、子评论回复数量以及子评论回复的人数，来进行统计并展示出最热门(点赞最多、回复人数最多)的评论。\n\n" +
                        "赶快用你诙谐幽默的评论，来为心友的文章画龙点睛吧！",
                true).show();
    }

    @Override
    public boolean isScrolling() {
        // Any non-idle state, dragging or settling, counts as scrolling.
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }
}
