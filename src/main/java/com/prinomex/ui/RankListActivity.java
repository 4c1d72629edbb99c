/*
 * Lists the games passed in through the Intent and opens each game's ranking page in the in-app
 * browser when a row is tapped. afterViews sets up the title, the score manager and the adapter.
 * onItemClick builds the ranking URL from a configured base, the current user id and the tapped
 * game's id, logging an analytics event first.
 */
package com.prinomex.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prinomex.R;
import com.prinomex.base.BaseActivity;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.ui.adapter.RankAdapter;
import com.prinomex.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_target_games_list)
public class RankListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	@Extra
	ArrayList<PluginGameInfoExt> games;
	@ViewById
	ListView listView;

	private RankAdapter adapter;
	
	@AfterViews
	void afterViews() {
		initCustomTitleBar(getString(R.string.rank_title), true, -1, -1, -1, false);
		// Called once per view setup, before the list is filled.
		GameScoreManager_.getInstance_(this).toggleSubmit(this);

		// games has been filled from the "ext" extra before this runs and is handed to the adapter
		// as is.
		adapter = new RankAdapter(this, games);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With a base B, user 42 and game 7, the URL becomes B?ID=42&Game=7; the game id is
		// appended only after the event is logged. The page title is the game name followed by a
		// fixed suffix.
		String url = SystemSettingManager.getUrlByKey("Get_ranking_list").concat("?ID=" + UserUtil.getCurrentUserID()).concat("&Game=");
		PluginGameInfoExt item = adapter.getItem(position);
		MobclickAgent.onEvent(this, "event_target_click_" + item.gameID + "_rank");
		Browser_.builder(this).url(url.concat(item.gameID)).title(item.gameName + "排行榜").start();
	}
}
