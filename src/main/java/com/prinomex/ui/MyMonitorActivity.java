/*
 * Lists monitors from a MonitorListAdapter and swaps between the list and an empty view by item
 * count. setupViews runs once views are injected: it builds the adapter, sets the empty state and
 * opens ProfileActivity_ with the tapped item's ID. onRestart reloads the adapter and rechecks the
 * empty state. The share button opens a popup whose chosen platform goes to shareTo, which reads
 * title, text, image and link from SystemSettingManager.
 */
package com.prinomex.ui;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.share.SharePlatform;
import com.prinomex.share.ShareHelper;
import com.prinomex.share.ShareClickListener;
import com.prinomex.share.SharePopup;
import com.prinomex.ui.adapter.MonitorListAdapter;
import com.prinomex.util.CCXUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@SuppressLint("InflateParams")
@EActivity(R.layout.my_monitor_activity)
public class MyMonitorActivity extends BaseActivity {


	// 更新列表
	private MonitorListAdapter adapter;

	/**
	 * Looked up through android.R.id.list in setupViews rather than injected, so it stays null
	 * until then.
	 */
	private ListView listView;

	@RestService
	UserMethod userMethod;

	@Bean
	CCXRestErrorHandler restErrorHandler;

	@ViewById
	View emptyView;

	@ViewById
	TextView emptyTipView;

	@ViewById
	View contentLayout;

	/**
	 * Created on the first share and reused afterwards.
	 */
	private SharePopup sharePopup;

	/**
	 * Needs adapter, listView and the injected views, so it may run only after setupViews. With a
	 * count of 0 the list and content hide and emptyView shows. Channels whose name begins with
	 * "TT" also get a different empty tip.
	 */
	private void updateEmptyState() {
		if (adapter.getCount() > 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			contentLayout.setVisibility(View.GONE);
			if (CCXUtil.getChannel(this).startsWith("TT")) {
				emptyTipView.setText(R.string.tips_tt_child_tips);
			}
		}
	}

	@AfterViews
	protected void setupViews() {
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(5);

		initCustomTitleBar("子女", true, -1, -1, -1,
				false);

		listView = (ListView) findViewById(android.R.id.list);
		adapter = new MonitorListAdapter(this);
		// From here on the REST client reports errors through the injected handler.
		userMethod.setRestErrorHandler(restErrorHandler);

		updateEmptyState();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Positions at or past the item count, for example 3 when the adapter holds 3
				// items, refresh the list and are ignored; only 0 to count-1 open a profile.
				if (position >= adapter.getCount()) {
					adapter.notifyDataSetChanged();
				}
				if (position >= adapter.getCount()) {
					return;
				}
				Intent intent = new Intent(MyMonitorActivity.this,
						ProfileActivity_.class);
				intent.putExtra("monitorId", adapter.getItem(position).getID());
				startActivity(intent);
			}
		});

	}

	private void showSharePopup() {
		// setupWindow runs only when the popup is created; the listener is replaced on every show,
		// so only the latest one is active.
		if (sharePopup == null) {
			sharePopup = new SharePopup(this);
			sharePopup.setupWindow();
		}
		sharePopup.setShareClickListener(new ShareClickListener() {
			@Override
			public void OnClick(View v, SharePlatform sharePlatform) {
				shareTo(sharePlatform);
			}
		});
		sharePopup.showAtLocation((View) findViewById(R.id.group).getParent(), Gravity.BOTTOM, 0, 0);
	}

	@Click
	void onShareClick () {
		showSharePopup();
	}


	protected void shareTo(SharePlatform platform) {
		String title = getString(R.string.app_name);
		String siteName = SystemSettingManager.getUrlByKey("Share_title");
		String shareText = SystemSettingManager.getUrlByKey("Share_word");
		String imageUrl = SystemSettingManager.getUrlByKey("Start_page");
		String urlTecent = SystemSettingManager.getUrlByKey("Share_tecent");
		String siteUrl;
		// A null or empty Share_tecent setting falls back to the fixed site link.
		if (!TextUtils.isEmpty(urlTecent)) {
			siteUrl = urlTecent;
		} else {
			siteUrl = "http://www.share-site.example";
		}
		// The WeChat targets get siteUrl both as the link and as the last argument, QQ gets no
		// title, and only QZONE uses the app name.
		switch (platform) {
			case WECHAT:
				ShareHelper.shareWechatWebpage(siteName, siteUrl,shareText,
						imageUrl,siteUrl);
				break;
			case WECHAT_MOMENT:
				ShareHelper.shareWechatMomentsWebpage(siteName, siteUrl,shareText,
						imageUrl,siteUrl);
				break;
			case QQ:
				ShareHelper.shareQq(siteName, siteUrl,shareText,
						imageUrl);
				break;
			case QZONE:
				ShareHelper.shareUnsupported(siteName, siteUrl,shareText,
						imageUrl,
						title, siteUrl);
			default:
				break;
		}

	}

	@Override
	protected void onRestart() {
		// Reloads and refreshes the adapter first, so updateEmptyState sees the new count before
		// the base onRestart runs.
		adapter.loadMonitors();
		adapter.notifyDataSetChanged();

		updateEmptyState();

		super.onRestart();
	}





}
