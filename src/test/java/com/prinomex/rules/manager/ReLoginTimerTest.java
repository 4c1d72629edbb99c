package com.prinomex.rules.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.prinomex.host.HostTestRunner;
import com.prinomex.host.TestServer;
import com.prinomex.manager.ReLoginManager;
import com.prinomex.manager.ReLoginManager_;
import com.prinomex.rules.RuleFixtures;
import com.prinomex.util.CCXUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** When the hourly re-login is due (ReLoginManager.isReLoginNeeded), and that toggleRequest then starts it. */
@RunWith(HostTestRunner.class)
public class ReLoginTimerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final ReLoginManager manager = ReLoginManager_.getInstance_(context);

    private boolean due() throws Exception {
        Method method = ReLoginManager.class.getDeclaredMethod("isReLoginNeeded");
        method.setAccessible(true);
        return (Boolean) method.invoke(manager);
    }

    private void lastLogIn(long millisAgo) {
        CCXUtil.savePara(context, "LAST_RE_LOGIN_TIME", String.valueOf(System.currentTimeMillis() - millisAgo));
    }

    @Test
    public void dueWhenNeverOrAnHourAgoInTheForegroundWithNetwork() throws Exception {
        assertTrue("never re-logged in", due());
        lastLogIn(59 * 60_000L);
        assertFalse("less than an hour ago", due());
        lastLogIn(61 * 60_000L);
        assertTrue(due());
    }

    @Test
    public void notDueWithoutNetworkOrInTheBackground() throws Exception {
        lastLogIn(2 * 3600_000L);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse("no network", due());
        shadowOf(cm).setActiveNetworkInfo(network);
        assertTrue(due());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                context.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
        assertFalse("in the background", due());
    }

    /** Settings that arrive while no user is stored leave the next re-login free to start once one is. */
    @Test
    public void settingsWithoutAUserLeaveTheNextReLoginFree() throws Exception {
        TestServer.start(context);
        RuleFixtures.signOut();
        manager.toggleRequest();
        idle(1500, () -> false);

        RuleFixtures.signIn(1001L, null);
        manager.toggleRequest();
        idle(5000, () -> !CCXUtil.getPara("LAST_RE_LOGIN_TIME", context).isEmpty());
        assertFalse("a re-login started", CCXUtil.getPara("LAST_RE_LOGIN_TIME", context).isEmpty());
    }

    /** Background work runs in real time while the main looper takes what it posts, up to maxMs or until done. */
    private static void idle(long maxMs, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMs;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
