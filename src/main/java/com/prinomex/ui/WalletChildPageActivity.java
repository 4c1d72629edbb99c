/*
 * Shows one category of wallet history in a RecyclerView; the pageType extra selects the title,
 * the data list and whether the page loads more. Requests go through XYQManager with a cursor of
 * two ids, and this activity is the callback: onSuccess moves the cursor to the last record and
 * appends rows, while onError only resets the loading UI. Only income and expense pages load more
 * pages, triggered from the bottom of the list through the refresh layout's loading callback.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BountyLogV2;
import com.prinomex.bean.BountyLogsV2;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.WalletChildPageAdapter;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bounty_list)
public class WalletChildPageActivity extends BaseActivity implements IDataCallBack<BountyLogsV2>, RecyclerViewScrollState {

    @Bean
    XYQManager xyqManager;

    /**
     * Expected to be one of the TYPE constants; any other value gets an empty title and no paging.
     */
    @Extra
    public int pageType;

    @ViewById
    RecyclerView recyclerView;

    @ViewById
    SHSwipeRefreshLayout refreshLayout;

    WalletChildPageAdapter adapter;

    /**
     * Paging cursor sent with each request; both stay 0 for the first page and after a response
     * with no last record.
     */
    private long lastOfId;
    private long lastId;

    public static int TYPE_INCOME = 1;
    public static int TYPE_GROUP_REWARD = 2;
    public static int TYPE_OTHER_REWARD = 3;
    public static int TYPE_EXPENSE = 4;
    public static int TYPE_RECHARGE = 5;

    private String titleForType() {
        if (pageType == TYPE_INCOME) {
            return "赞赏收入记录";
        } else if(pageType == TYPE_GROUP_REWARD) {
            return "小组奖励金";
        } else if(pageType == TYPE_OTHER_REWARD) {
            return "其他奖励金";
        } else if(pageType == TYPE_EXPENSE) {
            return "赞赏支出记录";
        } else if(pageType == TYPE_RECHARGE) {
            return "充值记录";
        }
        return "";
    }

    private void initRecyclerView() {
        // Pull-to-refresh stays off; only load-more is used, and for paged types only.
        refreshLayout.setRefreshEnable(false);
        adapter = new WalletChildPageAdapter(this);
        recyclerView.setAdapter(adapter);

        if (!isPagedType()) {
            refreshLayout.setLoadmoreEnable(false);
        }

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            private int lastScrollDy;
            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                // When scrolling stops, rebinds the visible rows: with first 3 and last 9 visible,
                // it refreshes 7 items starting at 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemPosition != 0) {
                    adapter.notifyItemRangeChanged(firstVisibleItemPosition, lastVisibleItemPosition - firstVisibleItemPosition + 1);
                }
                // Load-more is triggered only at the bottom after a downward scroll (lastScrollDy
                // > 0) and when two refreshLayout checks pass.
                if (isSlideToBottom(recyclerView)) {
                    if(!refreshLayout.s() && lastScrollDy > 0 && refreshLayout.r()){
                        refreshLayout.h();
                    }
                }
                // Cleared on every state change, so only the scroll since the last change counts
                // as downward movement.
                lastScrollDy = 0;
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastScrollDy = dy;
            }
        });
        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {
            }
            @Override
            public void a(float percent, int fingerUp) {
            }
            @Override
            public void b(float percent, int fingerUp) {
            }
            @Override
            public void onLoading() {
                // Requests the next page only when this refreshLayout check passes; the other
                // callbacks do nothing.
                if (refreshLayout.q()) {
                    requestPage();
                }
            }
        });
    }

    private void requestPage() {
        // Sends the current cursor; 0 and 0 on the first call.
        xyqManager.getWalletGroupApi(this, pageType, lastOfId, lastId);
    }

    private boolean isPagedType() {
        return pageType == TYPE_INCOME || pageType == TYPE_EXPENSE;
    }

    @AfterViews
    void initPage() {
        initCustomTitleBar(titleForType(), true, -1, -1, -1, false);
        initRecyclerView();
        // The progress bar closes in both onSuccess and onError.
        progressBar.show();
        requestPage();
    }

    @Override
    public void onSuccess(BountyLogsV2 bountyLog) {
        progressBar.dismiss();
        refreshLayout.m();

        // The last page turns off load-more for paged types; the other types had it off already.
        if (!bountyLog.hasNextPage() && isPagedType()) {
            refreshLayout.setLoadmoreEnable(false);
        }

        BountyLogV2 talkGoodsLog = bountyLog.getLastData();

        if (talkGoodsLog == null) {
            lastOfId = 0; lastId = 0;
        } else {
            lastOfId = talkGoodsLog.Of_id; lastId = talkGoodsLog.ID;
        }

        // Recharge pages read Recharge_log and all others read Bounty_log; new rows are appended,
        // never replacing the current ones.
        adapter.appendItems(bountyLog.getUiData(this, pageType == TYPE_RECHARGE ? bountyLog.Recharge_log : bountyLog.Bounty_log, pageType, adapter.getItemCount() > 1));
    }

    public void clickUserInfo(View v) {
        BountyLogV2 bountyLog = (BountyLogV2) v.getTag();

        // Opens a user's home page only for a positive ID whose name does not contain 匿名; the
        // view's tag must hold a BountyLogV2.
        if (bountyLog.ID > 0 && !bountyLog.Name.contains("匿名")) {
            XYQHomeActivity_.intent(this)
                    .userId(bountyLog.ID).userName(bountyLog.Name).start();
        }
    }

    public void getMoreFans(View v) {
        MobclickAgent.onEvent(this, "event_target_click_get_more_fans_from_my_fans");
        MoreFansDesActivity_.intentBuilder(this).start();
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        // Stops the loading state so a later load-more can be tried again; the cursor stays as it
        // was.
        refreshLayout.m();
        if (!TextUtils.isEmpty(s)) {
            showTipsToastLong(s);
        }
    }

    @Override
    public boolean isScrolling() {
        // True while the user drags or the list settles, and false only when it is idle.
        return recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }
}
