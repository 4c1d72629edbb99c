package com.prinomex.jobs.account;

import android.app.Activity;
import android.view.KeyEvent;

import com.prinomex.host.ExitGuard;
import com.prinomex.host.TestServer;
import com.prinomex.jobs.JobTest;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.server.SettingsApi;
import com.prinomex.ui.AppIntroActivity;
import com.prinomex.ui.SplashActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** J01: the splash asks for consent, takes its settings from the server and moves on. */
public class J01LaunchTest extends JobTest {

    @Test
    public void consentLoadsTheSettingsAndTheSplashMovesOn() {
        app.launch();
        assertNotNull("consent dialog", app.find("sure"));
        assertFalse(SystemSettingManager.isSync());
        app.click("《使用条款》");
        assertNotNull("the terms link opens its page\n" + app.show(), app.find("示例应用使用条款"));
        app.click("返回");
        app.click("sure");

        app.settle(1000);
        Activity splash = app.current();
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        app.settle(200);
        assertTrue("Back is swallowed", app.current() instanceof SplashActivity && !splash.isFinishing());

        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
        assertTrue(app.show(), app.current() instanceof AppIntroActivity);
        assertEquals(server.url("Get_log_in"), SystemSettingManager.getUrlByKey("Get_log_in"));
    }

    @Test
    public void decliningTheConsentEndsTheApp() {
        app.launch();
        assertThrows(ExitGuard.ExitCalled.class, () -> app.click("cancel"));
    }

    @Test
    public void behindAProxyTheSplashStopsWhileNoSettingsWereEverLoaded() {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "1");
        try {
            app.launch();
            app.click("sure");
            app.settleUntil(() -> app.find("您当前的网络存在不安全的风险") != null, 3000);
            app.back();
            assertNotNull("the warning stays", app.find("您当前的网络存在不安全的风险"));
            app.click("sure");
            app.settle(500);
            assertFalse(app.show(), app.isRunning());
            assertFalse(SystemSettingManager.isSync());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void withoutTheServerTheSplashStillMovesOn() {
        TestServer.stop();
        app.launch();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
        assertTrue(app.show(), app.current() instanceof AppIntroActivity);
        assertFalse(SystemSettingManager.isSync());
    }

    /** The splash picture of the start page is fetched for the next start; one whose download breaks off partway is fetched again then. */
    @Test
    public void aSplashPictureCutOffPartwayIsFetchedAgain() throws IOException {
        AtomicInteger fetches = new AtomicInteger();
        HttpServer pictures = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        pictures.createContext("/", exchange -> {
            fetches.incrementAndGet();
            // the first part of the picture arrives, then the connection drops
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[100]);
            exchange.getResponseBody().flush();
            throw new IOException("connection lost");
        });
        pictures.start();
        try {
            String url = "http://127.0.0.1:" + pictures.getAddress().getPort() + "/splash.png";
            SettingsApi.config(server.store()).values.put("Start_page_conf",
                    "[{\"Start\":\"00:00\",\"End\":\"23:59\",\"URL\":\"" + url + "\",\"Duration\":3}]");
            app.launch();
            app.click("sure");
            app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
            app.close();

            // the settings known, the next start fetches the picture
            app.launch();
            app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
            int fetched = fetches.get();
            assertTrue(fetched > 0);
            app.close();

            app.launch();
            app.settleUntil(() -> app.current() instanceof AppIntroActivity, 8000);
            assertTrue(app.show(), fetches.get() > fetched);
        } finally {
            pictures.stop(0);
        }
    }
}
