/*
 * Shows one group's article feed in one of four modes picked by listType (normal feed, top-post
 * management, deleted articles, highlighted articles) and keeps it in step with the rest of the
 * app. afterViews builds the adapter and loads the first page through refreshList. A pull-down or
 * the refresh button comes back through scrollToTopAndRefresh, and scrolling down at the bottom
 * appends pages through loadMoreData, keyed on the last article held. The fields groupInfo and
 * isJoined carry the group header and membership across refreshes, joining and publishing.
 * Event-bus callbacks in onEvent patch single adapter rows instead of reloading.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prinomex.R;
import com.prinomex.bean.AddArticleRequest;
import com.prinomex.bean.GroupDetail;
import com.prinomex.bean.GroupHighlight;
import com.prinomex.bean.GroupItem;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.ModifyComment;
import com.prinomex.bean.NewsComments;
import com.prinomex.bean.PostRewardResult;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.dao.Article;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.ShareManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.adapter.GroupAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.ui.custom.DeleteXYQConfirmDialog;
import com.prinomex.ui.custom.SelectArticleTypeWindow;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.widget.video.VideoPlayerHelper;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.net.URLDecoder;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_xxz_of_list)
public class XXZListActivity extends XYQBaseListActivity implements RecyclerViewItemClick, RecyclerViewScrollState {

    @Bean
    ShareManager shareManager;
    @Bean
    XXZManager xxzManager;
    /**
     * Id of the group being listed; it is sent with every request and compared with incoming
     * events so updates for other groups are ignored.
     */
    @Extra
    long groupId;

    @Extra
    String titleText;

    /**
     * 0、正常 1、置顶管理 2、已删除文章 3、精品文章
     */
    @Extra
    int listType;

    /**
     * 11、树洞综合小组
     */
    @Extra
    int groupType;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    ImageView refreshHintView;

    @ViewById
    ImageView refreshIcon;

    @ViewById
    View emptyView;

    @ViewById
    TextView emptyText;

    @ViewById
    View bottomLeftBar;

    @ViewById
    View bottomRightBar;

    @ViewById
    SHSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initListViews and null before it runs; getAdapter, the event handlers and both
     * loaders all assume it already exists.
     */
    GroupAdapter groupAdapter;
    /**
     * True while the first-run hint from initHintViews is waiting on its 5-second delay, so
     * onResume does not schedule a second copy of it.
     */
    private boolean isRefreshHintShowing = false;
    private SelectArticleTypeWindow articleTypeWindow;
    /**
     * Package-visible because DeleteClickListener reads it from the activity when its button is
     * clicked, so it must still hold the dialog that is on screen.
     */
    DeleteXYQConfirmDialog deleteConfirmDialog;
    /**
     * Header and article page from the last successful first-page load; null means the next
     * refreshList takes the header (name, join state, admins) fresh from the server instead of
     * carrying the old one over.
     */
    private GroupOfList groupInfo;

    /**
     * 是否已加入当前的小组
     */
    private boolean isJoined;

    /**
     * Registers for the bus so onEvent gets CCXEvent.GeneralEvent posts; onPreDestroy undoes it,
     * and the two must stay paired or the bus keeps a destroyed activity.
     */
    @Override
    protected void initViews() {
        eventBus.register(this);
    }

    @Override
    protected void onPreDestroy() {
        eventBus.unregister(this);
    }

    /**
     * Hands the base class this screen's adapter; it returns null if asked before initListViews
     * has run.
     */
    @Override
    public ArticleHomeAdapter getAdapter() {
        return groupAdapter;
    }

    /**
     * The event message carries the article id boxed as a Long; the adapter is called with false
     * here, unlike the reward-users event, which passes true.
     */
    private void showArticleFlower(CCXEvent ccxEvent) {
        long of_id = (Long) ccxEvent.getMessage().obj;
        groupAdapter.addFlowerFavicon(of_id, false);
    }

    /**
     * Both loaders call this on success and on error, so every loading indicator, including the
     * spinning refresh icon, is stopped whichever way a request ends.
     */
    private void stopLoading() {
        swipeRefreshLayout.n();
        swipeRefreshLayout.m();
        progressBar.dismiss();
        stopRoundLoading(refreshIcon);
    }

    @Override
    @AfterViews
    void afterViews() {
        MobclickAgent.onEvent(this, "event_come_in_xxz_list_count");
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the notification posted under id 29 once the list is opened.
        nm.cancel(29);
        super.afterViews();
        articleTypeWindow = new SelectArticleTypeWindow(this);
        articleTypeWindow.init();
        // The adapter and scroll listeners must exist before refreshList below, whose callback
        // writes into groupAdapter.
        initListViews();
        // Any non-zero listType is a management or filtered list: no bottom-left bar, no
        // pull-to-refresh, and a single title icon, which is only set for the deleted list (type
        // 2).
        if (listType > 0) {
            initCustomTitleBar(titleText, true, isDeletedArticleList() ? R.drawable.action_g_deleted : -1, -1, -1, false);
            bottomLeftBar.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshEnable(false);
        } else {
            // The normal feed gets three title-bar icons, with the contribution icon left out (-1)
            // when groupType is 2; the first-run refresh hints are set up only on this path.
            initCustomTitleBar(titleText, true, groupType != 2 ? R.drawable.icon_contribution : -1, R.drawable.action_text_extract, R.drawable.icon_action_publish, false);
            adjustTitleBarImagePadding(R.id.btn2);
            initHintViews();
        }

        // Tree-hole groups (groupType 11 or an id that XYQListData marks as one) limit the type
        // picker to two entries.
        if (groupType == 11 || XYQListData.isTreeHoleGroup(groupId)) {
            articleTypeWindow.onlySayAndArticle();
        }
        progressBar.show();
        refreshList();
    }

    /**
     * Asks the server for publish permission before opening the editor; on error the server's
     * message, if any, is shown in a dialog and the picker is closed without starting anything.
     */
    public void addAArticle(View view) {
        progressBar.show();
        xyqManager.requestPermission(new IDataCallBack<Object>() {
            @Override
            public void onError(int i, String s) {
                progressBar.dismiss();
                articleTypeWindow.dismiss();
                if (!TextUtils.isEmpty(s)) {
                    (new CCXDialog(XXZListActivity.this, null, null, R.drawable.icon_text_known_, s, true)).show();
                }
            }

            @Override
            public void onSuccess(Object o) {
                progressBar.dismiss();
                MobclickAgent.onEvent(XXZListActivity.this, "event_target_click_publish_a_article_from_xxz_list");
                AddArticleActivity_.intentFromContext(XXZListActivity.this).groupId(groupId).start();
                articleTypeWindow.dismiss();
            }
        });

    }

    /**
     * The view argument is unused; it opens the editor for this group and closes the type picker,
     * with no permission request, unlike addAArticle.
     */
    public void addArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_article_from_xxz_list");
        AddArticleActivity_.intentFromContext(this).groupId(groupId).start();
        articleTypeWindow.dismiss();
    }

    public void addThirdArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_publish_third_article_from_xxz_list");
        PublishThirdArticleActivity_.builderForContext(this).withGroupId(groupId).start();
        articleTypeWindow.dismiss();
    }

    @Override
    public void clickComment(View view) {
        // In the top-management list (listType 1) the comment button toggles pinning; everywhere
        // else it keeps the base-class behaviour.
        if (isTopManageList()) {
            final XYQListData xyqListData = (XYQListData) view.getTag();
            // A non-empty Top marks a pinned article, so Top "X" leads to the cancel prompt and an
            // empty Top leads to the set-pinned prompt.
            boolean goTopCancel = !TextUtils.isEmpty(xyqListData.Top);
            MobclickAgent.onEvent(this, goTopCancel ? "event_g_cancel_top" : "event_g_set_top");
            String content = goTopCancel ? "确定将当前文章的置顶取消？" : "确定将该篇文章设为置顶？";
            (new CCXDialog(this, new TopClickListener(this, xyqListData, goTopCancel), content, false)).show();
        } else {
            super.clickComment(view);
        }
    }

    public boolean isDeletedArticleList() {
        return listType == 2;
    }

    public boolean isTopManageList() {
        return listType == 1;
    }

    @Override
    public void clickRight(View view) {
        super.clickRight(view);
        // In management lists every right-side click, whatever its id, opens the recycle list for
        // this group.
        if (listType > 0) {
            RecycleListActivity_.intentBuilder(this).setGroupId(groupId).start();
        } else {
            int viewId = view.getId();
            // btn3 is publish: it needs a filled-in user profile, a loaded groupInfo, and
            // membership; a non-member is offered to join first, and joinGroup(1) then continues
            // into publishing.
            if (viewId == R.id.btn3) {
                if (UserUtil.theUserInfoIsFilled()) {
                    if (groupInfo == null) {
                        showWarnToastLong("数据异常，请刷新后再尝试");
                        return;
                    }
                    if (!isJoined) {
                        (new CCXDialog(this, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                joinGroup(1);
                            }
                        }, "您还未曾加入小组，是否现在加入小组？", false)).show();
                    } else {
                        handlePublishChoice(1);
                    }
                } else {
                    UserUtil.showFillUserInfoDialog(this);
                }
            } else if (viewId == R.id.btn2) {
                MobclickAgent.onEvent(this, "event_click_to_highlight_article");
                // Starts another instance of this screen through the generated builder with type 3
                // and the highlighted-articles title, passing groupType along.
                XXZListActivity_.intentBuilder(this).manageType(3).groupId(groupId).title("精品文章").categoryId(groupType).start();
            } else {
                // Any other right button opens the group ranking list with type 1.
                GroupRankingListActivity_.createIntentBuilder(this).withGroupId(groupId).withType(1).start();
            }
        }
    }

    /**
     * actionType 1 means "publish after this"; groupType 2 goes through the permission request in
     * addAArticle, other groups go to publishArticle, and any other actionType only records the
     * analytics event.
     */
    private void handlePublishChoice(int actionType) {
        MobclickAgent.onEvent(this, "event_click_publish_from_xxz_list");
        if (actionType == 1 && groupType == 2) {
            addAArticle(null);
        } else if (actionType == 1) {
            publishArticle();
        }
    }

    public void publishArticle() {
        if (UserUtil.theUserInfoIsFilled()) {
            // Ordinary groups get the type picker dropped under the action bar; tree-hole groups
            // skip it and open the article editor straight away.
            if (groupType != 11 && !XYQListData.isTreeHoleGroup(groupId)) {
                articleTypeWindow.showAsDropDown(getSupportActionBar().getCustomView());
            } else {
                AddArticleActivity_.intentFromContext(this).groupId(groupId).start();
            }
        } else {
            UserUtil.showFillUserInfoDialog(this);
        }
    }

    public void deleteArticle(View view) {
        MobclickAgent.onEvent(this, "event_target_click_delete_xyq_from_xyq_list");
        XYQListData xyqListData = (XYQListData) view.getTag();
        // If a local draft of this article exists, the prompt also mentions deleting the draft,
        // and the draft is handed to the listener together with the item.
        Article draft = xyqManager.hasDraftThisArticle(xyqListData);
        String content = draft != null ? "确定删除该长文以及该长文对应的草稿？" : "确定删除该心友圈？";
        (new CCXDialog(this, new DeleteArticleClickListener(this, xyqListData, draft), content, false)).show();
    }

    /**
     * 编辑模式删除文章
     */
    public void deleteArticleInManageCase(View view) {
        MobclickAgent.onEvent(this, "event_target_click_delete_xyq_from_xyq_list_edit");
        final XYQListData xyqListData = (XYQListData) view.getTag();
        // In the management delete, an item whose ID matches the current user is refused with a
        // notice instead of a delete dialog.
        if (xyqListData.ID == UserUtil.getCurrentUserID()) {
            (new CCXDialog(this, null, R.drawable.icon_text_known_, "自己的文章请到自己的主页里去删除哦！", true)).show();
        } else {
            // The dialog is stored in the field before show(), because DeleteClickListener reads
            // its validation and checked option from that field later.
            deleteConfirmDialog = new DeleteXYQConfirmDialog(this, new DeleteClickListener(this, xyqListData));
            deleteConfirmDialog.show();
        }
    }

    @Override
    public boolean isScrolling() {
        // Dragging and settling both count as scrolling; only SCROLL_STATE_IDLE returns false.
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    public void join(View v) {
        GroupItem groupItem = (GroupItem) v.getTag();
        // Admins are sent to the group management screen; non-admins join through joinGroup(0),
        // which publishes nothing afterwards; a joined non-admin's tap does nothing.
        if (groupItem.isAdmin) {
            MobclickAgent.onEvent(this, "event_g_to_manage_from_xxz_list");
            XXZManagerActivity_.intentBuilder(this).groupId(groupId).start();
        } else if (!isJoined) {
            joinGroup(0);
        }
    }

    private void joinGroup(final int actionType) {
        MobclickAgent.onEvent(this, "event_join_group_from_xxz_list");
        progressBar.show();
        // The last argument, !isJoined, is sent with the request. On success the header is patched
        // locally (Join "X", Follow + 1) instead of reloading, so a header with Follow 10 shows
        // 11.
        xxzManager.postJoinGroup(new IDataCallBack<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> rsp) {
                progressBar.dismiss();
                // groupInfo is dereferenced here; callers reach this only after a first page has
                // loaded (clickRight returns early while it is null).
                isJoined = true;
                groupInfo.Join = "X";
                groupInfo.Follow++;
                groupAdapter.markJoined();
                handlePublishChoice(actionType);
            }

            @Override
            public void onError(int code, String message) {
                progressBar.dismiss();
                // Error code 258 gets a modal dialog with the server message; other errors show a
                // toast only when a message is present.
                if (code == 258) {
                    (new CCXDialog(XXZListActivity.this, null, R.drawable.icon_text_known_, message, true)).show();
                } else if (!TextUtils.isEmpty(message)) {
                    showWarnToastLong(message);
                }
            }
        }, groupId, !isJoined);
    }

    /**
     * True for all three management modes (1, 2, 3) and false only for the normal feed.
     */
    public boolean isGroupListType() {
        return listType != 0;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public void onBackPressed() {
        // When a video is in full-window mode, Back only leaves that mode and the activity stays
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
     * Each branch matches one event kind and reads its payload from the Message (obj or arg1) with
     * a cast, so the poster must send the type expected here; branches with a listType test do
     * nothing in the other modes.
     */
    public void onEvent(CCXEvent.GeneralEvent ccxEvent) {
        if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_INNER_COMMENT_CHANGED) {
            long ofId = (Long) ccxEvent.getMessage().obj;
            // An article id of 0 is ignored for inner-comment changes.
            if (ofId == 0) {
                return;
            }
            groupAdapter.addInnerComment(ofId);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_OUTER_COMMENT_CHANGED) {
            long ofId = (Long) ccxEvent.getMessage().obj;
            groupAdapter.addComment(ofId);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_ATTENTION_OR_FAVOUR_CHANGED) {
            final XYQListData help = (XYQListData) ccxEvent.getMessage().obj;
            groupAdapter.updateFavour(help);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_TOGGLE_FAVOUR_CHANGED) {
            String ofId = (String) ccxEvent.getMessage().obj;
            groupAdapter.incrementFavour(ofId);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_ALBUM_COMMENT_SUCCESS || ccxEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_COMMENT_SUCCESS) {
            ModifyComment modifyComment = (ModifyComment) ccxEvent.getMessage().obj;
            String commentType = modifyComment.type;
            if (!TextUtils.isEmpty(commentType)) {
                String input = modifyComment.Comment;
                // "NR".contains is true for the types "N", "R" and "NR" (empty was excluded
                // above), so only those comments are URL-decoded; if decoding throws, the raw text
                // is kept.
                if ("NR".contains(commentType)) {
                    try {
                        input = URLDecoder.decode(modifyComment.Comment);
                    } catch (Exception e) {
                    }
                }
                // Adapter rows are keyed by type plus comment id, so type "N" with id 42 updates
                // the row keyed "N42".
                groupAdapter.updateOfComment(commentType + modifyComment.Comment_id, input);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_SUCCESS) {
            scrollToTopAndRefresh();
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ARTICLE_DELETED) {
            // If the adapter returns an item from the removal, that item is passed on to
            // xyqManager.toggleRemoveItem.
            XYQListData articleData = (XYQListData) ccxEvent.getMessage().obj;
            XYQListData toggleItem = groupAdapter.removeArticle(articleData);
            if (toggleItem != null) {
                xyqManager.toggleRemoveItem(toggleItem);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_MODIFY_ARTICLE_SUCCESS) {
            AddArticleRequest request = (AddArticleRequest) ccxEvent.getMessage().obj;
            groupAdapter.updateArticleDetail(request.getOfId(), request.Title, request.Image, request.Background, request.Content);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_DELETE_COMMENT_SUCCESS) {
            Message message = ccxEvent.getMessage();
            int count = message.arg1;
            NewsComments newsComments = (NewsComments) message.obj;
            long ofId = newsComments.Of_ID;
            groupAdapter.subtractComments(ofId, count);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ADD_ARTICLE_FLOWER) {
            showArticleFlower(ccxEvent);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_JOIN_CHANGED) {
            GroupItem item = (GroupItem) ccxEvent.getMessage().obj;
            // Only events for this group change isJoined; the adapter gets "X" for joined and an
            // empty string otherwise, plus the new follower count.
            if (item.Group_id == groupId) {
                isJoined = item.isJoin;
                groupAdapter.updateFollowState(isJoined ? "X" : "", item.Follow);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_ACCEPT_GROUP_OWNER) {
            GroupDetail detail = (GroupDetail) ccxEvent.getMessage().obj;
            if (groupId == detail.Group_id) {
                groupAdapter.setOwnerInfo(detail);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_GROUP_ARTICLE_DELETED && listType == 0) {
            XYQListData article = (XYQListData) ccxEvent.getMessage().obj;
            groupAdapter.removeArticle(article);
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_GROUP_ARTICLE_RECOVERY && listType > 0) {
            // Clearing groupInfo first makes refreshList take the header and admin list fresh from
            // the server instead of copying the old one.
            groupInfo = null;
            refreshList();
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_XXZ_LIST && listType == 0) {
            groupInfo = null;
            refreshList();
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_XYQ_ITEM) {
            int position = ccxEvent.getMessage().arg1;
            // Positions past the current item count are dropped, since the list may have shrunk
            // after the event was posted.
            if (position < groupAdapter.getItemCount()) {
                groupAdapter.notifyItemChanged(position);
            }
        } else if (ccxEvent == CCXEvent.GeneralEvent.EVENT_REFRESH_REWARD_USERS) {
            PostRewardResult result = (PostRewardResult) ccxEvent.getMessage().obj;
            groupAdapter.addFlowerFavicon(result.ofID, true);
        }
    }

    @Override
    public void onItemClick(View view) {

    }

    private void initListViews() {
        groupAdapter = new GroupAdapter(this);
        recyclerView.setAdapter(groupAdapter);
        // Item animations are turned off for this list.
        disableItemAnimations(recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // setHasFixedSize tells RecyclerView that content changes do not alter the list view's own
        // size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // dy of the most recent onScrolled call in the current gesture; it is reset on every
            // state change, so only the last step's direction counts.
            private int scrollDistance;

            /**
             * recyclerView 是否滑动到底部
             */
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // The bottom is reached when visible height plus offset covers the full range,
                // e.g. extent 1000 + offset 2000 >= range 3000.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                        >= recyclerView.computeVerticalScrollRange()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
                int first = ll.findFirstVisibleItemPosition();
                int last = ll.findLastVisibleItemPosition();
                // On reaching idle, the visible range is redrawn; first 3 and last 7 give a count
                // of 7 - 3 + 1 = 5 rows.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last != 0) {
                    groupAdapter.notifyRangeChanged(first, last - first + 1);
                }
                // Load-more on the layout is triggered only at the bottom and only when the last
                // step scrolled down (positive dy), and only if the layout's own s() check is
                // false.
                if (isSlideToBottom(recyclerView) && !swipeRefreshLayout.s() && scrollDistance > 0) {
                    swipeRefreshLayout.h();
                }
                scrollDistance = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On each scroll step, VideoPlayerHelper is given the list and adapter to release
                // players that have scrolled off screen.
                VideoPlayerHelper.releaseOffscreen(recyclerView, groupAdapter, XXZListActivity.this);
                scrollDistance = dy;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onLoading() {
                swipeRefreshLayout.n();
                // Both listener paths end in a request whose callbacks call stopLoading.
                loadMoreData();
            }

            @Override
            public void onRefresh() {
                swipeRefreshLayout.m();
                refreshList();
            }

            @Override
            public void b(float percent, int offset) {

            }

            @Override
            public void a(float percent, int offset) {

            }
        });
    }

    /**
     * 获取下一页
     */
    private void loadMoreData() {
        GSYVideoManager.releaseAllVideos();
        MobclickAgent.onEvent(this, "event_target_total_load_more_from_xxz_list");
        // Requests the page after the adapter's last article id, so paging follows what is already
        // on screen rather than a page counter.
        xxzManager.getXXZHistoryOfListData(new IDataCallBack<GroupOfList>() {
            @Override
            public void onSuccess(final GroupOfList data) {
                stopLoading();
                // An empty or missing page just tells the user to use the refresh button; nothing
                // is appended.
                if (data == null || data.Of_list == null || data.Of_list.isEmpty()) {
                    showTipsToastLong("请点刷新按钮，阅读更多作品");
                    return;
                }
                // needShowTop is cleared on every appended page, and getUIData is called with true
                // here, unlike the first page, which passes false.
                data.needShowTop = false;
                groupAdapter.appendItems(xxzManager.getUIData(XXZListActivity.this, data, true));
                // After 10 ms, once the appended rows are laid out, the list scrolls down by the
                // layout's loading height.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, swipeRefreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                    }
                }, 10);
            }

            @Override
            public void onError(int code, String message) {
                stopLoading();
                if (!TextUtils.isEmpty(message)) {
                    showTipsToastLong(message);
                }
            }
        }, groupId, groupAdapter.getLastArticleId(), listType);
    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        GSYVideoManager.releaseAllVideos();
        MobclickAgent.onEvent(this, "event_target_total_refresh_count_from_xxz_list");
        // The third argument is true only when a previous page with at least one article is held;
        // listType picks which of the four lists is fetched.
        xxzManager.loadFirstPageData(new IDataCallBack<GroupOfList>() {
            @Override
            public void onSuccess(GroupOfList data) {
                stopLoading();
                GroupOfList newGroup = data.init(groupId);
                // On later refreshes the header fields from the previous groupInfo are copied over
                // the new page, so local changes such as a just-made join (Join "X", Follow + 1)
                // survive the reload.
                if (groupInfo != null) {
                    newGroup.Join = groupInfo.Join;
                    newGroup.Name = groupInfo.Name;
                    newGroup.Follow = groupInfo.Follow;
                    newGroup.Group_id = groupInfo.Group_id;
                    newGroup.Icon = groupInfo.Icon;
                    newGroup.Link_share = groupInfo.Link_share;
                    newGroup.Charm = groupInfo.Charm;
                    newGroup.Role = groupInfo.Role;
                    newGroup.Owner_exp = groupInfo.Owner_exp;
                    newGroup.Owner_name = groupInfo.Owner_name;
                    newGroup.needShowTop = false;
                } else if (newGroup != null) {
                    // On a first load the group's admin list is registered with XXZManager
                    // together with the group id.
                    XXZManager.addGroupIds(groupId, newGroup.Admins);
                }
                groupInfo = newGroup;
                // Once isJoined is true it is not reset by a refresh; only EVENT_JOIN_CHANGED can
                // turn it back to false.
                if (!isJoined) {
                    isJoined = groupInfo.isJoin();
                }
                groupAdapter.clearItems();
                // The deleted-articles list never shows the top section, even on a first load.
                if (isDeletedArticleList() && newGroup != null) {
                    newGroup.needShowTop = false;
                }
                groupAdapter.appendItems(xxzManager.getUIData(XXZListActivity.this, newGroup, false));
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                // The adapter is cleared and refilled, the list is jumped back to position 0, and
                // the empty view is updated from the new page.
                updateEmptyView(newGroup);
            }

            @Override
            public void onError(int code, String message) {
                stopLoading();
                if (!TextUtils.isEmpty(message) && !isActivityIsPause()) {
                    showTipsToastLong(message);
                }
            }
        }, groupId, groupInfo != null && groupInfo.Of_list != null && !groupInfo.Of_list.isEmpty(), listType);
    }

    /**
     * 显示列表为空时候的提示
     */
    private void updateEmptyView(GroupOfList groupOfList) {
        // A page with articles hides the empty view; an empty page shows a mode-specific text for
        // types 1 to 3, and the whole empty view in the normal feed.
        if (groupOfList.Of_list != null && !groupOfList.Of_list.isEmpty()) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (listType == 1) {
                emptyText.setText("小组内还没有任何文章哦");
                emptyText.setVisibility(View.VISIBLE);
            } else if (listType == 2) {
                emptyText.setText("小组管理员还未删除任何文章，没有可以恢复的文章");
                emptyText.setVisibility(View.VISIBLE);
            } else if (listType == 3) {
                emptyText.setText("小组管理员从本小组挑选出的精品文章都会出现在这里哦");
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initHintViews() {
        bottomLeftBar.setVisibility(View.VISIBLE);
        bottomRightBar.setVisibility(View.VISIBLE);
        refreshHintView.setVisibility(View.GONE);
        // The hint is suppressed for good once NEWS_HAS_USE_REFRESH holds any non-empty value,
        // which refreshXXZ writes.
        String noNeedHint = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);
        int numOfTimesUse = 0;
        String hasUseTime = CCXUtil.getPara("XXZ_HAS_COME_IN_NUM", this);
        if (!TextUtils.isEmpty(hasUseTime)) {
            // XXZ_HAS_COME_IN_NUM counts visits to this feed; an empty value counts as 0.
            numOfTimesUse = Integer.valueOf(hasUseTime);
        }
        if (TextUtils.isEmpty(noNeedHint)) {
            isRefreshHintShowing = true;
            // The hint appears 5 seconds later only if it is still unused and the activity is not
            // destroyed; the flag is cleared either way.
            refreshHintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hint = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", XXZListActivity.this);
                    if (!isActivityIsDestroyed() && TextUtils.isEmpty(hint)) {
                        refreshHintView.setVisibility(View.VISIBLE);
                        refreshHintView.setAnimation(createBounceAnimation());
                        refreshHintView.getAnimation().startNow();
                    }
                    isRefreshHintShowing = false;
                }
            }, 5000L);
            // From the second visit on (stored count 1 or more), while the hint is still unused,
            // the normal feed also shows the refresh tips dialog.
            if (numOfTimesUse >= 1 && listType == 0) {
                (new CCXDialog(this, null, R.drawable.icon_text_known_, getString(R.string.tips_refresh_xyq), true)).show();
            }
        }
        // The counter stops at 2: visit one saves "1", visit two saves "2", and later visits read
        // 2 and write nothing.
        if (numOfTimesUse < 2) {
            CCXUtil.savePara(this, "XXZ_HAS_COME_IN_NUM", String.valueOf(numOfTimesUse + 1));
        }
    }

    private TranslateAnimation createBounceAnimation() {
        // Slides the hint 50 px left and back with an overshoot; 5000 reversed repeats of 500 ms
        // keep it moving for about 2500 seconds.
        TranslateAnimation translateAnim = new TranslateAnimation(0, -50, 0, 0);
        translateAnim.setInterpolator(new OvershootInterpolator());
        translateAnim.setDuration(500);
        translateAnim.setRepeatCount(5000);
        translateAnim.setRepeatMode(Animation.REVERSE);
        return translateAnim;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String noNeedHint = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", this);
        // On each resume the unused hint is scheduled again after 1.5 s, unless the 5-second one
        // from initHintViews is still pending.
        if (TextUtils.isEmpty(noNeedHint) && !isRefreshHintShowing) {
            refreshHintView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String hint = CCXUtil.getPara("NEWS_HAS_USE_REFRESH", XXZListActivity.this);
                    if (!isActivityIsPause() && TextUtils.isEmpty(hint)) {
                        refreshHintView.setVisibility(View.VISIBLE);
                        refreshHintView.setAnimation(createBounceAnimation());
                        refreshHintView.getAnimation().startNow();
                    }
                }
            }, 1500L);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the pending flag so the next onResume can schedule the hint again; a running hint
        // animation is cancelled and the view hidden.
        isRefreshHintShowing = false;
        Animation pauseAnim = refreshHintView.getAnimation();
        if (pauseAnim != null) {
            pauseAnim.cancel();
            refreshHintView.setVisibility(View.GONE);
        }
    }

    public GroupOfList getGroupInfo() {
        return groupInfo;
    }

    public void refreshByLastPosition(View view) {
        MobclickAgent.onEvent(this, "event_target_refresh_xxz_by_last_postion");
        scrollToTopAndRefresh();
    }

    @UiThread
    void scrollToTopAndRefresh() {
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        // The jump to the top is done first, and the layout's i() call follows 50 ms later on the
        // list's message queue; @UiThread lets event handlers call this from any thread.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.i();
            }
        }, 50);
    }


    public void refreshXXZ(View view) {
        MobclickAgent.onEvent(this, "event_target_refresh_xxz_by_btn");
        //mark the hint is used
        if (refreshHintView.getVisibility() == View.VISIBLE) {
            refreshHintView.clearAnimation();
            refreshHintView.setVisibility(View.GONE);
            // Saving "1" makes the initHintViews and onResume checks see a non-empty value, so the
            // hint is never scheduled again.
            CCXUtil.savePara(this, "NEWS_HAS_USE_REFRESH", "1");
        }
        // Taps are ignored while the refresh icon spins; stopLoading stops it when the request
        // ends.
        if (isRoundLoading(refreshIcon)) {
            return;
        }
        startRoundLoading(refreshIcon);
        scrollToTopAndRefresh();
    }

    public void say(View v) {
        MobclickAgent.onEvent(this, "event_target_click_publish_mood_from_xxz_list");
        PublishMoodActivity_.intentFor(this).withGroupId(groupId).start();
        articleTypeWindow.dismiss();
    }

    @Override
    public void shareOF(View view) {
        MobclickAgent.onEvent(this, "event_target_click_share_from_of_list");
        shareManager.showShareDialog(swipeRefreshLayout, view.getTag());
    }

    public void toggleHighlight(final XYQListData xyqListData, final int position) {
        // Target "D" removes the highlight and "I" adds it; adding is refused unless the article
        // was posted in this group and targets this group.
        final String target = xyqListData.isHighlight() ? "D" : "I";
        if (target.equals("I")) {
            final XYQListData.DetailBean detail = xyqListData.Detail;
            if (detail.Group_id != detail.Target_group || detail.Group_id != groupId) {
                (new CCXDialog(this, null, R.drawable.icon_text_known, "来自心友圈或者其他小组的分享不能设为本小组精品哦！", true)).show();
                return;
            }
        }
        String content = xyqListData.isHighlight() ? "确定取消该文的精品设置?" : "确定将此文设为精品?\n(每个自然日内发表的小组文章最多可选十篇精选)";
        MobclickAgent.onEvent(this, "event_click_" + (xyqListData.isHighlight() ? "_cancel" : "_add") + "_highlight");
        (new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.show();
                xxzManager.putGroupOfHighlight(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(@Nullable Object data) {
                        dismissProgressDialog();
                        // On success the local flag flips without a reload ("" becomes "X" and "X"
                        // becomes ""), and only the row at position is redrawn.
                        xyqListData.Highlight = TextUtils.isEmpty(xyqListData.Highlight) ? "X" : "";
                        groupAdapter.notifyItemChanged(position);
                    }

                    @Override
                    public void onError(int code, String message) {
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(message)) {
                            showWarnToastLong(message);
                        }
                    }
                }, new GroupHighlight(groupId, xyqListData.Of_id, target));
            }
        }, content, false)).show();

    }

    /**
     * Static nested class holding the activity and item explicitly; it reads the activity's
     * deleteConfirmDialog when the button is clicked, not when it is created.
     */
    static class DeleteClickListener implements View.OnClickListener {

        final XXZListActivity activity;
        final XYQListData item;

        DeleteClickListener(XXZListActivity activity, XYQListData item) {
            this.activity = activity;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // Nothing is sent unless the dialog validates; the request carries action "D", this
            // group's id, and the option checked in the dialog as Type.
            if (activity.deleteConfirmDialog.validate()) {
                activity.progressBar.show();
                XYQRemoveActionRequest r = new XYQRemoveActionRequest(item.Of_id, "D", activity.groupId);
                r.Type = activity.deleteConfirmDialog.getChecked();
                activity.xxzManager.deleteXYQItemInManageCase(new DeleteCallback(this), r);
            }
        }
    }
}
