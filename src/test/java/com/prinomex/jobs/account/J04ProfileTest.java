package com.prinomex.jobs.account;

import android.Manifest;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;
import com.prinomex.ui.ChildInfoActivity;
import com.prinomex.ui.ImageCropActivity;
import com.prinomex.ui.MainActivity;
import com.prinomex.ui.ModifyPWDActivity;
import com.prinomex.ui.MyInfoActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.TargetMainActivity;
import com.prinomex.util.UserUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J04: a device user fills name, phone and password; the server keeps them and the gates open. */
public class J04ProfileTest extends JobTest {

    @Test
    public void aFilledProfileIsKeptAndOpensTheGatedScreens() {
        startAsNewUser();
        assertFalse(UserUtil.theUserInfoIsFilled());
        fillProfile("赵六", "13900000006", "k9j8h7");

        Store.Account account = server.store().account(UserUtil.getCurrentUserID());
        assertEquals("赵六", account.name);
        assertEquals("13900000006", account.phone);
        assertEquals(PasswordHasher.hash("k9j8h7"), account.password);
        assertEquals(PasswordHasher.hash("k9j8h7"), UserUtil.getmp());
        assertTrue(UserUtil.theUserInfoIsFilled());

        app.click("btn3");
        assertTrue(app.current() instanceof MyInfoActivity);
        assertEquals("赵六", ((TextView) app.find("usname")).getText().toString());
        assertEquals("13900000006", ((TextView) app.find("phone")).getText().toString());
        assertTrue("a filled profile shows no password row\n" + app.show(), app.find("password") == null && app.find("请填写完整的资料") == null);
        // a gallery photo, cropped where it shows, becomes the avatar at an avatar's size
        app.click("face_layout");
        app.click("album");
        app.answerPermissions(true);
        app.click("lake.png");
        app.click("确定");
        app.settle(1000);
        assertTrue(app.show(), app.current() instanceof ImageCropActivity && app.find("cropImageView").getHeight() > 0);
        app.click("btn1");
        app.settle(1000);
        View face = app.find("userface");
        assertTrue(app.show(), face.getHeight() > 0 && face.getWidth() < face.getRootView().getWidth() / 2);
        app.click("agree");
        app.click("btn1");
        app.settleUntil(() -> account.favicon != null, 3000);
        assertTrue("the avatar is saved", account.favicon != null);
        // saved, the profile screen closes
        app.settleUntil(() -> app.current() instanceof TabMainActivity, 3000);

        app.click("btn2");
        app.click("modify_password");
        assertTrue("the gate opens", app.current() instanceof ModifyPWDActivity);
    }

    /** 婚恋状态 offers its three choices in words; the one chosen is saved and read back on the next visit. */
    @Test
    public void aChosenMaritalStatusIsSavedAndReadBack() {
        Store.Account me = signIn("赵六", "13900000006", "k9j8h7");
        app.click("我的");
        app.click("btn3");
        app.click("婚恋状态");
        app.settleUntil(() -> app.find("status_group") != null, 3000);
        assertEquals(app.show(), R.id.not_tell_you, ((RadioGroup) app.find("status_group")).getCheckedRadioButtonId());
        assertTrue(app.show(), app.find("单身") != null && app.find("保密") != null);
        app.click("有伴");
        app.click("sure");
        assertTrue(app.show(), toasts("婚恋信息设置成功！"));
        assertEquals("M", call(me, "Get_single_setting", "ID=" + me.id, null).getAsJsonObject("Data").get("Single").getAsString());
        app.settle(300);
        assertTrue("the save's 加载中 closes\n" + app.show(), app.find("加载中...") == null);
        app.back();
        assertTrue(app.show(), app.current() instanceof TabMainActivity);
        app.click("btn3");
        app.click("婚恋状态");
        app.settleUntil(() -> app.find("status_group") != null, 3000);
        assertEquals(app.show(), R.id.not_single, ((RadioGroup) app.find("status_group")).getCheckedRadioButtonId());
    }

    /** An elder turns guardian on the profile screen; the app reopens on the guardian's main screen. */
    @Test
    public void anElderBecomesAGuardianOnTheProfileScreen() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account elder = signIn("周秋生", "13900000031", "z1x2c3");
        assertTrue(app.show(), app.current() instanceof TargetMainActivity);

        app.click("btn1");
        app.click("my_info");
        assertTrue(app.show(), app.current() instanceof MyInfoActivity);
        // the app starts again for the same user (a filled profile), whose location permission was granted before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertTrue("转换身份 shows its words\n" + app.show(), ((ImageButton) app.find("changeRole")).getDrawable() != null);
        app.click("changeRole");
        app.click("button1");
        app.settleUntil(() -> app.current() instanceof MainActivity, 10000);
        app.settle(300);
        assertTrue(app.show(), app.current() instanceof MainActivity);
        assertEquals("F", elder.type);
        assertEquals("F", UserUtil.getCurrentUser().getType());

        // within 48 hours of the account the guardian turns back to an elder
        app.click("btn1");
        app.clickItem("周秋生", false);
        assertTrue(app.show(), app.current() instanceof ChildInfoActivity);
        app.click("changeRole");
        app.click("button1");
        app.settleUntil(() -> app.current() instanceof TargetMainActivity, 10000);
        assertTrue(app.show(), app.current() instanceof TargetMainActivity);
        assertEquals("T", elder.type);
    }
}
