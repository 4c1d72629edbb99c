package com.prinomex.jobs.care;

import com.prinomex.R;
import com.prinomex.secure.PasswordHasher;
import com.prinomex.server.CareApi;
import com.prinomex.server.Store;
import com.prinomex.ui.MainActivity;
import com.prinomex.util.CCXUtil;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J38: a guardian adds an elder, sees where the server last saw the elder, and starts urgent tracking. */
public class J38GuardianMapTest extends CareTest {

    @Test
    public void guardianAddsAnElderSeesTheTrackAndStartsTracking() {
        Store.Account elder = elder();
        CareApi.fix(server.store(), elder.id, CCXUtil.getFormatDate("yyyy-MM-dd"), "09:05:00", 31.2304, 121.4737);
        Store.Account second = server.store().newAccount();
        second.name = "李爷爷";
        second.phone = "13900000005";
        second.password = PasswordHasher.hash(PASSWORD);
        Store.Account guardian = server.store().newAccount();
        guardian.name = GUARDIAN;
        guardian.type = "F";
        guardian.password = PasswordHasher.hash(PASSWORD);
        signIn(GUARDIAN, "13900000002", PASSWORD);

        // Title bar: the target list and the menu sit side by side on the bar.
        android.view.View bar = app.find("action_bar"), targets = app.find("btn2"), menu = app.find("btn1");
        assertTrue(app.show(), targets.isShown() && menu.isShown() && targets.getHeight() > 0
                && ((android.widget.ImageView) targets).getDrawable() != null
                && targets.getTop() == menu.getTop() && targets.getRight() <= menu.getLeft()
                && menu.getBottom() <= bar.getHeight());
        // The target menu has only "add" yet.
        app.click("btn2");
        app.clickItem(app.current().getString(R.string.target_add), false);
        assertFalse(app.show(), app.current().findViewById(R.id.add).isShown()); // no 添加 before a search
        enter("phone", elder.phone);
        app.click("sure");
        app.settle(500);
        assertTrue(app.show(), text("usname").equals(ELDER));
        app.click("add");
        app.type("passwd", PASSWORD);
        app.click("sure");
        app.settle(800);
        assertTrue(app.show(), app.current() instanceof MainActivity);
        assertTrue(CareApi.related(server.store(), guardian.id, elder.id));
        app.click(app.current().getString(R.string.cancel));
        // A second elder added after the first: the list shown again grows to 全部 and 添加老人.
        app.click("btn2");
        app.clickItem(app.current().getString(R.string.target_add), false);
        enter("phone", second.phone);
        app.click("sure");
        app.settle(500);
        app.click("add");
        app.type("passwd", PASSWORD);
        app.click("sure");
        app.settle(800);
        app.click(app.current().getString(R.string.cancel));
        app.click("btn2");
        assertNotNull(app.show(), app.find("全部老人"));
        assertNotNull(app.show(), app.find(app.current().getString(R.string.target_add)));
        // Picking the elder shows the day's track; a tap on the place shows when the elder was there.
        app.clickItem(ELDER, false);
        app.settle(800);
        tapMapCentre();
        assertNotNull(app.show(), app.find("09:05"));
        // The map takes the room; its date curtain shows the month above the days, a week a row.
        assertTrue(app.show(), app.find("main").getHeight() > 0
                && app.find("target").getHeight() == app.find("functionLayout").getHeight());
        app.click("btn3");
        app.settle(300);
        android.widget.GridView days = (android.widget.GridView) app.find("calendar_grid");
        android.view.View oneDay = days.getChildAt(0), nextDay = days.getChildAt(1);
        assertTrue(app.show(), oneDay.getTop() == nextDay.getTop() && oneDay.getRight() <= nextDay.getLeft()
                && app.find("current_month").getBottom() <= app.find("calendar_switcher").getTop());
        app.click("btn3");

        app.click("urgent");
        app.click(app.current().getString(android.R.string.yes));
        app.settle(500);
        assertTrue(CareApi.tracking(server.store(), guardian.id, elder.id));
    }

    private void tapMapCentre() {
        com.baidu.mapapi.map.MapView map = find(app.current().getWindow().getDecorView(), com.baidu.mapapi.map.MapView.class);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        app.settle(200);
    }

    private static <T> T find(android.view.View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
