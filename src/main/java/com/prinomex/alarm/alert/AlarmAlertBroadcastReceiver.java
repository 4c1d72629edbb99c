/*
 * On the alarm broadcast, opens AlarmAlertActivity only when the current user has type "T" and
 * AlarmManager's next alarm is not yet marked rung; the activity sets that mark, so repeated
 * broadcasts do not reopen it.
 */
package com.prinomex.alarm.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prinomex.alarm.Alarm;
import com.prinomex.dao.User;
import com.prinomex.manager.AlarmManager;
import com.prinomex.util.UserUtil;

/**
 * Starts the AlarmAlert activity when the next alarm has not rung yet.
 */
public class AlarmAlertBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		User user = UserUtil.getCurrentUser();
		if (user == null) {
			return;
		}
		if (!user.getType().equals("T")) {
			return;
		}
		Alarm alarm = AlarmManager.getNext();

		if (alarm != null && !alarm.isAlarm()) {
			Intent eventReceiver = new Intent(context, AlarmAlertActivity.class);
			// A new task is needed because the receiver's context is not an activity.
			eventReceiver.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(eventReceiver);
		}

	}

}
