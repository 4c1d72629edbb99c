package com.prinomex.jobs.care;

import android.app.AlarmManager;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.JsonParser;
import com.prinomex.R;
import com.prinomex.alarm.alert.AlarmAlertActivity;
import com.prinomex.alarm.preferences.AlarmPreferencesActivity;
import com.prinomex.bean.PostAlarm;
import com.prinomex.server.CareApi;
import com.prinomex.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J39: a guardian sets an elder's alarms; on the elder's phone the alarm rings its bell when it fires, until it is slid off. */
@Config(qualifiers = "w400dp-h3000dp") // the alarm's two wheels show whole
public class J39AlarmsTest extends CareTest {

    @Test
    public void guardianCreatesEditsAndDeletesAnAlarm() {
        long elder = guardianWithElder();
        app.click("care");
        app.settle(500);
        app.click("btn1");
        enter("content", "吃降压药");
        // 重复 opens on its 按星期 tab, side by side with 按日期, each with its word.
        app.click("重复");
        android.view.View week = app.find("repeat"), day = app.find("byday");
        assertTrue(app.show(), "按星期".contentEquals(((android.widget.TextView) week).getText())
                && week.getTop() == day.getTop() && week.getRight() <= day.getLeft());
        app.click("cancel");
        setTime(7, 30);
        app.click("btn1");
        app.settle(800);
        List<PostAlarm> alarms = CareApi.alarms(server.store());
        assertEquals(1, alarms.size());
        PostAlarm saved = alarms.get(0);
        assertEquals("吃降压药", saved.getTag());
        assertEquals("07:30", saved.getTime());
        assertEquals(Long.valueOf(elder), saved.getID_t());
        assertNotNull(app.show(), app.find("07:30"));

        app.clickItem("07:30", false);
        assertEquals("吃降压药", text("content"));
        enter("content", "吃早饭");
        setTime(8, 15);
        app.click("btn1");
        app.settle(800);
        assertEquals(1, alarms.size());
        assertEquals("吃早饭", alarms.get(0).getTag());
        assertEquals("08:15", alarms.get(0).getTime());
        assertNotNull(app.show(), app.find("08:15"));

        app.hold("08:15");
        app.click("是");
        app.settle(800);
        assertTrue(CareApi.alarms(server.store()).isEmpty());
        assertNull(app.show(), app.find("08:15"));
    }

    @Test
    public void anElderSAlarmRingsWhenItFires() throws ReflectiveOperationException {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 10);
        Store.Account elder = elderWithAlarm(at, "该吃药了", "ring_bell");

        signIn(ELDER, elder.phone, PASSWORD);
        // The app starts its service on the main screen; it schedules the elder's alarms.
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm ring = null;
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).isBroadcastIntent()) {
                ring = scheduled;
            }
        }
        assertNotNull("the alarm is scheduled", ring);
        assertEquals("rings in that minute", at.getTimeInMillis() / 60000, ring.triggerAtTime / 60000);

        ShadowSystemClock.advanceBy(Duration.ofMillis(ring.triggerAtTime - System.currentTimeMillis()));
        shadowOf(alarms).fireAlarm(ring);
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof AlarmAlertActivity);
        assertEquals("该吃药了", text("alertTitle"));
        assertEquals(GUARDIAN + "提醒您", text("whoseTip"));

        // the bell (a second long) rings over and over, and back doesn't close the screen, until the handle is slid off
        app.settle(1500);
        assertTrue("the bell rings", bell().isPlaying());
        app.back();
        assertTrue(app.current() instanceof AlarmAlertActivity);
        app.drag("slider@left", app.find("slider").getWidth(), 0);
        assertFalse(app.show(), app.current() instanceof AlarmAlertActivity);
    }

    @Test
    public void anAlarmWithoutABellStopsVibratingAfterNinetySeconds() {
        Calendar at = Calendar.getInstance();
        at.add(Calendar.MINUTE, 10);
        Store.Account elder = elderWithAlarm(at, "散步", "");
        signIn(ELDER, elder.phone, PASSWORD);
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_RING);
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm scheduled : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(scheduled.operation).isBroadcastIntent()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(scheduled.triggerAtTime - System.currentTimeMillis()));
                shadowOf(alarms).fireAlarm(scheduled);
            }
        }
        app.settle(1500);
        assertTrue(app.show(), app.current() instanceof AlarmAlertActivity);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue("it vibrates", shadowOf(vibrator).isVibrating());

        // nobody slides: after 90 s the alert stops itself and gives the ringer its volume back
        ShadowLooper.idleMainLooper(91, TimeUnit.SECONDS);
        assertFalse("the vibration stops", shadowOf(vibrator).isVibrating());
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    /** An elder with GUARDIAN's daily alarm at that minute, named tag, with that bell ("" none). */
    private Store.Account elderWithAlarm(Calendar at, String tag, String ring) {
        Store.Account elder = elder();
        Store.Account guardian = server.store().newAccount();
        guardian.name = GUARDIAN;
        guardian.type = "F";
        CareApi.relate(server.store(), guardian.id, elder.id);
        PostAlarm alarm = new PostAlarm();
        alarm.setAlarm_id(server.store().nextId());
        alarm.setID_f(guardian.id);
        alarm.setID_t(elder.id);
        alarm.setTag(tag);
        alarm.setTime(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        alarm.setRepeat(JsonParser.parseString("{\"Week\":[0,1,2,3,4,5,6]}").getAsJsonObject());
        alarm.setCreator(GUARDIAN);
        alarm.setRing(ring);
        CareApi.alarms(server.store()).add(alarm);
        return elder;
    }

    private MediaPlayer bell() throws ReflectiveOperationException {
        Field player = AlarmAlertActivity.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        return (MediaPlayer) player.get(app.current());
    }

    @Test
    public void anAlarmWithoutANameIsNotSaved() {
        guardianWithElder();
        app.click("care");
        app.click("btn1");
        enter("content", "  ");
        app.click("btn1");
        app.settle(500);
        assertNotNull(app.show(), app.find(app.current().getString(R.string.alarm_content_empty_tips)));
        assertTrue(app.current() instanceof AlarmPreferencesActivity);
        assertTrue(CareApi.alarms(server.store()).isEmpty());
    }

    private void setTime(int hour, int minute) {
        turn("main_wheel_left", hour);
        turn("main_wheel_right", minute);
    }

    /** Drags the wheel (seven rows high) up or down by the rows between its item and the wanted one. */
    private void turn(String wheel, int position) {
        WheelPicker picker = (WheelPicker) app.find(wheel);
        app.drag(wheel, 0, (picker.getCurrentItemPosition() - position) * picker.getHeight() / 7f);
    }
}
