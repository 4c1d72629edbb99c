package com.prinomex.manager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinomex.CCXApplication;
import com.prinomex.alarm.Alarm;
import com.prinomex.alarm.alert.AlarmAlertBroadcastReceiver;
import com.prinomex.bean.PostAlarm;
import com.prinomex.dao.AlarmTable;
import com.prinomex.dao.AlarmTableDao;
import com.prinomex.util.UserUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The alarms kept in the AlarmTable and their scheduling with the system alarm service.
 * Repeat is sent as {"Week":[day ordinals, Sunday = 0]} or {"Day":"yyyy-MM-dd"} for a one-off
 * alarm; Tag holds the alarm's name and Ring its tone.
 */
public class AlarmManager {

    private static AlarmTableDao getDao() {
        return CCXApplication.getInstance().getDaoSession().getAlarmTableDao();
    }

    public static List<Alarm> getAllByTargetId(long targetId) {
        List<Alarm> alarms = new ArrayList<>();
        for (AlarmTable table : getDao().queryBuilder().where(AlarmTableDao.Properties.ID_t.eq(targetId)).list()) {
            alarms.add(AlarmTableToAlarm(table));
        }
        return alarms;
    }

    public static void create(Alarm alarm) {
        getDao().insertOrReplace(AlarmToAlarmTable(alarm));
    }

    public static void update(Alarm alarm) {
        getDao().insertOrReplace(AlarmToAlarmTable(alarm));
    }

