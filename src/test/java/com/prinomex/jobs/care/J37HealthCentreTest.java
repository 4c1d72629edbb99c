package com.prinomex.jobs.care;

import android.app.PendingIntent;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.FitnessRecord;
import com.prinomex.manager.SportTimingManager;
import com.prinomex.manager.StepsCountManager_;
import com.prinomex.server.CareApi;
import com.prinomex.server.Store;
import com.prinomex.ui.BodyConditionActivity;
import com.prinomex.ui.HealthStatusActivity;
import com.prinomex.ui.SportPieChartActivity;
import com.prinomex.ui.SportStepActivity;
import com.prinomex.ui.SportTimingActivity;
import com.prinomex.ui.TargetNoteActivity;

import org.json.JSONException;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J37: only a push (type J, category B) opens the elder's health centre, from the notification it
 * posts. The elder notes feeling unwell and fills in the body condition.
 */
public class J37HealthCentreTest extends CareTest {

    @Test
    public void anElderNotesFeelingUnwellAndFillsInTheBodyCondition() throws Exception {
        Store.Account elder = openHealthCentre();
        // a walk earlier today: 详情 then lists two rows of the day
        FitnessRecord walk = new FitnessRecord();
        walk.ID = elder.id;
        walk.Type = "C";
        walk.Start_time = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 00:00:00";
        walk.End_time = walk.Start_time.replace(" 00:00", " 00:30");
        CareApi.records(server.store()).add(walk);
        String noted = app.current().getString(R.string.fitness_today_has_note);
        assertTrue(app.show(), !noted.equals(text("todayIsNote")));

        app.click("身体不舒服");
        assertTrue(app.show(), app.current() instanceof HealthStatusActivity);
        app.settleUntil(() -> app.find("头晕") != null, 3000);
        app.click("头晕");
        enter("other", "早上起床");
        app.click("submit");
        // The server takes the record; the centre reloads the level it earned.
        app.settleUntil(() -> app.current() instanceof TargetNoteActivity && noted.equals(text("todayIsNote")), 3000);
        assertEquals(app.show(), noted, text("todayIsNote"));
        // the toast of the experience earned names 身体不适 too: it goes first
        app.settleUntil(() -> app.find("为您增加了") == null, 5000);

        // 数据统计: the legend names the one sport recorded and its count.
        app.click("数据统计");
        app.settleUntil(() -> app.find("身体不适") != null, 3000);
        assertTrue(app.show(), app.current() instanceof SportPieChartActivity && app.find("身体不适") != null);
        assertEquals("1", String.valueOf(((TextView) ((ViewGroup) app.find("身体不适").getParent()).getChildAt(2)).getText()));
        // 详情 lists the symptom chosen, the note typed with it on its own row, not the walk's; each row has its minute ring
        app.click("详情");
        app.settleUntil(() -> text("title").contains("头晕"), 3000);
        assertTrue(app.show(), text("title").contains("头晕") && text("title").contains("早上起床"));
        ViewGroup rows = app.current().findViewById(R.id.listview);
        assertEquals(app.show(), "散步跑步", String.valueOf(((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText()));
        assertTrue(app.show(), rows.getChildAt(1).findViewById(R.id.roundProgressBar).getHeight() > 0);
        app.back();
        app.back();

        // Body condition: every field is required.
        app.click("btn1");
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof BodyConditionActivity);
        enter("age", "72");
        enter("weight", "55");
        app.click("woman");
        app.click("btn1");
        app.settle(300);
        assertTrue(app.show(), app.current() instanceof BodyConditionActivity);
        assertNull(CareApi.body(server.store(), elder.id));
        enter("height", "158");
        // a weight with a decimal point is refused too
        enter("weight", "55.5");
        app.click("btn1");
        app.settle(300);
        assertTrue(app.show(), app.current() instanceof BodyConditionActivity);
        assertNull(CareApi.body(server.store(), elder.id));
        enter("weight", "55");
        app.click("btn1");
        app.settle(500);
        assertTrue(app.show(), app.current() instanceof TargetNoteActivity);
        assertEquals(158, CareApi.body(server.store(), elder.id).Height);

        app.click("btn1");
        app.settle(500);
        assertEquals("72", text("age"));
        assertEquals("158", text("height"));
        assertEquals("55", text("weight"));
    }

    @Test
    public void theStepsTheSensorFeelsAreShownAndTheRunIsRecorded() throws Exception {
        java.lang.reflect.Field counter = StepsCountManager_.class.getDeclaredField("instance_");
        counter.setAccessible(true);
        counter.set(null, null);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Store.Account elder = openHealthCentre();
        app.click("散步/跑步");
        assertTrue(app.show(), app.current() instanceof SportStepActivity);
        assertNull(app.show(), app.find("结束"));
        app.click("start");

        // Three swings of the phone are three steps.
        for (int step = 0; step < 3; step++) {
            for (float g : new float[]{9.8f, 12f, 9f}) {
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, g}).build());
            }
            app.settle(300);
        }
        assertEquals(app.show(), "3", text("steps"));

        // A run is recorded after a minute; the app's clock is the real one, so the run is dated back.
        StepsCountManager_.getInstance_(app.current()).getSportInfo().startTime -= 61_000;
        app.click("stop");
        app.settleUntil(() -> !CareApi.records(server.store()).isEmpty(), 3000);
        FitnessRecord record = CareApi.records(server.store()).get(0);
        assertEquals("C", record.Type);
        assertEquals(elder.id, record.ID);
        assertEquals(3, record.Detail.Steps);
    }

    /** 广场舞: the word under the picture starts the timing, then reads 结束 and ends it. */
    @Test
    public void anElderStartsAndEndsTheSquareDanceTiming() throws Exception {
        openHealthCentre();
        app.click("middle");
        assertTrue(app.show(), app.current() instanceof SportTimingActivity);
        app.click(app.current().getString(R.string.sport_start));
        app.settle(2200);
        assertTrue(app.show(), SportTimingManager.isTiming("A") && !"00:00:00".equals(text("time")));
        app.click(app.current().getString(R.string.sport_stop));
        assertTrue(app.show(), app.current() instanceof TargetNoteActivity);
        assertFalse(SportTimingManager.isTiming("A"));
    }

    /** The elder's health centre, opened from the notification of its push (type J, category B). */
    private Store.Account openHealthCentre() throws JSONException, PendingIntent.CanceledException {
        Store.Account elder = elder();
        signIn(ELDER, elder.phone, PASSWORD);
        app.push("{\"title\":\"健康中心\",\"description\":\"今天身体怎么样？\",\"custom_content\":{\"I\":1,\"U\":" + elder.id + ",\"T\":\"J\",\"F\":\"B\"}}");
        app.open("健康中心");
        assertTrue(app.show(), app.current() instanceof TargetNoteActivity);
        app.settleUntil(() -> text("level").contains("等级1"), 3000);
        return elder;
    }
}
