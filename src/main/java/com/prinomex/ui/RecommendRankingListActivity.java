/*
 * Shows the ranking of recommenders. initViews82 sets the title, attaches AdapterForRecommendRank
 * to the list, tracks the scroll state and asks XYQManager for the rankings. The scroll state is
 * exposed to others through isScrolling. When scrolling stops, the adapter is told to redraw its
 * rows. Tapping a row whose ID is positive opens that user's XYQHomeActivity_.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.RecommendRank;
import com.prinomex.bean.RecommendRankList;
import com.prinomex.ccxinterface.RecyclerViewScrollState;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.AdapterForRecommendRank;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_group_rank)
public class RecommendRankingListActivity extends BaseActivity implements AdapterView.OnItemClickListener, RecyclerViewScrollState {

    @ViewById(R.id.rank_day)
    protected ListView rankList;
    private  AdapterForRecommendRank adapter;
    @Bean
    protected XYQManager xyqManager;
    /**
     * The flag is true for every scroll state other than idle, including flinging, and false once
     * the list settles.
     */
    private boolean scrolling;

    @AfterViews
    void initViews82() {
        initCustomTitleBar("推荐排行榜", true, -1, -1, -1, false);

        adapter=new AdapterForRecommendRank(this);
        rankList.setAdapter(adapter);
        rankList.setOnItemClickListener(this);
        rankList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    scrolling = false;
                    // Rows are redrawn once the list comes to rest, after any changes made while
                    // scrolling.
                    adapter.notifyDataSetChanged();
                }else{
                    scrolling = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        loadRankings();
    }

    void loadRankings(){
        progressBar.show();
        xyqManager.getRecommendRank(new IDataCallBack<RecommendRankList>() {
            @Override
            public void onSuccess(RecommendRankList recommendRankList) {
                // The progress dialog is dismissed first. A null list shows a warning and leaves
                // the adapter as it was; otherwise the adapter gets the list's UI rows.
                dismissProgressDialog();
                if(recommendRankList == null){
                    showWarnToastLong("系统错误，请稍后再试！");
                    return;
                }
                adapter.setRanks(recommendRankList.getRecommendUiList());
            }

            @Override
            public void onError(int i, String s) {
                // The error code and message are handed to XYQManager to report against this
                // activity.
                xyqManager.showResponseError(RecommendRankingListActivity.this,i,s);
            }
        });
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row comes from the list's own adapter. Rows with an ID of zero or below do not open
        // a home page.
        RecommendRank recommendRank = (RecommendRank) parent.getAdapter().getItem(position);
        if (recommendRank.ID > 0) {
            XYQHomeActivity_
                    .intent(RecommendRankingListActivity.this)
                    .userId(recommendRank.ID)
                    .userName(recommendRank.Name)
                    .start();
        }
    }

    @Override
    public boolean isScrolling() {
        // Returns the flag kept by the scroll listener in initViews82.
        return scrolling;
    }
}
