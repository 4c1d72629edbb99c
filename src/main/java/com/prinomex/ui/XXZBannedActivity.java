/*
 * Shows the banned members of one group and lets the user lift a ban early. Once views are bound,
 * it sets the title, builds the list and fetches the banned members for groupId, replacing the
 * adapter contents with the converted result. Confirming the dialog opened by clickBan sends an
 * unban request. Success patches that row in place and posts a lock-status event, which this
 * activity also receives through its own bus registration, so the next onResume reloads the list.
 */
package com.prinomex.ui;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.BanUser;
import com.prinomex.bean.Banned;
import com.prinomex.bean.BannedResult;
import com.prinomex.event.CCXEvent;
import com.prinomex.manager.XXZManager;
import com.prinomex.ui.adapter.XYQFansAdapter;
import com.prinomex.ui.custom.CCXDialog;
import com.prinomex.util.CCXUtil;
import com.scu.miomin.shswiperefresh.core.SHSwipeRefreshLayout;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_article_fans)
public class XXZBannedActivity extends BaseActivity {

	@Extra
	long groupId;
	@Bean
	XXZManager xxzManager;
	@ViewById
	RecyclerView recyclerView;
	@ViewById
	SHSwipeRefreshLayout refreshLayout;
	/**
	 * initViews106 creates this before the first load starts, so load results always have an
	 * adapter to fill.
	 */
	XYQFansAdapter adapter;
	/**
	 * Set by onEvent when a lock status changes; onResume reloads the list only while this is
	 * true.
	 */
	private boolean statusChanged;

	private void initRecyclerView() {
		// Pull-to-refresh and load-more are both off, so the whole list comes from a single
		// request.
		refreshLayout.setRefreshEnable(false);
		refreshLayout.setLoadmoreEnable(false);
		adapter = new XYQFansAdapter(this);
		recyclerView.setAdapter(adapter);
		((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
	}

	private void loadBannedMembers() {
		progressBar.show();
		xxzManager.getBannedMember(new IDataCallBack<BannedResult>() {
			@Override
			public void onSuccess(BannedResult o) {
				dismissProgressDialog();
				showBannedMembers(o.List);

			}

			@Override
			public void onError(int i, String s) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(s)) {
					showWarnToastLong(s);
				}
			}
		}, groupId);
	}

	private void unbanMember(final Banned member) {
		progressBar.show();
		// The request carries the group and the member ID, with empty strings and zero in the
		// remaining fields.
		BanUser u = new BanUser(groupId, member.ID, "", "", 0);
		xxzManager.setBanUser(new IDataCallBack<Object>() {
			@Override
			public void onError(int i, String paramString) {
				dismissProgressDialog();
				if (!TextUtils.isEmpty(paramString)) {
					showWarnToastLong(paramString);
				}
			}

			@Override
			public void onSuccess(Object object) {
				dismissProgressDialog();
				showTipsToastLong("操作成功！");
				// The row is patched locally instead of refetched: the end time becomes the
				// current time, Validation is cleared, and only that item is redrawn.
				member.Till_time = CCXUtil.getFormatDate("yyyy-MM-dd HH:mm:ss");
				member.Validation = "";
				adapter.refreshItem(member);
				// This activity is registered on the bus itself, so this post also sets
				// statusChanged here.
				eventBus.post(CCXEvent.GeneralEvent.EVENT_USER_LOCK_STATUS_CHANGED);
			}
		}, u);
	}

	private void showBannedMembers(ArrayList<Banned> list) {
		// Clearing first makes a reload replace the rows instead of appending duplicates.
		adapter.clearItems();
		adapter.addItems(BannedResult.getBannedMemberList(this, list));
	}

	@Override
	protected void onPreDestroy() {
		// Pairs with the register call in initViews, so the bus stops delivering to this activity
		// once it is being destroyed.
		eventBus.unregister(this);
	}

	@AfterViews
	void initViews106() {
		initCustomTitleBar("已封禁组员", true, -1, -1, -1, false);
		initRecyclerView();
		loadBannedMembers();
	}

	public void clickBan(View view) {
		// Each row view carries its Banned member as a tag; a view without one is ignored.
		final Banned member = (Banned) view.getTag();
		if (member == null) {
			return;
		}
		// Nothing is sent until the user confirms in the dialog, whose prompt includes the
		// member's name.
		new CCXDialog(this, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						unbanMember(member);
					}
				}, "是否确定提前解封" + member.Name + "心友?如果不提前解封，在达" +
				"到封禁时间后，系统会自动解封心友", false).show();
	}

	public void clickUserInfo(View view) {

	}

	/**
	 * Only EVENT_USER_LOCK_STATUS_CHANGED is acted on; other events pass through unchanged.
	 */
	public void onEvent(CCXEvent event) {
		if (event == CCXEvent.GeneralEvent.EVENT_USER_LOCK_STATUS_CHANGED) {
			statusChanged = true;
		}
	}

	@Override
	protected void initViews() {
		// Registration here lets onEvent receive lock-status posts, including the one from
		// unbanMember.
		eventBus.register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Example: after an unban posts the event, returning to this screen refetches the list
		// from the server.
		if (statusChanged) {
			loadBannedMembers();
		}
	}
}
