/*
 * Shows the alarms kept in the local database for the current user or for a target passed in the
 * "targetId" extra, where 0 means the current user. initViews2 wires up the list and starts
 * loadAlarms in the background. That fetches the alarms from the server and saves them through
 * AlarmManager, then onAlarmsLoaded cancels the progress bar and refreshList reads them back from
 * the database. A long press asks for confirmation, then deleteAlarm calls the server and
 * onDeleteResult removes the local copy. A tap, or the title-bar button, opens the preferences
 * screen with the targetId.
 */
package com.prinomex.alarm;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.alarm.preferences.AlarmPreferencesActivity_;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.manager.AlarmManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;

/**
 * List all the Alarm information associated with the Target
 * 
 */

@EActivity(R.layout.alarm_activity)
public class AlarmActivity extends BaseActivity{
	/**
	 * Created in initViews2; refreshList uses it, so the list can only be refreshed after the
	 * views are set up.
	 */
	AlarmAdapter adapter;
	ListView listView;
	TextView emptyView;

	/**
	 * Only non-target users get the alternative text, the smaller font and an add button on btn1
	 * enlarged 2.4 times; targets just see their own empty message.
	 */
	private void setupEmptyView() {
		emptyView = (TextView)findViewById(android.R.id.empty);
		if (UserUtil.isTarget()) {
			emptyView.setText(R.string.no_set_alarms_self);
		} 
		else {
			emptyView.setText(R.string.no_set_alarms_for_target);	
			emptyView.setTextSize(17);
			
			setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(this, R.drawable.v2_btn_add, 2.4f));
		}
	}

	@RestService
	UserMethod userMethod;

	@Bean
	CCXRestErrorHandler restErrorHandler;
	/**
	 * Handles the server's delete response and removes the Alarm from the local db on success
	 * @param serverResponse
	 * @param alarm
	 */
	@UiThread
	protected void onDeleteResult(Response<Object> serverResponse, Alarm alarm){

		// Cancelled before the checks, so the dialog also goes away on failure.
		progressBar.cancel();
		// A null response is dropped without a message, and a non-zero Code goes to ExceptionUtil.
		// In both cases the local entry stays, so the list keeps matching the server.
		if (serverResponse == null || (serverResponse.Code != 0)) {
			if (serverResponse!=null)ExceptionUtil.handleExceptionCode(serverResponse);
			return;
		}
		// The local row is removed only after the server reports Code 0.
		AlarmManager.deleteEntry(alarm);
		refreshList();
	}
	/**
	 * Handles the alarms loaded from the Server and refreshes the list
	 * @param serverResponse
	 */
	@UiThread
	protected void onAlarmsLoaded(Response<List<PostAlarm>> serverResponse){
		progressBar.cancel();
		if (serverResponse == null || (serverResponse.Code != 0)) {
			if (serverResponse!=null)ExceptionUtil.handleExceptionCode(serverResponse);
			return;
		}
		// Refreshes from the local database, which loadAlarms has already filled before posting
		// this result.
		refreshList();
	}
	@AfterViews
	protected void initViews2() {
		NotificationManager notiMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notiMgr.cancel(6);
        
		initCustomTitleBar("提醒", true, R.drawable.v2_btn_add, -1, -1, false);

		// A missing extra yields 0, which every later lookup treats as "the current user".
		targetId = getIntent().getLongExtra("targetId", 0);

		listView = (ListView)findViewById(android.R.id.list);	
		
		setupEmptyView();

		listView.setLongClickable(true);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
				view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				
				// getItem returns null for a position past the end of the list, so a press on a
				// stale row does nothing.
				final Alarm alarm = (Alarm)adapter.getItem(position);
				if (alarm == null) return true;
				
				AlertDialog.Builder builder = new AlertDialog.Builder(AlarmActivity.this);
				builder.setTitle("删除");
				builder.setMessage("确定删除该条提醒?");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress bar shown here is cancelled in onDeleteResult, whatever the
						// outcome.
						progressBar.show();
						deleteAlarm(alarm);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.show();
				return true;
			}
		});		

		adapter = new AlarmAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view, int pos, long id) {

				// A tap at a position the adapter no longer has (the list shrank) only redraws the
				// list.
				if(pos>=adapter.getCount()){
					adapter.notifyDataSetChanged();
					return;
				}
				
				view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
				
				Alarm alarm = (Alarm)adapter.getItem(pos);
				Intent i = new Intent(AlarmActivity.this, AlarmPreferencesActivity_.class);
				i.putExtra("alarm", alarm);
				i.putExtra("targetId", targetId);
				startActivity(i);
			}
		});

		
		// Shown before the background load; onAlarmsLoaded cancels it.
		progressBar.show();
		loadAlarms();
	}

	@Background
	protected void loadAlarms() {
		userMethod.setRestErrorHandler(restErrorHandler);
		// The owner id is the target, or the current user when targetId is 0. The creator id is
		// the current user only when viewing a target. Example: user 42 with targetId 0 gives id
		// 42 and creatorId 0; with targetId 7 it gives id 7 and creatorId 42.
		long id = targetId == 0 ? UserUtil.getCurrentUserID() : targetId;
		long creatorId = targetId == 0 ? 0 : UserUtil.getCurrentUserID();
		// The root URL is looked up by key and set before each call, because the same client also
		// serves deleteAlarm with a different URL.
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_alarm"));
		Response<List<PostAlarm>> serverResponse = userMethod.getAlarms(id, creatorId);
		// A null response is still passed on, so the progress bar gets cancelled.
		if(serverResponse == null){
			onAlarmsLoaded(serverResponse);
			return;
		}
		if (serverResponse.Code == 0){
			List<PostAlarm> alarms = serverResponse.getData();
			/**
			 *  Add to sqlite database from server
			 */
			AlarmManager.saveAlarmToDbFromServer(alarms, id);
		}

		onAlarmsLoaded(serverResponse);
	}
	
	@Background
	protected void deleteAlarm(Alarm alarm){
		userMethod.setRestErrorHandler(restErrorHandler);
		userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Delete_alarm"));
		// The request carries the current user's id, not targetId.
		Response<Object> response = userMethod.deleteAlarms(alarm.getAlarm_id(), UserUtil.getCurrentUserID());
		onDeleteResult(response, alarm);
	}

	/**
	 * Reads from the local database only, never from the server. The adapter gets the new list at
	 * once, and the redraw plus the visibility switch are posted to the UI thread. A null or empty
	 * list hides the ListView and shows the empty view.
	 */
	public void refreshList() {
		long id = targetId == 0 ? UserUtil.getCurrentUserID() : targetId;
		final List<Alarm> alarms = AlarmManager.getAllByTargetId(id);
		
		adapter.setAlarms(alarms);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
				if(alarms == null || alarms.isEmpty()){
					listView.setVisibility(View.GONE);
					findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.VISIBLE);
					findViewById(android.R.id.empty).setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	@Override
	public void clickRight(View v) {
		// Opens the preferences with only targetId and no alarm extra, unlike a tap on a row.
		openPreferences();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up changes made in the preferences screen on return, from the local database and
		// without a new server fetch.
		refreshList();
	}
	
}
