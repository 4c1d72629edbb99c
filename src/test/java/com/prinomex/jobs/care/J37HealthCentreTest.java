package com.prinomex.jobs.care;

import android.content.Intent;

import com.prinomex.R;
import com.prinomex.server.CareApi;
import com.prinomex.server.Store;
import com.prinomex.ui.BodyConditionActivity;
import com.prinomex.ui.HealthStatusActivity;
import com.prinomex.ui.TargetNoteActivity;
import com.prinomex.ui.TargetNoteActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J37: only a push (type J, category B) opens the elder's health centre; it is opened with that
 * notification's intent. The elder notes feeling unwell and fills in the body condition.
 */
public class J37HealthCentreTest extends CareTest {

    @Test
    public void anElderNotesFeelingUnwellAndFillsInTheBodyCondition() {
        Store.Account elder = openHealthCentre();
        String noted = app.current().getString(R.string.fitness_today_has_note);
        assertTrue(app.show(), !noted.equals(text("todayIsNote")));

        app.click("身体不舒服");
        assertTrue(app.show(), app.current() instanceof HealthStatusActivity);
        app.settleUntil(() -> app.find("头晕") != null, 3000);
        enter("other", "早上起床头晕");
        app.click("submit");
        // The server takes the record; the centre reloads the level it earned.
        app.settleUntil(() -> app.current() instanceof TargetNoteActivity && noted.equals(text("todayIsNote")), 3000);
        assertEquals(app.show(), noted, text("todayIsNote"));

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

    /** The elder's health centre, opened as the push notification's intent opens it. */
    private Store.Account openHealthCentre() {
        Store.Account elder = elder();
        signIn(ELDER, elder.phone, PASSWORD);
        app.settleUntil(() -> app.find("cancel") != null, 3000);
        app.click("cancel");
        app.launch(new Intent(RuntimeEnvironment.getApplication(), TargetNoteActivity_.class));
        app.settleUntil(() -> text("level").contains("等级1"), 3000);
        return elder;
    }
}
