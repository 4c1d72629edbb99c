/*
 * Lists deleted articles, either the user's own recycle bin or, when groupId is positive, a
 * group's deleted list, and lets each row be restored or deleted for good. Loading goes by
 * load-more only: initAfterViews requests the first page, and each later page starts from the
 * adapter's last article ID. Both sources end in bindList, which appends items, toggles the empty
 * view and scrolls. Restore and delete ask for confirmation in a CCXDialog and, on success, remove
 * the row and recheck the empty view; a restore also posts a CCXEvent on eventBus that depends on
 * the mode.
 */
package com.prinomex.ui;

import android.app.NotificationManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.GroupOfList;
import com.prinomex.bean.XYQList;
import com.prinomex.bean.XYQListData;
import com.prinomex.bean.XYQRemoveActionRequest;
import com.prinomex.ccxinterface.RecyclerViewItemClick;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.LevelManager;
import com.prinomex.manager.XXZManager;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.ArticleHomeAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 回收站&删除列表
 */
@EActivity(R.layout.activity_article_list)
public class RecycleListActivity extends BaseActivity implements RecyclerViewItemClick, IDataCallBack<XYQList> {
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView emptyView;
    @ViewById
    View loadingView;
    @ViewById
    SHSwipeRefreshLayout refreshLayout;
    /**
     * Zero or negative selects the personal recycle bin; a positive value selects group mode
     * through isGroupMode.
     */
    @Extra
    long groupId;

    @Bean
    XYQManager xyqManager;
    @Bean
    XXZManager xxzManager;
    @Bean
    LevelManager levelManager;

    /**
     * Created in setupViews; its item count decides first-page versus later-page handling in
     * bindList and onError.
     */
    private ArticleHomeAdapter adapter;

    @Override
    @UiThread
    public void onSuccess(XYQList object) {
        // A response that arrives after the activity is destroyed is dropped without touching
        // views.
        if (isActivityIsDestroyed()) {
            return;
        }
        bindList(object);
    }

    @Override
    @UiThread
    public void onError(int errCode, String errMsg) {
        if (isActivityIsDestroyed()) {
            return;
        }

        // The count is read first so that an empty list shows the empty view instead of an error
        // toast.
        int itemCount = adapter.getItemCount();

        dismissProgressDialog();
        refreshLayout.n();
        refreshLayout.m();

        if (itemCount == 0) {
            updateEmptyView();
        } else {
            if (!TextUtils.isEmpty(errMsg)) {
                showToastLong(errMsg, 1);
            }
        }
    }

    /**
     * The message depends on the mode and is shown only while the adapter holds no items.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(isGroupMode() ? "小组管理员还未删除任何文章，没有可以恢复的文章" : "您删掉的心友圈都可以在这里找到哦");
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void bindList(XYQList xyqList) {
        // Any exception while binding is printed and dropped, leaving the list as far as it got.
        try {
            refreshLayout.m();
            int itemCount = adapter.getItemCount();
            dismissProgressDialog();

            // An empty page with rows already shown means load-more reached the end; on the first
            // load it shows the empty view instead.
            if (xyqList.Of_list == null || xyqList.Of_list.isEmpty()) {
                //没有数据更新
                if (itemCount > 0) {
                    //不是首次加载数据，说明触发了上拉加载
                    showTipsToastLong("没有更多数据了！");
                } else {
                    updateEmptyView();
                }
            } else {
                // itemCount > 0 is passed to getUIData, so the first page and later pages are
                // converted with different flags.
                adapter.appendItems(xyqManager.getUIData(xyqList, itemCount > 0, false));
                updateEmptyView();
            }

            // The first page scrolls to the top; later pages scroll down by
            // refreshLayout.getLoadingHeight() after a 10 ms delay.
            if (itemCount == 0) {
                //首次加载数据
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } else {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollBy(0, refreshLayout.getLoadingHeight(), new AccelerateInterpolator());
                    }
                }, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        adapter = new ArticleHomeAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Load-more is started by hand: when scrolling stops at the bottom after a downward move
        // and refreshLayout.s() is false, refreshLayout.h() is called.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollDy = 0;

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                // The bottom is reached when extent plus offset covers the range, for example
                // extent 800 plus offset 1200 against range 2000.
                if (recyclerView == null) return false;
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
                    return true;
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isSlideToBottom(recyclerView) && !refreshLayout.s()) {
                    if (scrollDy > 0) {
                        refreshLayout.h();
                    }
                }
                // Reset on each state change so a stop with no new downward scroll triggers
                // nothing.
                scrollDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the last delta is kept; a positive value means a downward scroll.
                scrollDy = dy;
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
            public void onLoading() {
                // In both modes the next page starts from adapter.getLastArticleId().
                if (isGroupMode()) {
                    loadDeletedArticles();
                } else {
                    xyqManager.requestRecycleHistory(adapter.getLastArticleId(), RecycleListActivity.this, false);
                }
            }

            @Override
            public void onRefresh() {

            }
        });

        // Pull-to-refresh is disabled, which is why onRefresh stays empty.
        refreshLayout.setRefreshEnable(false);
    }

    /**
     * 加载已删除的文章列表（小组模式）
     */
    private void loadDeletedArticles() {
        // Group results are wrapped in an XYQList so bindList serves both modes; this error path
        // shows a warning toast and does not update the empty view.
        xxzManager.getXXZDeletedOfListData(new IDataCallBack<GroupOfList>() {
            @Override
            public void onSuccess(GroupOfList object) {
                XYQList xyqList = new XYQList();
                xyqList.Of_list = object.Of_list;
                bindList(xyqList);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                dismissProgressDialog();
                refreshLayout.n();
                refreshLayout.m();

                if (!TextUtils.isEmpty(errMsg)) {
                    showWarnToastLong(errMsg);
                }
            }
        }, groupId, adapter.getLastArticleId());
    }

