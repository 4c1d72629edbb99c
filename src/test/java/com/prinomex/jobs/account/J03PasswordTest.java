package com.prinomex.jobs.account;

import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.jobs.Sms;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.Store;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.FindPWActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J03: a forgotten password is reset by SMS; a changed password is the one that logs in. */
public class J03PasswordTest extends JobTest {

    @Test
    public void aForgottenPasswordIsResetBySmsAndLogsIn() {
        Store.Account account = server.store().newAccount();
        account.name = "孙七";
        account.phone = "13700000007";
        account.password = PasswordHasher.hash("lost42");
        Sms.listen();
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
        app.click("agree");
        app.click("findPassword");
        assertTrue(app.current() instanceof FindPWActivity);
        assertTrue("the phone comes before its code", app.find("phone").getTop() < app.find("passwd").getTop());
        app.type("phone", "13700000007");
        app.click("getCode");
        app.settleUntil(() -> Sms.code("13700000007") != null, 3000);
        app.type("passwd", Sms.code("13700000007"));
        app.click("确定");
        app.settleUntil(() -> app.find("sure") != null, 3000);
        String shown = String.valueOf(((TextView) app.find("content")).getText()).replaceAll("(?s).*：(\\d{6})，.*", "$1");
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 8000);

        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        assertEquals(PasswordHasher.hash(shown), account.password);
        assertNotEquals("not the phone's last six digits", PasswordHasher.hash("000007"), account.password);
        assertEquals(account.id, UserUtil.getCurrentUserID());
    }

    @Test
    public void aChangedPasswordIsTheOneThatLogsIn() {
        signIn("周八", "13600000008", "old8pw");
        app.click("我的");
        app.click("btn2");
        app.click("modify_password");
        Screen.type(app, R.id.oldPassword, "old8pw");
        Screen.type(app, R.id.newPassword, "new8pw");
        Screen.type(app, R.id.confirmPassword, "new8pw");
        app.click("save");
        app.settleUntil(() -> server.store().byName("周八").password.equals(PasswordHasher.hash("new8pw")), 3000);
        assertEquals(PasswordHasher.hash("new8pw"), server.store().byName("周八").password);

        app.click("set");
        app.click("退出登录");
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 5000);
        app.click("agree");
        app.type("passwd", "new8pw");
        app.click("login_button");
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 8000);
        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        assertEquals("周八", UserUtil.getCurrentUser().getName());
    }
}
