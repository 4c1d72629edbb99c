package com.prinomex.jobs.mall;

import android.Manifest;

import com.prinomex.ui.TabMainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: the daily sign-in on the 我的 tab adds points once a day. */
public class J34SignInTest extends MallJobTest {

    @Test
    public void signInOnceADayAddsPoints() {
        signInToMain();
        app.click("我的");
        assertText("my_points", "0分");
        assertText("btn_sign_in", "签到");

        app.click("btn_sign_in");
        assertText("my_points", "10分");
        assertTrue(app.current().findViewById(com.prinomex.R.id.has_sign).isShown());
        assertEquals(10, me.points);
        // the sign-in's reward: a free flower the dialog offers to send; not now
        assertTold("一键送出免费鲜花吧!");
        app.click("cancel");

        // The same day again: the server says it is signed, so the tab offers no second sign-in.
        app.close();
        // the phone-state permission the second start asks for (a registered user) was granted before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        app.launch();
        waitFor(TabMainActivity.class);
        app.click("我的");
        assertText("my_points", "10分");
        assertFalse(app.current().findViewById(com.prinomex.R.id.btn_sign_in).isShown());
        assertEquals(10, me.points);
    }
}
