/*
 * Shows the members of the group named by the groupId extra as a paged list. init builds the title
 * bar and list, then requests the first page. XXZManager answers through this class's onSuccess
 * and onError. Each request passes lastFanId, which starts at 0 and is replaced by every
 * successful page's getLastFanId value. Load-more is on only while the latest page reports a next
 * page, and pull-to-refresh stays off except after a failed load with nothing shown. Tapping a
 * member opens that user's home screen.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.Fan;
import com.prinomex.bean.Fans;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_fans)
public class GroupAllMembersActivity extends BaseActivity implements IDataCallBack<Fans> {

    @ViewById
    RecyclerView recyclerView;
    @ViewById(R.id.refresh)
    SHSwipeRefreshLayout refreshLayout;
    @ViewById(R.id.empty)
    TextView emptyView;

    @Extra
    long groupId;

    @Bean
    XXZManager manager;

    XYQFansAdapter adapter;
    /**
     * Paging cursor sent with every request. onError leaves it unchanged, so a retry repeats the
     * request that failed.
     */
    private long lastFanId;

    private void initList() {
        // Both gestures start disabled; onSuccess and onError decide when each one is turned on.
        refreshLayout.setRefreshEnable(false);
        refreshLayout.setLoadmoreEnable(false);

        adapter = new XYQFansAdapter(this);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // 为RecyclerView添加滚动监听
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the latest onScrolled call, reset to 0 at every scroll-state
            // change. A positive value means the list moved toward its end since the last state
            // change.
            private int scrollDy;

            public boolean isSlideToBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // The list is at the bottom when extent plus offset reaches the range; e.g. extent
                // 800 + offset 1200 >= range 2000 is true. A list shorter than its view has offset
                // 0 and extent >= range, so it also counts as at the bottom.
                if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                    return true;
                }
                return false;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //滚动到底部
                if (isSlideToBottom(recyclerView)) {
                    //不是正在加载，并且是上滑
                    if (!refreshLayout.s() && scrollDy > 0) {
                        //是否可以加载下一页
                        if (refreshLayout.r()) {
                            refreshLayout.h();
                        }
                    }
                }
                scrollDy = 0;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
            }
        });

        refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
            @Override
            public void onRefresh() {
                // Refresh does not reset lastFanId, so it sends the same request that last failed.
                loadMembers();
            }

            @Override
            public void a(float percent, int offset) {

            }

            @Override
            public void b(float percent, int offset) {

            }

            @Override
            public void onLoading() {
                // Paging; pull-to-refresh is enabled only after the first page fails, to retry
                // it.
                loadMembers();
            }
        });
    }

    private void loadMembers() {
        // This activity is the callback, so the result arrives in its onSuccess or onError.
        manager.getGroupMembers(this, groupId, lastFanId);
    }

    private void refreshEmptyState() {
        int itemCount = adapter.getItemCount();
        emptyView.setVisibility(itemCount == 0 ? View.VISIBLE : View.GONE);
        emptyView.setText("目前还没有心友加入到您的小组哦");
    }

    @AfterViews
    void init() {
        initCustomTitleBar("小组成员", true, -1, -1, -1, false);
        initList();
        // Both onSuccess and onError dismiss this progress dialog.
        progressBar.show();
        loadMembers();
    }

    @Override
    public void onSuccess(Fans fans) {
        progressBar.dismiss();
        refreshLayout.m();
        // After any success, refresh is turned off again, even when a retried first page succeeds,
        // so it only acts as a retry while nothing is shown.
        refreshLayout.setRefreshEnable(false);

        if (!fans.hasNextPage()){
            refreshLayout.setLoadmoreEnable(false);
        } else refreshLayout.setLoadmoreEnable(true);

        lastFanId = fans.getLastFanId();
        // The flag is false while the list is empty (first page) and true once rows exist, e.g.
        // true for page two.
        adapter.addItems(fans.getNoTipsData(this, adapter.getItemCount()>0 ? true : false));

        refreshEmptyState();
    }

    @Override
    public void onError(int i, String s) {
        progressBar.dismiss();
        refreshLayout.m();

        if (!TextUtils.isEmpty(s)) showTipsToastLong(s);

        refreshEmptyState();
        if (adapter.getItemCount() == 0) {
            // Nothing loaded yet: let pull-to-refresh retry the first page instead of showing the empty text.
            emptyView.setVisibility(View.GONE);
            refreshLayout.setRefreshEnable(true);
        }
    }

    public void clickUserInfo(View view) {
        // The clicked view must carry its Fan as its tag; ID and Name from that Fan are passed to
        // the home screen.
        Fan fan = (Fan) view.getTag();
        XYQHomeActivity_.intent(this).userId(fan.ID).userName(fan.Name).start();
    }
}
