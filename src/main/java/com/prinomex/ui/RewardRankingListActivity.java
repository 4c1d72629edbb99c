/*
 * Shows the reward ranking list. Once the views are bound, it sets up the title bar, puts a rank
 * adapter on the ListView, adds a scroll listener and then asks XYQManager for the ranking data,
 * which is handed to the adapter. The scroll state is kept in a flag and exposed through
 * isScrolling; the adapter is given this activity when it is built. Tapping a row whose ID is
 * positive opens that user's home page.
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

/**
 * 赞赏排行榜
 */
@EActivity(R.layout.activity_group_rank)
public
class RewardRankingListActivity extends BaseActivity implements AdapterView.OnItemClickListener
		, RecyclerViewScrollState
{
	@ViewById(R.id.rank_day)
	protected ListView rankDayList;
	@Bean
	protected XYQManager xyqManager;
	/**
	 * Holds the last non-null response; stays null until the first successful load.
	 */
	private RecommendRankList rewardRankList;
	/**
	 * True while the list is being dragged or flung and false once it is idle; only the scroll
	 * listener writes it.
	 */
	private boolean scrolling;
	private AdapterForRecommendRank rankAdapter;

	/**
	 * The adapter must exist before setAdapter and before loadRewardRank, because the success
	 * callback calls rankAdapter.setRanks.
	 */
	@AfterViews
	void initViews85()
	{
		initCustomTitleBar("赞赏排行榜", true, -1, -1, -1, false);

		rankAdapter = new AdapterForRecommendRank(this);

		rankDayList.setOnItemClickListener(this);
		rankDayList.setAdapter(rankAdapter);

		rankDayList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any state other than idle (touch scroll or fling) sets the flag; returning to
				// idle clears it and refreshes the adapter so the rows redraw with scrolling
				// false.
				if( scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				{
					scrolling = false;
					// 停止滑动后显示所有数据
					rankAdapter.notifyDataSetChanged();
				}
				else
					scrolling = true;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    	}
		});

		loadRewardRank();
	}

	void loadRewardRank()
	{
		// onSuccess dismisses this progress indicator before it looks at the data.
		progressBar.show();
		xyqManager.getRewardRank(new IDataCallBack<RecommendRankList>() {
			@Override
			public void onSuccess(RecommendRankList userHomeData) {
				dismissProgressDialog();
				// A null response is shown as a system error, and whatever list the adapter
				// already had stays in place.
				if( userHomeData ==null )
				{
					showWarnToastLong("系统错误，请稍后再试！");
				}
				else
				{
					rewardRankList = userHomeData;
					rankAdapter.setRanks(rewardRankList.getRewardUiList());
				}
			}

			@Override
			public void onError(int i, String s) {
				xyqManager.showResponseError(RewardRankingListActivity.this, i, s);
			}
		});
	}

	@Override
	public boolean isScrolling() {
		return scrolling;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		RecommendRank item = (RecommendRank) parent.getAdapter().getItem(position);
		// Rows with an ID of zero or below do not navigate.
		if( item.ID >0 )
		{
			XYQHomeActivity_.intent(this).userId(item.ID).userName(item.Name).start();
		}
	}
}
