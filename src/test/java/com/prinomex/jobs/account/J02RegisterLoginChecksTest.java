package com.prinomex.jobs.account;

import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.GuideActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02 checks: the terms box, empty fields, a wrong password, a device already registered, the phone number of a new device. */
public class J02RegisterLoginChecksTest extends JobTest {

    private void toIntro() {
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
    }

    @Test
    public void termsAndEmptyFieldsStopTheLogIn() {
        toIntro();
        app.click("agree");
        app.click("login_button");
        assertTrue(Screen.shown(app, R.string.register_tips_user_is_empty));
        app.type("usname", "张三");
        app.click("login_button");
        assertTrue(Screen.shown(app, R.string.register_tips_passw_is_empty));
        app.type("passwd", "a1b2c3");
        app.click("agree");
        app.click("login_button");
        assertTrue(Screen.shown(app, R.string.tips_agree_protocal));
        app.settle(1000);
        assertTrue(app.current() instanceof AppIntroActivity);
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswer() {
        Store.Account a = server.store().newAccount();
        a.name = "张三";
        a.password = PasswordHasher.hash("a1b2c3");
        toIntro();
        app.click("agree");
        app.type("usname", "张三");
        app.type("passwd", "a1b2c4");
        app.click("login_button");
        app.settleUntil(() -> Screen.shown(app, "用户名或密码错误"), 5000);
        assertTrue(Screen.shown(app, "用户名或密码错误"));
        assertTrue(app.current() instanceof AppIntroActivity);
        assertNull(UserUtil.getCurrentUser());
    }

    @Test
    public void aDeviceWhoseUserFilledAProfileIsOfferedTheLogInInsteadOfANewUser() {
        Store.Account a = server.store().newAccount();
        a.name = "王五";
        a.password = PasswordHasher.hash("w5w5w5");
        a.deviceUser = true;
        a.deviceId = CCXUtil.getDeviceId(RuntimeEnvironment.getApplication());
        toIntro();
        app.click("agree");
        app.click("newUser");
        app.settleUntil(() -> app.find("直接登录") != null, 5000);
        app.click("直接登录");
        assertEquals("王五", ((TextView) app.find("usname")).getText().toString());
        assertEquals(1, server.store().accounts.size());
        assertNull(UserUtil.getCurrentUser());
    }

    @Test
    public void theNewDevicesPhoneMustBe11DigitsStartingWith1() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.prinomex").applicationInfo.metaData.putString("UMENG_CHANNEL", "old");
        SettingsApi.config(server.store()).values.put("Like_tt", "X");
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof GuideActivity && app.find("yes") != null, 8000);
        app.click("agree");
        Screen.type(app, R.id.content, "23800000000");
        app.click("yes");
        assertTrue(Screen.shown(app, R.string.register_tips_phone_not_valid));
        Screen.type(app, R.id.content, "1380000000");
        app.click("yes");
        app.settle(500);
        assertFalse("not sent to the server", Screen.shown(app, "没有被家人预先登记"));
        Screen.type(app, R.id.content, "13800000000");
        app.click("yes");
        app.settleUntil(() -> Screen.shown(app, "手机号13800000000没有被家人预先登记"), 5000);
        assertTrue(Screen.shown(app, "手机号13800000000没有被家人预先登记"));
    }
}
