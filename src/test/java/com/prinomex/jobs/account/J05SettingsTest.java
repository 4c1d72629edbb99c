package com.prinomex.jobs.account;

import android.widget.ImageView;

import com.prinomex.Constants;
import com.prinomex.R;
import com.prinomex.host.ExitGuard;
import com.prinomex.jobs.JobTest;
import com.prinomex.server.AccountApi;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.SettingActivity;
import com.prinomex.ui.SplashActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/**
 * J05: settings round-trip through the server, feedback is stored, log out returns to the intro, a filled account is
 * deleted, 一键清理 starts the app afresh.
 */
public class J05SettingsTest extends JobTest {

    private void toSystemSettings() {
        startAsNewUser();
        app.click("我的");
        app.click("btn2");
        app.click("set");
    }

    /** Opens a settings screen from the system settings, turns a switch over and saves; true if it shows on again. */
    private boolean switchOverAndReopen(String row, String toggle) {
        app.click(row);
        app.settle(500);
        app.click(toggle);
        app.click("btn1");
        app.settle(500);
        app.click(row);
        app.settle(500);
        boolean on = "on".equals(((ImageView) app.find(toggle)).getTag());
        app.back();
        return on;
    }

    @Test
    public void eachSettingRoundTripsThroughTheServer() {
        toSystemSettings();
        String[] rows = {"隐私设置", "提醒设置", "心友圈设置"};
        String[] toggles = {"refuseNotFriendMsg", "comment_detail_sort", "flower"};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(rows[i], switchOverAndReopen(rows[i], toggles[i]));
        }
    }

    @Test
    public void feedbackIsStored() {
        startAsNewUser();
        app.click("我的");
        app.click("btn2");
        app.click("suggestion");
        Screen.type(app, R.id.content, "字太小了，希望能放大");
        app.click("submit");
        app.settleUntil(() -> app.current() instanceof SettingActivity, 5000);
        assertEquals("字太小了，希望能放大", AccountApi.opinions(server.store()).get(0).Detail);
        assertEquals(UserUtil.getCurrentUserID(), AccountApi.opinions(server.store()).get(0).ID);
    }

    @Test
    public void logOutClearsTheUserAndReturnsToTheIntro() {
        startAsNewUser();
        String name = UserUtil.getCurrentUser().getName();
        app.click("我的");
        app.click("btn2");
        app.click("setting_exit");
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 5000);
        assertTrue(app.show(), app.current() instanceof AppIntroActivity);
        assertNull(UserUtil.getCurrentUser());
        assertEquals(name, CCXUtil.getPara("LAST_USER", RuntimeEnvironment.getApplication()));
    }

    /** 一键清理 empties the app's folders and ends its process; the app starts again, and its start-up makes them anew. */
    @Test
    public void oneTapCleanStartsTheAppAfresh() {
        startAsNewUser();
        app.click("我的");
        app.click("btn2");
        app.click("kill");
        app.click("sure");
        assertThrows(ExitGuard.ExitCalled.class, () -> app.settle(5000));
        assertTrue(app.show(), app.current() instanceof SplashActivity);
        assertTrue(new File(Constants.DirPaths.fileDir).isDirectory());
    }

    @Test
    public void aFilledAccountIsDeletedWithItsPassword() {
        signIn("钱一", "13300000011", "q1w2e3");
        long id = UserUtil.getCurrentUserID();
        app.click("我的");
        app.click("btn2");
        app.click("set");
        app.click("注销账号");
        Screen.type(app, R.id.content, "q1w2e3");
        app.click("yes");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 5000);
        assertTrue(app.show(), app.current() instanceof AppIntroActivity);
        assertNull(server.store().account(id));
        assertNull(UserUtil.getCurrentUser());
        assertEquals("", CCXUtil.getPara("LAST_USER", RuntimeEnvironment.getApplication()));
    }
}
