package com.prinomex.jobs;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prinomex.R;
import com.prinomex.host.AppDriver;
import com.prinomex.host.HostTestRunner;
import com.prinomex.host.TestServer;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.BackendServer;
import com.prinomex.server.Store;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.MainActivity;
import com.prinomex.ui.TabMainActivity;
import com.prinomex.ui.TargetMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertTrue;

/**
 * A job run as its user runs it, on a phone set to Chinese: the replacement backend is up (and
 * empty), the app starts from its launcher under the host, and each test drives it through its
 * own screens.
 */
@RunWith(HostTestRunner.class)
@Config(qualifiers = "zh-rCN")
public abstract class JobTest {

    protected BackendServer server;
    protected final AppDriver app = new AppDriver();

    @Before
    public void startBackend() {
        server = TestServer.start(RuntimeEnvironment.getApplication());
        server.store().reset();
    }

    /** Each test is a fresh process: the app's statics of the test before are forgotten (AppDriver.freshProcess). */
    @Before
    public void freshProcess() throws ReflectiveOperationException {
        AppDriver.freshProcess();
    }

    /**
     * Taps the add slot, opens the album and ticks its first pictures; answers how many it took,
     * back on the screen that asked.
     */
    protected int pick(String slot, int pictures, Class<? extends Activity> screen) {
        app.click(slot);
        app.settle(400);
        app.click("album");
        for (int i = 1; i <= pictures; i++) {
            app.clickItem("photo" + i + ".png", false);
        }
        int ticked = ((ListView) app.find("photo1.png").getParent()).getCheckedItemCount();
        app.click("确定");
        app.settle(500);
        assertTrue(app.show(), screen.isInstance(app.current()));
        return ticked;
    }

    /** The phone turns and the screen is made again: its six pictures stay, each in its slot with its remove button. */
    protected void sixPicturesStayWhenThePhoneTurns() {
        app.current().recreate();
        app.settle(500);
        ImageView sixth = app.current().findViewById(R.id.image6);
        assertTrue(app.show(), ((ViewGroup) sixth.getParent()).getChildAt(1).isShown()
                && !((BitmapDrawable) sixth.getDrawable()).getBitmap().isRecycled());
    }

    /**
     * What another user's app sends: a GET (body null, query "a=1&b=2") or a POST of a JSON body to
     * the server's key, with their id in the CC header; the answer's envelope.
     */
    protected JsonObject call(Store.Account who, String key, String query, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url(key) + (query == null ? "" : "?" + query)).openConnection();
            http.setRequestProperty("CC", String.valueOf(who.id));
            http.setRequestProperty("Content-Type", "application/json");
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestMethod("POST");
                http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits (at most 3 s) until ToastMaster shows text: its toast window, or the system toast it falls back to. */
    protected boolean toasts(String text) {
        return toasts(text, 3000);
    }

    /** Waits at most maxMs until ToastMaster shows text: its toast window, or the system toast it falls back to. */
    protected boolean toasts(String text, long maxMs) {
        app.settleUntil(() -> app.find(text) != null || systemToast(text), maxMs);
        return app.find(text) != null || systemToast(text);
    }

    private static boolean systemToast(String text) {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        android.view.View content = toast == null || toast.getView() == null ? null : toast.getView().findViewById(com.prinomex.R.id.content);
        return content instanceof android.widget.TextView && String.valueOf(((android.widget.TextView) content).getText()).contains(text);
    }

    @After
    public void closeApp() {
        app.close();
    }

    /** First start: accepts the consent, registers a device user ("我是新用户"), declines phone binding. */
    protected void startAsNewUser() {
        toAppIntro();
        app.click("agree");
        app.click("newUser");
        toMainScreen();
        app.settleUntil(() -> app.find("cancel") != null, 4000);
        assertTrue(app.show(), app.find("cancel") != null);
        app.click("cancel");
    }

    /**
     * First start, then log in on AppIntroActivity as the server's user of that name; a user it
     * doesn't know yet is stored with a filled profile first (the password as the app sends it).
     * The app keeps the password, so the profile counts as filled.
     */
    protected Store.Account signIn(String name, String phone, String password) {
        Store.Account user = server.store().byName(name);
        if (user == null) {
            user = server.store().newAccount();
            user.name = name;
            user.phone = phone;
            user.password = PasswordHasher.hash(password);
        }
        toAppIntro();
        app.click("agree");
        app.type("usname", name);
        app.type("passwd", password);
        app.click("login_button");
        toMainScreen();
        return user;
    }

    /**
     * From TabMainActivity, as a device user whose profile isn't filled: 我的 → the user button →
     * MyInfoActivity: terms, name, phone, password, save, the SMS code; back on the main screen.
     */
    protected void fillProfile(String name, String phone, String password) {
        Sms.listen();
        app.click("我的");
        app.click("btn3");
        app.click("agree");
        app.type("usname", name);
        app.type("phone", phone);
        app.type("password", password);
        app.click("btn1");
        app.settleUntil(() -> app.find("code") != null, 3000);
        app.type("code", Sms.code(phone));
        app.click("sure");
        toMainScreen();
    }

    private void toAppIntro() {
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 10000);
        assertTrue(app.show(), app.current() instanceof AppIntroActivity);
    }

    private void toMainScreen() {
        app.settleUntil(() -> isMainScreen(app.current()), 10000);
        assertTrue(app.show(), isMainScreen(app.current()));
    }

    private static boolean isMainScreen(Activity a) {
        return a instanceof TabMainActivity || a instanceof MainActivity || a instanceof TargetMainActivity;
    }
}
