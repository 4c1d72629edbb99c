/*
 * Opens the alarm alert screen when an alarm broadcast arrives. It reads the serialized AlarmInfo
 * from the "alarm" extra and reloads its stored row by id. Only if that row exists and is not
 * flagged does it prepare the alert and launch AlarmAlertActivity with the same extra.
 */
package com.prinomex.alarm.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prinomex.CCXApplication;
import com.prinomex.alarm.AlarmInfo;
import com.prinomex.dao.AlarmTable;
import com.prinomex.dao.User;
import com.prinomex.util.UserHelper;

public class AlarmAlertBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        User user = UserHelper.getCurrentUser();
        // A null user falls through, so alerts still fire when no one is signed in, while any type
        // other than "T" returns here.
        if (user != null && !user.getType().equals("T")) {
            return;
        }

        Bundle bundle = intent.getExtras();
        AlarmInfo alarm = (AlarmInfo) bundle.getSerializable("alarm");

        if (alarm != null) {
            AlarmTable table = CCXApplication.getInstance().getDaoSession().getAlarmTableDao().load(alarm.getId());

            // Skips when the stored row is missing or getIsAlarm is already true.
            if (table != null && !table.getIsAlarm()) {
                AlarmAlertHelper.prepareAlert(context);

                Intent intentAlert = new Intent(context, AlarmAlertActivity.class);
                intentAlert.putExtra("alarm", alarm);
                // Needed because a receiver's context is not an Activity, so the activity must
                // start in a new task.
                intentAlert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentAlert);
            }
        }
    }
}