    public static void deleteEntry(Alarm alarm) {
        getDao().deleteByKey(alarm.getAlarm_id());
        Context context = CCXApplication.getInstance();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, Long.valueOf(alarm.getAlarm_id()).intValue(),
                new Intent(context, AlarmAlertBroadcastReceiver.class), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (pendingIntent != null) {
            ((android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Replaces the stored alarms of targetId with the server's list; an alarm that has already
     * rung keeps that state.
     */
    public static void saveAlarmToDbFromServer(List<PostAlarm> alarms, long targetId) {
        AlarmTableDao dao = getDao();
        Map<Long, AlarmTable> old = new HashMap<>();
        for (AlarmTable table : dao.queryBuilder().where(AlarmTableDao.Properties.ID_t.eq(targetId)).list()) {
            old.put(table.getAlarm_id(), table);
            dao.delete(table);
        }
        if (alarms == null) {
            return;
        }
        for (PostAlarm postAlarm : alarms) {
            AlarmTable table = PostAlarmToAlarmTable(postAlarm);
            AlarmTable last = old.get(table.getAlarm_id());
            if (last != null) {
                table.setIsAlarm(last.getIsAlarm());
                table.setAlarmTime(last.getAlarmTime());
            }
            dao.insertOrReplace(table);
        }
    }

    /**
     * The current user's alarm that is ringing now, else the one that rings next.
     */
    public static Alarm getNext() {
        Alarm next = null;
        for (Alarm alarm : getAllByTargetId(UserUtil.getCurrentUserID())) {
            if (isOver(alarm)) {
                continue;
            }
            if (alarm.isNeedRepeatAlarm()) {
                return alarm;
            }
            if (next == null || alarm.getAlarmTime().before(next.getAlarmTime())) {
                next = alarm;
            }
        }
        return next;
    }

    /**
     * Schedules every alarm of the current user. An alarm that rang more than the repeat window
     * ago may ring again at its next time.
     */
    public void listenAlarm() {
        Context context = CCXApplication.getInstance();
        for (Alarm alarm : getAllByTargetId(UserUtil.getCurrentUserID())) {
            if (alarm.isAlarm() && System.currentTimeMillis() - alarm.getLastAlarmTime() >= Alarm.repeatWindowMillis) {
                alarm.setAlarm(false);
                update(alarm);
            }
            if (!isOver(alarm)) {
                alarm.schedule(context);
            }
        }
    }

    /**
     * A one-off alarm whose day and time passed more than the repeat window ago.
     */
    private static boolean isOver(Alarm alarm) {
        if (TextUtils.isEmpty(alarm.getOneDay())) {
            return false;
        }
        try {
            long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(alarm.getOneDay() + " " + alarm.getAlarmTimeString()).getTime();
            return System.currentTimeMillis() - time >= Alarm.repeatWindowMillis;
        } catch (ParseException e) {
            return false;
        }
    }

    public static AlarmTable AlarmToAlarmTable(Alarm alarm) {
        AlarmTable table = new AlarmTable(alarm.getAlarm_id());
        table.setID_f(alarm.getID_f());
        table.setID_t(alarm.getID_t());
        table.setTime(alarm.getAlarmTimeString());
        table.setTag(alarm.getAlarmName());
        table.setRing(alarm.getAlarmToneName());
        table.setCreator(alarm.getCreator());
        table.setOneDay(alarm.getOneDay());
        table.setLater("N");
        JsonObject repeat = new JsonObject();
        if (alarm.getDays() != null) {
            byte[] days = new byte[alarm.getDays().length];
            JsonArray week = new JsonArray();
            for (int i = 0; i < days.length; i++) {
                days[i] = (byte) alarm.getDays()[i].ordinal();
                week.add(days[i]);
            }
            table.setAlarmDays(days);
            repeat.add("Week", week);
        } else if (!TextUtils.isEmpty(alarm.getOneDay())) {
            repeat.addProperty("Day", alarm.getOneDay());
        }
        table.setRepeat(repeat.toString());
        table.setIsAlarm(alarm.isAlarm());
        table.setAlarmTime(alarm.getLastAlarmTime());
        return table;
    }

    public static Alarm AlarmTableToAlarm(AlarmTable table) {
        Alarm alarm = new Alarm();
        alarm.setAlarm_id(table.getAlarm_id());
        alarm.setID_f(table.getID_f() == null ? 0 : table.getID_f());
        alarm.setID_t(table.getID_t() == null ? 0 : table.getID_t());
        if (!TextUtils.isEmpty(table.getTime())) {
            alarm.setAlarmTime(table.getTime());
        }
        if (table.getTag() != null) {
            alarm.setAlarmName(table.getTag());
        }
        if (table.getRing() != null) {
            alarm.setAlarmToneName(table.getRing());
        }
        alarm.setCreator(table.getCreator());
        alarm.setOneDay(table.getOneDay());
        if (table.getAlarmDays() != null) {
            Alarm.Day[] days = new Alarm.Day[table.getAlarmDays().length];
            for (int i = 0; i < days.length; i++) {
                days[i] = Alarm.Day.values()[table.getAlarmDays()[i]];
            }
            alarm.setDays(days);
        } else {
            alarm.setDays(null);
        }
        alarm.setAlarm(Boolean.TRUE.equals(table.getIsAlarm()));
        alarm.setLastAlarmTime(table.getAlarmTime() == null ? 0 : table.getAlarmTime());
        return alarm;
    }

    public static PostAlarm LocanlAlarmToSubmitData(AlarmTable table) {
        PostAlarm alarm = new PostAlarm(table.getAlarm_id());
        alarm.setAlarm_id(table.getAlarm_id());
        alarm.setID_f(table.getID_f());
        alarm.setID_t(table.getID_t());
        alarm.setTime(table.getTime());
        alarm.setRepeat(JsonParser.parseString(table.getRepeat()).getAsJsonObject());
        alarm.setLater(table.getLater());
        alarm.setTag(table.getTag());
        alarm.setRing(table.getRing());
        alarm.setCreator(table.getCreator());
        return alarm;
    }

    static AlarmTable PostAlarmToAlarmTable(PostAlarm alarm) {
        AlarmTable table = new AlarmTable(alarm.getAlarm_id());
        table.setID_f(alarm.getID_f());
        table.setID_t(alarm.getID_t());
        table.setTime(alarm.getTime());
        table.setLater(alarm.getLater());
        table.setTag(alarm.getTag());
        table.setRing(alarm.getRing());
        table.setCreator(alarm.getCreator());
        JsonObject repeat = alarm.getRepeat() == null ? new JsonObject() : alarm.getRepeat();
        table.setRepeat(repeat.toString());
        if (repeat.has("Week")) {
            JsonArray week = repeat.getAsJsonArray("Week");
            byte[] days = new byte[week.size()];
            int i = 0;
            for (JsonElement day : week) {
                days[i++] = day.getAsByte();
            }
            table.setAlarmDays(days);
        } else if (repeat.has("Day")) {
            table.setOneDay(repeat.get("Day").getAsString());
        }
        table.setIsAlarm(false);
        table.setAlarmTime(0L);
        return table;
    }
}
