package com.prinomex.jobs.care;

import android.widget.TextView;

import com.prinomex.jobs.JobTest;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.CareApi;
import com.prinomex.server.SettingsApi;
import com.prinomex.server.Store;

import org.junit.Before;

/**
 * Elder care runs on the family screens: the server's configuration leads a guardian (F) to
 * MainActivity and an elder (T) to TargetMainActivity.
 */
public abstract class CareTest extends JobTest {

    protected static final String ELDER = "王奶奶";
    protected static final String GUARDIAN = "小明";
    protected static final String PASSWORD = "secret1";

    /** A fresh start: the location manager knows no fix of the test before. */
    @Before
    public void freshCareProcess() throws ReflectiveOperationException {
        com.prinomex.system.LocationManager2.getInstance().destroy();
    }

    /** An elder account as the server keeps it (face icon 2, filled profile). */
    protected Store.Account elder() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        Store.Account elder = server.store().newAccount();
        elder.name = ELDER;
        elder.phone = "13900000001";
        elder.icon = "2";
        elder.password = PasswordHasher.hash(PASSWORD);
        return elder;
    }

    /** Signs in as a guardian who watches the elder, and picks the elder on the main screen. */
    protected long guardianWithElder() {
        Store.Account elder = elder();
        Store.Account guardian = server.store().newAccount();
        guardian.name = GUARDIAN;
        guardian.phone = "13900000002";
        guardian.type = "F";
        guardian.password = PasswordHasher.hash(PASSWORD);
        CareApi.relate(server.store(), guardian.id, elder.id);
        signIn(GUARDIAN, guardian.phone, PASSWORD);
        app.click("btn2");
        app.clickItem(ELDER, false);
        return elder.id;
    }

    protected String text(String id) {
        return String.valueOf(field(id).getText());
    }

    /** Types into the current screen's own field (toasts and dialogs reuse ids like "content"). */
    protected void enter(String id, String text) {
        field(id).setText(text);
        app.settle(100);
    }

    protected TextView field(String id) {
        android.app.Activity screen = app.current();
        return screen.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
    }
}
