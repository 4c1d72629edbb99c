package com.prinomex.jobs.account;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.server.AccountApi;
import com.prinomex.ui.SuggestionActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J05 checks: empty feedback; deleting an account whose profile isn't filled, or with a wrong password. */
public class J05SettingsChecksTest extends JobTest {

    @Test
    public void emptyFeedbackAndAnUnfilledAccountsDeletionStop() {
        startAsNewUser();
        app.click("我的");
        app.click("btn2");
        app.click("suggestion");
        app.click("submit");
        assertTrue(Screen.shown(app, R.string.suggestion_not_empty));
        assertTrue(app.current() instanceof SuggestionActivity);
        assertTrue(AccountApi.opinions(server.store()).isEmpty());
        app.back();

        app.click("set");
        app.click("注销账号");
        assertTrue(app.show(), Screen.shown(app, "您尚未实名注册，无需注销用户！"));
        assertNotNull(server.store().account(UserUtil.getCurrentUserID()));
    }

    @Test
    public void aWrongPasswordKeepsTheAccount() {
        signIn("钱一", "13300000011", "q1w2e3");
        app.click("我的");
        app.click("btn2");
        app.click("set");
        app.click("注销账号");
        Screen.type(app, R.id.content, "q1w2e4");
        app.click("yes");
        assertTrue(Screen.shown(app, "请输入正确的登录密码！"));
        assertNotNull(server.store().account(UserUtil.getCurrentUserID()));
    }
}
