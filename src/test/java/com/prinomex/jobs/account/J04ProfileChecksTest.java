package com.prinomex.jobs.account;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.ChildInfoActivity;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J04 checks: a name under 2 characters or with spaces, a bad phone, an age over 120. */
public class J04ProfileChecksTest extends JobTest {

    private void save(String name, String phone) {
        app.type("usname", name);
        app.type("phone", phone);
        app.click("btn1");
    }

    @Test
    public void myInfoRefusesShortOrSpacedNamesAndBadPhones() {
        startAsNewUser();
        app.click("我的");
        app.click("btn3");
        app.click("agree");
        app.type("password", "k9j8h7");
        save("赵", "13900000006");
        assertTrue(Screen.shown(app, "用户名长度至少两位哦"));
        save("赵 六", "13900000006");
        assertTrue(Screen.shown(app, "用户名不能有空格哦"));
        save("赵六", "12900000006");
        assertTrue(Screen.shown(app, R.string.register_tips_phone_not_valid));
        app.settle(500);
        assertTrue(app.current() instanceof MyInfoActivity);
        assertNull(server.store().account(UserUtil.getCurrentUserID()).password);
    }

    @Test
    public void childInfoRefusesAnAgeOver120() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account guardian = server.store().newAccount();
        guardian.name = "林守望";
        guardian.password = PasswordHasher.hash("g7f6e5");
        guardian.type = "F";
        signIn("林守望", "13800000021", "g7f6e5");
        app.click("goToRegister");
        assertTrue(app.show(), app.current() instanceof ChildInfoActivity);
        app.type("usname", "林守望");
        app.type("phone", "13800000021");
        app.type("password", "g7f6e5");
        app.type("age", "121");
        app.click("btn1");
        assertTrue(Screen.shown(app, R.string.register_tips_age_not_valid));
        assertTrue(app.current() instanceof ChildInfoActivity);
    }
}
