/*
 * Edits one alarm's time, name, repeat days or single day, and tone, then saves or deletes it
 * through the REST service before changing local storage. The alarm comes as an extra, or a new
 * Alarm owned by the current user is made. Save and delete run on a background thread and hand the
 * response to a UI-thread method. That method hides the progress bar; on Code 0 it updates
 * AlarmManager, restarts the service and finishes, and other codes go to ExceptionUtil. Title
 * button btn1 saves, and any other right button asks before deleting.
 */
package com.prinomex.alarm.preferences;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.alarm.Alarm;
import com.prinomex.alarm.BaseActivity;
import com.prinomex.bean.PostAlarm;
import com.prinomex.bean.Response;
import com.prinomex.bean.RestAlarm;
import com.prinomex.manager.AlarmManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.ui.adapter.RingToneAdapter;
import com.prinomex.ui.custom.CustomAlarmDialog;
import com.prinomex.util.AudioUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.ExceptionUtil;
import com.prinomex.util.UserUtil;
import com.prinomex.util.ToastMaster;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.rest.spring.annotations.RestService;

@EActivity(R.layout.alarm_preferences)
public class AlarmPreferencesActivity extends BaseActivity {

	@ViewById
	WheelPicker hourPicker, minutePicker;

	@ViewById
	TextView nameView, repeatView, toneView;

	@RestService
	UserMethod userService;

	@Bean
	CCXRestErrorHandler errorHandler;

	@Extra
	Alarm alarm;

	/**
	 * When nonzero it becomes the saved alarm's ID_t; zero falls back to the current user ID.
	 */
	@Extra
	long alarmId;

	/**
	 * Kept in a field so its own click listener and clickTitle can reach it.
	 */
	private CustomAlarmDialog repeatDialog;

	@AfterViews
	protected void initAlarmForm() {
		boolean isTarget = UserUtil.isTarget();
		// This call shows both buttons; the branch below sets the bar again, without the delete
		// button for a new alarm.
		initCustomTitleBar("闹钟", true, R.drawable.v2_btn_save,
				R.drawable.v2_btn_delete, -1, false);
		if (alarm == null) {
			initCustomTitleBar("闹钟", true, R.drawable.v2_btn_save, -1, -1, false);
			alarm = new Alarm();
		} else {
			initCustomTitleBar("闹钟", true, R.drawable.v2_btn_save,
					R.drawable.v2_btn_delete, -1, false);
			if (!isTarget) {
				setTitleBarImageDrawable(R.id.btn2,
						CCXUtil.scaleImageResource(this,
								R.drawable.v2_btn_delete, 2.4f));
			}
		}
		// Users that are not targets get save and delete icons scaled 2.4 times and 17 sp row
		// text.
		if (!isTarget) {
			setTitleBarImageDrawable(R.id.btn1, CCXUtil.scaleImageResource(
					this, R.drawable.v2_btn_save, 2.4f));
			setTargetFontSize(
					(ViewGroup) repeatView.getParent().getParent(), 17);
			setTargetFontSize((ViewGroup) toneView.getParent().getParent(), 17);
			nameView.setTextSize(17);
		}
		// An alarm without an owner is given the current user.
		if (alarm.getID_f() == 0) {
			alarm.setID_f(UserUtil.getCurrentUserID());
		}

		bindAlarmToViews();

	}

	/**
	 * Builds "HH:MM" from the items at the pickers' current positions, for example positions 7 and
	 * 5 give "07:05".
	 */
	private String getTimeText() {
		StringBuffer b = new StringBuffer();
		List<String> hours = hourPicker.getData();
		b.append(hours.get(hourPicker.getCurrentItemPosition()));
		b.append(":");
		List<String> minutes = minutePicker.getData();
		b.append(minutes.get(minutePicker.getCurrentItemPosition()));
		return b.toString();
	}

