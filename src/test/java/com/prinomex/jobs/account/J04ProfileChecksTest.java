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

/** J04 checks: the terms box, a name under 2 characters, with spaces or another's number, a bad phone, a short or sequential password, an age over 120 or 0. */
public class J04ProfileChecksTest extends JobTest {

    /** Types by id: a shown toast such as "...phone not valid" would match the driver's names. */
    private void save(String name, String phone) {
        Screen.type(app, R.id.usname, name);
        Screen.type(app, R.id.phone, phone);
        app.click("btn1");
    }

    @Test
    public void myInfoRefusesUntickedTermsBadNamesPhonesAndPasswords() {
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
        save("13900000007", "13900000006");
        assertTrue("another's number as name", Screen.shown(app, R.string.register_tips_use_other_phone));
        Screen.type(app, R.id.password, "k9j");
        save("赵六", "13900000006");
        assertTrue(Screen.shown(app, R.string.register_tips_passw_length_not_valid));
        Screen.type(app, R.id.password, "3456");
        save("赵六", "13900000006");
        assertTrue(Screen.shown(app, "您的密码太过简单，请重新输入！"));
        app.click("agree");
        Screen.type(app, R.id.password, "k9j8h7");
        save("赵六", "13900000006");
        assertTrue("the terms unticked", Screen.shown(app, R.string.tips_agree_protocal));
        app.settle(500);
        assertTrue(app.current() instanceof MyInfoActivity);
        assertNull(server.store().account(UserUtil.getCurrentUserID()).password);
    }

    @Test
    public void childInfoRefusesAnAgeOver120Or0AndARoleChangeAfter48Hours() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account guardian = server.store().newAccount();
        guardian.name = "林守望";
        guardian.password = PasswordHasher.hash("g7f6e5");
        guardian.type = "F";
        guardian.created -= 49 * 3600_000L;
        signIn("林守望", "13800000021", "g7f6e5");
        app.click("btn1");
        app.clickItem("林守望", false);
        assertTrue(app.show(), app.current() instanceof ChildInfoActivity);
        // an account made over 48 hours ago keeps its role
        app.settleUntil(() -> Screen.shown(app, "您的资料已填写超过48小时，不能再转换为老人身份"), 3000);
        assertTrue(app.show(), Screen.shown(app, "您的资料已填写超过48小时，不能再转换为老人身份"));
        app.click("changeRole");
        app.click("button1");
        app.settleUntil(() -> app.find("changeRole") == null, 3000);
        assertTrue(app.show(), app.find("changeRole") == null && app.current() instanceof ChildInfoActivity);
        app.type("phone", "13800000021");
        app.type("age", "121");
        app.click("btn1");
        assertTrue(Screen.shown(app, R.string.register_tips_age_not_valid));
        Screen.type(app, R.id.phone, "12900000006");
        app.click("btn1");
        assertTrue(Screen.shown(app, R.string.register_tips_phone_not_valid));
        Screen.type(app, R.id.phone, "13800000021");
        Screen.type(app, R.id.age, "0");
        app.click("btn1");
        assertTrue(Screen.shown(app, R.string.register_tips_age_not_valid));
        assertTrue(app.current() instanceof ChildInfoActivity);
    }
}
