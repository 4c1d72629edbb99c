/*
 * Shows a group's contribution ranking, either yesterday's (type 1) or the total (any other type).
 * A ranks list passed by the caller is shown as is; otherwise loadRankings fetches the group
 * ranking for groupId and may fill a summary header. The title-bar right button opens a second
 * instance with type 2 and the total ranks taken from the fetched data. A scroll listener keeps
 * the flag that isScrolling reports and refreshes the adapter when scrolling stops.
 */
package com.prinomex.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RecommendRank;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.LevelManager_;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.AdapterForRecommendRank;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_rank_scroll)
public class GroupRankingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RecyclerViewScrollState {

    @Bean
    protected XYQManager xyqManager;

    private AdapterForRecommendRank adapter;

    @ViewById(R.id.rank_day)
    protected ListView rankList;

    @ViewById
    TextView totalText;

    @ViewById
    View headerView;

    @ViewById
    View footerView;

    @ViewById
    View totalLayout;

    @ViewById
    TextView tipsText;

    @Extra
    int type;

    @Extra
    long groupId;

    @Extra
    ArrayList<RecommendRank> ranks;

    /**
     * True from the first non-idle scroll state until the list is idle again; read through
     * isScrolling.
     */
    private boolean scrolling;

    /**
     * Stays null when ranks came in as an extra, and until a fetch succeeds; clickRight checks for
     * that.
     */
    private RecommendRankList rankData;

    @AfterViews
    void setupList() {
        // Only type 1 gets the yesterday title and a right-button icon. Every other value gets the
        // total title and -1, including the default 0 when no type extra was given.
        initCustomTitleBar(type == 1 ? "昨日贡献排行榜" : "总贡献榜", true, type == 1 ? R.drawable.icon_total_contribution : -1, -1, -1, false);
        adapter = new AdapterForRecommendRank(this);

        // The header and footer sit in the activity layout. Each is detached from its parent
        // first, because a view that already has a parent cannot be added to the list.
        ViewGroup headerParent = (ViewGroup) headerView.getParent();
        headerParent.removeView(headerView);
        // The list needs AbsListView params, not the params of the old parent.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        ViewGroup footerParent = (ViewGroup) footerView.getParent();
        footerParent.removeView(footerView);
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        // These views are added without data, so through the list's wrapping adapter their
        // positions return null items, which onItemClick skips.
        rankList.addHeaderView(headerView);
        rankList.addFooterView(footerView);

        rankList.setAdapter(adapter);
        rankList.setOnItemClickListener(this);

        rankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // notifyDataSetChanged rebinds the visible rows once the list is at rest, so rows
                // bound while isScrolling was true are bound again.
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    adapter.notifyDataSetChanged();
                } else {
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        if (ranks != null) {
            // Passed-in ranks are set after a 50 ms delay on the list's message queue, not
            // directly during setupList.
            rankList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.setRanks(ranks);
                }
            }, 50);

        } else {
            loadRankings();
        }
    }

    void loadRankings() {
        progressBar.show();
        xyqManager.getGroupRank(new IDataCallBack<RecommendRankList>() {
            @Override
            public void onSuccess(RecommendRankList recommendRankList) {
                dismissProgressDialog();
                if (recommendRankList == null) {
                    showWarnToastLong("系统错误，请稍后再试！");
                    return;
                }
                rankData = recommendRankList;
                // The list for this type is handed to the adapter below even when the
                // empty-yesterday branch hides the list.
                ArrayList<RecommendRank> groupUI = recommendRankList.getGroupUiList(type);
                // For type 1 there are three outcomes. A positive personal score shows the summary
                // with the score and its level icon. Otherwise, a null or empty Day_rank replaces
                // the list with a no-activity message. Otherwise only the list shows. For any
                // other type neither branch runs.
                if (type == 1 && recommendRankList.User_total_Score > 0) {
                    totalLayout.setVisibility(View.VISIBLE);
                    tipsText.setVisibility(View.VISIBLE);
                    totalText.setText("您在本组的总贡献值为：" + recommendRankList.User_total_Score);
                    final Drawable drawableR = getResources().getDrawable(LevelManager_.getInstance_(GroupRankingListActivity.this).getLevel(recommendRankList.User_total_Score).iconSS);
                    totalText.setCompoundDrawablesWithIntrinsicBounds(null, null,drawableR, null);
                } else if (type == 1 && (recommendRankList.Day_rank == null || recommendRankList.Day_rank.isEmpty())) {
                    totalLayout.setVisibility(View.VISIBLE);
                    totalText.setVisibility(View.VISIBLE);
                    rankList.setVisibility(View.GONE);
                    totalText.setText("很遗憾，该小组昨日没有心友发帖或者评论");
                }
                adapter.setRanks(groupUI);
            }

            @Override
            public void onError(int i, String s) {
                xyqManager.showResponseError(GroupRankingListActivity.this, i, s);
            }
        }, groupId);
    }


    @Override
    public void clickRight(View v) {
        super.clickRight(v);
        MobclickAgent.onEvent(this,"event_total_group_ranking");
        // rankData is null when this screen was opened with ranks, or before the fetch has
        // succeeded.
        if (rankData == null) {
            showWarnToastLong("数据异常，请关闭页面后重新打开再试！");
            return;
        }
        // The new screen gets type 2 and the total ranks as an extra, so it skips the fetch; no
        // groupId is passed.
        GroupRankingListActivity_.createIntentBuilder(this).withType(2).withRanks(rankData.getGroupUiList(2)).start();

    }

    @Override
    public boolean isScrolling() {
        return scrolling;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem goes through the list's own adapter, which includes the header and footer rows.
        // Those rows return null, and rows whose ID is not positive are ignored too.
        RecommendRank recommendRank = (RecommendRank) parent.getAdapter().getItem(position);
        if (recommendRank != null && recommendRank.ID > 0) {
            XYQHomeActivity_.intent(this).userId(recommendRank.ID).userName(recommendRank.Name).start();
        }
    }

}