    public boolean isGroupMode() {
        return groupId > 0;
    }

    @AfterViews
    void initAfterViews() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(26);

        // The ternary binds looser than +, so the levelManager tips are appended only to the
        // recycle-bin title.
        initCustomTitleBar(isGroupMode() ? "已删除列表" : "垃圾桶" + levelManager.getRecycleTitleTips(), true, -1, -1, -1, false);
        setupViews();

        loadingView.setVisibility(View.GONE);
        progressBar.show();

        // The first personal page passes 0L as the last ID and true as the final flag, while
        // load-more passes false.
        if (isGroupMode()) {
            MobclickAgent.onEvent(this, "event_g_has_deleted_article");
            //小组删除列表
            loadDeletedArticles();
        } else {
            //获取用户垃圾桶list数据
            xyqManager.requestRecycleHistory(0L, this, true);
        }
    }

    /**
     * Item clicks and the empty click handlers below do nothing on this screen.
     */
    @Override
    public void onItemClick(View root) {

    }

    public void clickShareContent(View view) {

    }


    public void clickUserInfo(View view) {

    }

    public void clickImage(View view) {

    }

    public void clickRose(View view) {

    }

    public void clickUpVote(View view) {

    }

    public void refreshXYQ(View view) {

    }

    /**
     * 确认后恢复文章
     */
    public void clickComment(View view) {
        // The row's tag must hold an XYQListData; keeping it final lets the callbacks remove that
        // same object.
        final XYQListData item = (XYQListData) view.getTag();
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.show();

                // One callback serves both restore requests; on success the mode decides which
                // event is posted.
                IDataCallBack callBack =  new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        RecycleListActivity.this.progressBar.dismiss();
                        adapter.removeItem(item);
                        showTipsToastLong("恢复成功");

                        if (isGroupMode()) {
                            eventBus.post(CCXEvent.GeneralEvent.EVENT_GROUP_ARTICLE_RECOVERY);
                        } else {
                            eventBus.post(CCXEvent.GeneralEvent.EVENT_REFRESH_MY_XYQ_HOME);
                        }
                        updateEmptyView();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        RecycleListActivity.this.progressBar.dismiss();

                        if (!TextUtils.isEmpty(errMsg)) {
                            showWarnToastLong(errMsg);
                        }
                    }
                };
                if (isGroupMode()) {
                    // Group restore goes through deleteXYQItemInManageCase with the action string
                    // "R" and the group ID.
                    xxzManager.deleteXYQItemInManageCase(callBack, new XYQRemoveActionRequest(item.Of_id, "R", groupId));
                } else {
                    xyqManager.recoverXYQ(callBack, item.Of_id);
                }
            }
        }, isGroupMode() ? "是否确定恢复本条心友圈？" : "确定将本篇心友圈恢复到您的主页，让心友们都可以看见吗？", false).show();
    }

    public void refreshByLastPosition(View view) {

    }

    /**
     * 彻底删除文章
     */
    public void deleteArticle(View view) {
        // Permanent delete calls xyqManager.deleteXYQ in both modes and posts no event; on success
        // only the row and the empty view change.
        final XYQListData item = (XYQListData) view.getTag();
        new CCXDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressBar.show();
                xyqManager.deleteXYQ(new IDataCallBack<Object>() {
                    @Override
                    public void onSuccess(Object object) {
                        RecycleListActivity.this.progressBar.dismiss();
                        adapter.removeItem(item);
                        showTipsToastLong("删除成功");

                        updateEmptyView();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        RecycleListActivity.this.progressBar.dismiss();

                        if (!TextUtils.isEmpty(errMsg)) {
                            showWarnToastLong(errMsg);
                        }
                    }
                }, item.Of_id);
            }
        }, "确定彻底删除本篇心友圈吗？彻底删除后将再也无法恢复啦！将文章保留在垃圾桶中，其他心友也是看不见的哦~~", false).show();
    }

    public void clickArticle(View view) {

    }

    public void clickVoiceItem(View view) {

    }

    public void clickVoicePlay(View view) {

    }
}