	/**
	 * Zero-padded strings from 0 to count - 1, so each index equals its number; bindAlarmToViews
	 * relies on this to select "08" at position 8.
	 */
	private List<String> buildNumberList(int count) {
		List<String> list = new ArrayList<String>(count);
		for (int i = 0; i < count; i++) {
			if (i < 10)
				list.add("0" + i);
			else
				list.add("" + i);
		}
		return list;
	}

	private void bindAlarmToViews() {
		hourPicker.setData(buildNumberList(24));
		minutePicker.setData(buildNumberList(60));
		if (alarm != null) {
			String time = alarm.getAlarmTimeString();
			// A time such as "07:30" selects hour position 7 and minute position 30; a time
			// without ':' leaves the pickers at their defaults.
			if (time.contains(":")) {
				String[] array = time.split(":");
				hourPicker.setSelectedItemPosition(Integer.valueOf(array[0]));
				minutePicker.setSelectedItemPosition(Integer.valueOf(array[1]));
			}
		} else {
			hourPicker.setSelectedItemPosition(9);
		}

		String name = alarm.getAlarmName();
		nameView.setText(name);
		String repeat = alarm.getRepeatDaysString();
		repeatView.setText(repeat);

		String ringTone = alarm.getAlarmToneName();
		// The tone name is shown without its first "ring_" prefix.
		toneView.setText(ringTone.replaceFirst("ring_", ""));
	}

