/*
 * Shows one page after another of either the fans ("F") or the followed users ("T") of userId, and
 * lets the viewer follow or unfollow people from the list. afterViews sets the title, builds the
 * list and asks xyqManager for the first page. The manager calls back onSuccess or onError on this
 * activity. Each success appends the rows and moves the lastFanId cursor and the fetchedCount
 * total forward. Later pages are requested only from the refresh layout's loading callback. The
 * follow and unfollow handlers take the Fan from the clicked view's tag, update its flags when the
 * server call succeeds, and redraw only that row.
 */
package com.prinomex.ui;

import android.content.Intent;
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
import com.prinomex.bean.XYQAttentionRequest;
import com.prinomex.manager.XYQManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.UserUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_fans)
public class FansActivity extends BaseActivity implements IDataCallBack<Fans> {
	@ViewById
	RecyclerView fansList;//粉丝列表
	@ViewById
	SHSwipeRefreshLayout refreshLayout;
	@Bean
	XYQManager xyqManager;
	XYQFansAdapter adapter;
	@Extra
	public long userId;
	@Extra
	public String type;//T:关注的人 F:粉丝
	/**
	 * Paging cursor passed to getFans; it starts at 0 for the first page and is replaced by each
	 * page's getLastFanId.
	 */
	private long lastFanId;
	@ViewById
	TextView emptyText;
	@ViewById
	View fansTipView;
	/**
	 * Running total of fansCount across pages. It is also the offset handed to getUiList and the
	 * value the few-fans tip is based on.
	 */
	private int fetchedCount;
	private void setupList() {
		// Pull-to-refresh is turned off; the layout is used only for loading more at the bottom.
		refreshLayout.setRefreshEnable(false);
		adapter = new XYQFansAdapter(this);
		fansList.setAdapter(adapter);
		((SimpleItemAnimator) fansList.getItemAnimator()).setSupportsChangeAnimations(false);
		fansList.setLayoutManager(new LinearLayoutManager(this));
		fansList.setHasFixedSize(true);
		fansList.setOnScrollListener(new RecyclerView.OnScrollListener() {
			private int lastDy;
			/**
			 * 是否已滑到底部
			 */
			public boolean isSlideToBottom(RecyclerView recyclerView) {
				if (recyclerView == null) {
					return false;
				}
				// For example, with range 2000, extent 800 and offset 1200, the sum is 2000 >=
				// 2000, so the list counts as at the bottom.
				if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
						>= recyclerView.computeVerticalScrollRange()) {// 滑到底部
					return true;
				} else {
					return false;
				}
			}
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Needs the last scroll to have moved down (dy > 0); resetting lastDy afterwards
				// keeps a state change with no new scroll from triggering again.
				if (isSlideToBottom(recyclerView)
						&& !refreshLayout.s() && lastDy > 0) {
					if (refreshLayout.r()) {
						refreshLayout.h();
					}
				}
				lastDy = 0;
			}
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastDy = dy;
			}
		});
		// 上拉加载更多
		refreshLayout.setOnRefreshListener(new SHSwipeRefreshLayout.j() {
			@Override
			public void a(float percent, int varyDirection) {
			}
			@Override
			public void b(float percent, int varyDirection) {
			}
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoading() {
				// Only onLoading acts; the other three callbacks are left empty.
				loadFans();
			}
		});
	}
	private void loadFans() {
		xyqManager.getFans(this, type, lastFanId, userId);
	}
	private void updateTipVisibility() {
		boolean isSelf = userId == UserUtil.getCurrentUserID();
		fansTipView.setVisibility(View.GONE);
		// The tip appears only on the viewer's own fans list while at most 3 fans have been
		// fetched.
		if ("F".equals(type) && isSelf && (fetchedCount <= 3)) {
			fansTipView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Called after an error and after each unfollow. emptyText shows only when the adapter holds
	 * no rows, and then only when a message applies. The viewer's own fans list with more than 3
	 * fetched, or a type other than "F" or "T", gets no message and hides emptyText.
	 */
	private void updateEmptyView() {
		int count = adapter.getItemCount();
		boolean isSelf = userId == UserUtil.getCurrentUserID();
		emptyText.setVisibility(count != 0 ? View.GONE : View.VISIBLE);
		fansTipView.setVisibility(View.GONE);
		String text = "";
		if ("F".equals(type) && isSelf && (fetchedCount <= 3)) {
			text = "您目前的粉丝数太少了，快点击下方获取更多粉丝按钮去获取更多粉丝吧！";
		} else if ("F".equals(type) && !isSelf) {
			text = "他目前还没有粉丝哦，快去成为他的第一个粉丝吧";
		} else if ("T".equals(type) && isSelf) {
			text = "您目前还没有关注心友哦";
		} else if ("T".equals(type)) {
			text = "他目前还没有关注心友哦";
		}
		if (TextUtils.isEmpty(text)) {
			emptyText.setVisibility(View.GONE);
		} else {
			emptyText.setText(text);
		}
	}
	@AfterViews
	void afterViews() {
		boolean isSelf = userId == UserUtil.getCurrentUserID();
		// Any type other than "F" gets the followed-users titles.
		initCustomTitleBar(
				"F".equals(type) && isSelf ? "我的粉丝" :
						"F".equals(type) ? "他的粉丝" :
								"T".equals(type) && isSelf ? "我关注的人" : "他关注的人", true, -1, -1, -1, false);
		setupList();
		// Both onSuccess and onError dismiss this progress bar.
		progressBar.show();
		loadFans();
	}
	@Override
	public void onSuccess(Fans fans) {
		progressBar.dismiss();
		refreshLayout.m();
		// Load-more is disabled once the server reports no next page, so the cursor is not
		// requested again.
		if (!fans.hasNextPage()) {
			refreshLayout.setLoadmoreEnable(false);
		}
		lastFanId = fans.getLastFanId();
		// Passes the count from before this page; only afterwards is this page's fansCount added.
		adapter.addItems(fans.getUiList(this, fetchedCount));
		fetchedCount += fans.fansCount;
		updateTipVisibility();
	}
	@Override
	public void onError(int i, String s) {
		progressBar.dismiss();
		refreshLayout.m();
		if (!TextUtils.isEmpty(s)) {
			showTipsToastLong(s);
		}
		updateEmptyView();
	}
	//关注他
	public void attention(View view) {
		MobclickAgent.onEvent(this, "event_target_click_attention_fans_from_fans_activity");
		// The adapter stores the row's Fan in the button's tag.
		final Fan fan = (Fan) view.getTag();
		XYQAttentionRequest request = new XYQAttentionRequest(fan.ID, "F");
		xyqManager.postFansUser(new IDataCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				String hasFllow = fan.Both_attention;
				fan.ID_o_attention = "X";
				// Changes Both_attention from "Y" to "X" and clears any other value;
				// cancelAttention maps "X" back to "Y".
				fan.Both_attention = "Y".equals(hasFllow) ? "X" : "";
				FansActivity.this.showTipsToastLong("成功关注心友");
				adapter.refreshItem(fan);
			}
			@Override
			public void onError(int i, String s) {
				if (!TextUtils.isEmpty(s)) {
					showWarnToastLong(s);
				}
			}
		}, request);
	}
	//取消关注
	public void cancelAttention(final View clickedView) {
		MobclickAgent.onEvent(this, "event_target_click_cancel_fans_from_fans_activity");
		// The unfollow request, with action "D" instead of the follow action "F", is sent only
		// after the dialog is confirmed.
		CCXDialog dialog = new CCXDialog(this, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Fan fan = (Fan) clickedView.getTag();
				XYQAttentionRequest request = new XYQAttentionRequest(fan.ID, "D");
				xyqManager.postFansUser(new IDataCallBack<Object>() {
					@Override
					public void onSuccess(Object o) {
						fan.ID_o_attention = "";
						fan.Both_attention = "X".equals(fan.Both_attention) ? "Y" : "";
						FansActivity.this.showTipsToastLong("成功取消关注");
						adapter.refreshItem(fan);
						updateEmptyView();
					}
					@Override
					public void onError(int i, String s) {
						if (!TextUtils.isEmpty(s)) {
							showWarnToastLong(s);
						}
						updateEmptyView();
					}
				}, request);
			}
		}, "确定不再关注此心友？", false);
		dialog.show();
	}
	public void clickUserInfo(View view) {
		Fan fan = (Fan) view.getTag();
		// Opened from the viewer's own list, the profile starts normally. From someone else's
		// list, NEW_TASK plus CLEAR_TOP closes the activities above an existing XYQHomeActivity_
		// instance in the task.
		if (userId == UserUtil.getCurrentUserID()) {
			XYQHomeActivity_.intent(this)
					.userId(fan.ID)
					.userName(fan.Name)
					.start();
		} else {
			XYQHomeActivity_.intent(this)
					.userId(fan.ID)
					.userName(fan.Name)
					.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.start();
		}
	}
	/**
	 * 获取更多粉丝
	 */
	public void getMoreFans(View view) {
		MobclickAgent.onEvent(this, "event_target_click_get_more_fans_from_my_fans");
		// Only opens MoreFansDesActivity_; the list here is not reloaded.
		MoreFansDesActivity_.intentBuilder(this).start();
	}
}
