package com.prinomex.rules.rest;

import android.content.Context;

import com.prinomex.bean.Response;
import com.prinomex.dao.User;
import com.prinomex.jobs.JobTest;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rest.UserMethod_;
import com.prinomex.rules.RuleFixtures;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.Store;
import com.prinomex.util.ExceptionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's REST client against the replacement server. */
public class ServerSettingsAndLogInTest extends JobTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bootstrapAnswerFillsTheSettingsTableWithTheServersUrls() {
        assertFalse(SystemSettingManager.isSync());
        // Before the first answer the bootstrap URL is built from the manifest's rest_host.
        assertEquals(server.url("System_setting"), SystemSettingManager.getSystemSettingUrl());

        RuleFixtures.loadSettings(context);

        assertTrue(SystemSettingManager.isSync());
        assertEquals(server.url("Get_log_in"), SystemSettingManager.getUrlByKey("Get_log_in"));
        assertEquals(server.url("Get_mgc"), SystemSettingManager.getUrlByKey("Get_mgc"));
        assertEquals(server.url("System_setting"), SystemSettingManager.getSystemSettingUrl());
        assertEquals(server.base() + "/Api/Rest/", SystemSettingManager.getRootUrl());
        assertEquals("S", SystemSettingManager.getUrlByKey("Mainpage_type"));
        assertEquals("", SystemSettingManager.getUrlByKey("No_such_key"));
    }

    @Test
    public void logInWithAWrongPasswordIsRefusedWithTheCodeAndTextTheAppShows() {
        RuleFixtures.loadSettings(context);
        Store.Account account = server.store().newAccount();
        account.name = "13800138000";
        account.password = PasswordHasher.hash("654321");
        UserMethod_ userMethod = new UserMethod_(context);
        userMethod.setRootUrl(SystemSettingManager.getUrlByKey("Get_log_in"));

        Response<User> refused = userMethod.login("13800138000", PasswordHasher.hash("123456"));
        assertEquals(201, refused.Code);
        assertNull(refused.getData());
        assertEquals("用户名或密码错误", ExceptionUtil.getValue(refused));

        Response<User> accepted = userMethod.login("13800138000", PasswordHasher.hash("654321"));
        assertEquals(0, accepted.Code);
        assertEquals(Long.valueOf(account.id), accepted.getData().getID());
    }
}
