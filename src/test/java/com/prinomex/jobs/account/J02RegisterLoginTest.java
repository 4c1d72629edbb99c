package com.prinomex.jobs.account;

import com.prinomex.dao.User;
import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.MainActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J02: a new device registers a device user; a user logs in by name and password. */
public class J02RegisterLoginTest extends JobTest {

    @Test
    public void newDeviceRegistersADeviceUser() {
        startAsNewUser();
        assertTrue(app.current() instanceof TabMainActivity);
        User user = UserUtil.getCurrentUser();
        Store.Account account = server.store().account(user.getID());
        assertTrue(account.deviceUser);
        assertEquals(CCXUtil.getDeviceId(RuntimeEnvironment.getApplication()), account.deviceId);
        assertEquals("心友" + account.id, user.getName());
    }

    @Test
    public void userLogsInToTheMainScreenOfTheirType() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account guardian = server.store().newAccount();
        guardian.name = "林守望";
        guardian.phone = "13800000021";
        guardian.password = PasswordHasher.hash("g7f6e5");
        guardian.type = "F";
        signIn("林守望", "13800000021", "g7f6e5");
        // the guardian's screen logs in again by name and the kept password as it opens (a refused
        // log-in logs out 1.5 s later), and builds its map and calendar: let it finish
        app.settle(2500);
        assertTrue(app.show(), app.current() instanceof MainActivity);
        assertEquals(guardian.id, UserUtil.getCurrentUserID());
        assertEquals("F", UserUtil.getCurrentUser().getType());
        assertEquals(PasswordHasher.hash("g7f6e5"), UserUtil.getmp());
        assertTrue(UserUtil.theUserInfoIsFilled());
    }
}