	private void showContentDialog(View view) {
		Dialog dialog = new Dialog(AlarmPreferencesActivity.this, R.style.dialog);
		// The dialog is stored as the view's tag so the OK button in clickAlarm can dismiss it.
		view.setTag(dialog);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Recycles the shared AudioUtils instance on every dismissal, whether by OK or
				// otherwise.
				AudioUtils.getInstance().recycle();
			}
		});
		dialog.show();
	}

	@UiThread
	protected void onDeleteResult(Response<Object> response, Alarm alarm) {
		progressBar.cancel();
		if (response != null && response.Code == 0) {
			AlarmManager.deleteEntry(alarm);
			startCcxService();
			finish();
		} else if (response != null){
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	@UiThread
	protected void onSaveResult(Response<RestAlarm> response) {
		progressBar.cancel();
		if (response != null && response.Code == 0) {
			// The ID is read before the response overwrites it; below 1 means the alarm was new,
			// so it is created locally, otherwise updated.
			long id = alarm.getAlarm_id();
			if (response.getData() != null) {
				
				alarm.setAlarm_id(response.getData().Alarm_id);
			}
			if (id < 1) {
				AlarmManager.create(alarm);
			} else {
				AlarmManager.update(alarm);
			}
			startCcxService();
			showTipsToastLong(alarm.getTimeUntilNextAlarmMessage());
			finish();
		} else if (response != null){
			ExceptionUtil.handleExceptionCode(response);
		}
	}

	@Background
	protected void deleteAlarmRemote(Alarm alarm) {
		// Error handler and root URL are set again on each call, since both calls share
		// userService.
		userService.setRestErrorHandler(errorHandler);
		userService.setRootUrl(SystemSettingManager
				.getUrlByKey("Delete_alarm"));
		long currentUserId = UserUtil.getCurrentUserID();
		Response<Object> response = userService.deleteAlarms(
				alarm.getAlarm_id(), currentUserId);
		onDeleteResult(response, alarm);
	}

	@Background
	protected void saveAlarmRemote(PostAlarm alarm) {

		userService.setRestErrorHandler(errorHandler);
		userService.setRootUrl(SystemSettingManager
				.getUrlByKey("Post_alarm"));
		long currentUserId = UserUtil.getCurrentUserID();
		// The owner is set to the current user before posting.
		alarm.setID_u(currentUserId);
		Response<RestAlarm> response = userService.postAlarms(alarm);
		onSaveResult(response);
	}

	public void clickAlarm(View view) {
		final RingToneAdapter adapter = new RingToneAdapter(
				AlarmPreferencesActivity.this, alarm);
		LayoutInflater inflater = LayoutInflater
				.from(AlarmPreferencesActivity.this);
		final View dialogView = inflater.inflate(R.layout.dialog_alarm_ring,
				null);
		ListView listView = (ListView) dialogView.findViewById(R.id.listview);
		listView.setAdapter(adapter);
		ImageButton sureButton = (ImageButton) dialogView
				.findViewById(R.id.sure);
		boolean isTarget = UserUtil.isTarget();
		if (!isTarget) {
			sureButton.setImageDrawable(CCXUtil.scaleImageResource(this,
					R.drawable.v2_green_btn_ok, 2.4f));
			((TextView) findViewById(R.id.title)).setTextSize(18);
			sureButton.getLayoutParams().height = (int) (CCXUtil
					.getDensity(this) * 35);
		}
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The adapter's selected tone is copied into the alarm and shown without "ring_".
				alarm.setAlarmToneName(adapter.getSelectedToneName());
				toneView.setText(adapter.getSelectedToneName().replace("ring_",
						""));
				Dialog dialog = (Dialog) dialogView.getTag();
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
		showContentDialog(dialogView);

	}

	public void clickRepeat(View view) {
		// Seven flags indexed by Day ordinal, true for each day the alarm already repeats on.
		boolean[] checked = new boolean[7];
		Alarm.Day days[] = alarm.getDays();
		if (days != null) {
			for (Alarm.Day day : days) {
				checked[day.ordinal()] = true;
			}
		}
		final List<Alarm.Day> tempDays = new LinkedList<Alarm.Day>();
		repeatDialog = new CustomAlarmDialog(AlarmPreferencesActivity.this,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Week mode stores the chosen days, or null when none, and clears the
						// single day; otherwise the single day is stored and the days cleared, so
						// only one form is kept.
						if (repeatDialog.isWeek()) {// 周
							if (tempDays.size() > 0) {
								alarm.setDays(tempDays.toArray(new Alarm.Day[tempDays.size()]));
							} else {
								alarm.setDays(null);
							}
							alarm.setOneDay("");
							repeatView.setText(alarm.getRepeatDaysString());
						} else {
							alarm.setOneDay(repeatDialog.getDay());
							alarm.setDays(null);
							repeatView.setText(alarm.getOneDay());
						}
					}
				}, null);
		repeatDialog.show();
		// 初始化传入的数据
		alarm.initTempList(tempDays);
		repeatDialog.setData(checked, tempDays);
		repeatDialog.setDay(alarm.getOneDay());
	}
	@Override
	public void clickRight(View view) {
		
		if (view.getId() == R.id.btn1) {
			
			String name = nameView.getText().toString().trim();
			// A name that is empty after trimming blocks the save with a toast.
			if (TextUtils.isEmpty(name)) {
				ToastMaster.makeText(this, R.string.alarm_content_empty_tips,
						Toast.LENGTH_LONG, 1);
				return;
			}
			
			alarm.setAlarmName(name);
			alarm.setID_t(alarmId == 0 ? UserUtil.getCurrentUserID() : alarmId);
			
			String time = getTimeText();
			alarm.setAlarmTime(time);

			progressBar.show();
			// The alarm is converted through its table form into a PostAlarm; onSaveResult hides
			// the progress bar.
			saveAlarmRemote(AlarmManager.LocanlAlarmToSubmitData(AlarmManager
					.AlarmToAlarmTable((alarm))));
			
		}else {
			// click delete
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("删除");
			builder.setMessage("确定删除该条记录?");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							// Only alarms with a server ID of 1 or more are deleted remotely; for
							// others, confirming does nothing.
							if (alarm.getAlarm_id() >= 1) {
								progressBar.show();
								deleteAlarmRemote(alarm);
							}
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
						
					});
			builder.show();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Alarm data = (Alarm) savedInstanceState.get("alarm");
		if (alarm != null) {
			alarm = data;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under "alarm", the key onRestoreInstanceState reads back.
		outState.putSerializable("alarm", alarm);
	}

	public void clickTitle(View v) {
		// Title clicks go to the repeat dialog once it has been created.
		if (repeatDialog != null) {
			repeatDialog.clickTitle(v);
		}
	}
}
