package com.prinomex.jobs.account;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.jobs.Sms;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.Store;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.FindPWActivity;
import com.prinomex.ui.ModifyPWDActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J03 checks: an empty old password, new and confirm differ, shorter than 4, sequential; a forgotten old password verified by SMS; a short phone, a short or wrong SMS code. */
public class J03PasswordChecksTest extends JobTest {

    private void tryNewPassword(String next, String confirm) {
        Screen.type(app, R.id.oldPassword, "old9pw");
        Screen.type(app, R.id.newPassword, next);
        Screen.type(app, R.id.confirmPassword, confirm);
        app.click("save");
    }

    @Test
    public void aNewPasswordMustMatchBeLongAndNotSequential() {
        signIn("吴九", "13500000009", "old9pw");
        app.click("我的");
        app.click("btn2");
        app.click("modify_password");
        app.click("save");
        assertTrue(Screen.shown(app, R.string.modify_pw__old_password_not_empty));
        tryNewPassword("abcd12", "abcd13");
        assertTrue(Screen.shown(app, R.string.modify_pw_not_consistent_password));
        tryNewPassword("ab1", "ab1");
        assertTrue(Screen.shown(app, R.string.register_tips_passw_length_not_valid));
        tryNewPassword("3456", "3456");
        assertTrue(Screen.shown(app, "您的新密码太过简单，请重新输入！"));
        app.settle(500);
        assertTrue(app.current() instanceof ModifyPWDActivity);
        assertEquals(PasswordHasher.hash("old9pw"), server.store().byName("吴九").password);
    }

    @Test
    public void aForgottenOldPasswordIsVerifiedBySmsAndTheKeptOneSent() {
        signIn("郑十", "13400000010", "old0pw");
        Sms.listen();
        app.click("我的");
        app.click("btn2");
        app.click("modify_password");
        app.click("btn1");
        assertTrue(app.show(), app.current() instanceof FindPWActivity);
        app.click("getCode");
        app.settleUntil(() -> Sms.code("13400000010") != null, 3000);
        app.type("passwd", Sms.code("13400000010"));
        app.click("确定");
        app.settleUntil(() -> app.current() instanceof ModifyPWDActivity && app.find("sure") != null, 5000);
        app.click("sure");
        Screen.type(app, R.id.newPassword, "new0pw");
        Screen.type(app, R.id.confirmPassword, "new0pw");
        app.click("save");
        app.settleUntil(() -> server.store().byName("郑十").password.equals(PasswordHasher.hash("new0pw")), 3000);
        assertEquals(PasswordHasher.hash("new0pw"), server.store().byName("郑十").password);
    }

    @Test
    public void findPasswordRefusesAShortPhoneAShortCodeAndAWrongCode() {
        Store.Account account = server.store().newAccount();
        account.name = "孙七";
        account.phone = "13700000007";
        account.password = PasswordHasher.hash("lost42");
        Sms.listen();
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
        app.click("findPassword");
        app.type("phone", "1370000000");
        app.click("getCode");
        assertTrue(Screen.shown(app, "请输入正确的手机号!"));
        assertNull(Sms.code("1370000000"));
        app.type("phone", "13700000007");
        app.type("passwd", "123");
        app.click("确定");
        assertTrue(Screen.shown(app, R.string.register_tips_code_length_not_valid));

        app.click("getCode");
        app.settleUntil(() -> Sms.code("13700000007") != null, 3000);
        app.type("passwd", Sms.code("13700000007").equals("0000") ? "1111" : "0000");
        app.click("确定");
        app.settleUntil(() -> Screen.shown(app, "请输入正确的验证码!"), 3000);
        assertTrue(Screen.shown(app, "请输入正确的验证码!"));
        assertTrue(app.current() instanceof FindPWActivity);
        assertEquals(PasswordHasher.hash("lost42"), account.password);
    }
}
