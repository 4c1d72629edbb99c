package com.prinomex.jobs.care;

import android.view.View;

import com.prinomex.R;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.CareApi;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;

import org.junit.Test;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J38 checks: a guardian can't add another guardian as an elder; an unknown phone is invited. */
public class J38AddElderChecksTest extends CareTest {

    @Test
    public void aGuardianIsNotAddedAndAnUnknownPhoneIsInvited() throws Exception {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account other = server.store().newAccount();
        other.name = "小红";
        other.phone = "13900000009";
        other.type = "F";
        Store.Account guardian = server.store().newAccount();
        guardian.name = GUARDIAN;
        guardian.type = "F";
        guardian.password = PasswordHasher.hash(PASSWORD);
        signIn(GUARDIAN, "13900000002", PASSWORD);
        app.click("btn2");
        app.clickItem(app.current().getString(R.string.target_add), false);

        enter("phone", other.phone);
        app.click("sure");
        app.settle(500);
        assertNotNull(app.show(), app.find(app.current().getString(R.string.tips_is_monitor)));
        assertEquals(app.show(), View.GONE, app.current().findViewById(R.id.add).getVisibility());

        // A phone nobody has registered: the guardian agrees to invite the elder.
        enter("phone", "13900000077");
        app.click("sure");
        app.settle(500);
        assertNotNull(app.show(), app.find(app.current().getString(R.string.target_need_share_tips)));
        app.click(app.current().getString(R.string.tips_btn_agree));
        app.settle(500);
        Store.Account invited = server.store().byName("13900000077");
        assertNotNull(invited);
        assertTrue(CareApi.related(server.store(), guardian.id, invited.id));
        // The SMS app opens on the invitation and the address of the server's download page.
        String body = app.outside().get(app.outside().size() - 1).getStringExtra("sms_body");
        assertTrue(body, body.matches("(?s).*邀请.*\n" + server.base() + "/pages/\\S+"));
        assertEquals(body, 200, ((HttpURLConnection) new URL(body.substring(body.indexOf('\n') + 1)).openConnection()).getResponseCode());
    }
}
