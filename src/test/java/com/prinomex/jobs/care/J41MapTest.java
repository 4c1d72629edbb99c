package com.prinomex.jobs.care;

import android.Manifest;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.prinomex.server.Store;
import com.prinomex.ui.BusStopsActivity;
import com.prinomex.ui.LineDetailActivity;
import com.prinomex.ui.MatchListActivity;
import com.prinomex.ui.RoutePlanActivity;
import com.prinomex.ui.TargetMapActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J41: on the elder's map an elder finds the bus stops nearby, the walk to a park nearby, and a
 * bus line's stops by its name.
 */
public class J41MapTest extends CareTest {

    @Test
    public void anElderFindsNearbyStopsAndTheStopsOfABusLine() {
        Store.Account elder = elder();
        signIn(ELDER, elder.phone, PASSWORD);
        // The elder allows location when the map first asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        app.click("地图");
        // the phone's GPS gets its first fix within a second
        app.settle(1500);
        assertTrue(app.show(), app.current() instanceof TargetMapActivity);

        // Nearby bus stops (within 3 km of where the device is: People's Square).
        app.tap("公交站");
        assertTrue(app.show(), app.current() instanceof MatchListActivity);
        app.settleUntil(() -> app.find("人民广场(公交站)") != null, 3000);
        assertNotNull(app.show(), app.find("人民广场(公交站)"));
        assertNull(app.show(), app.find("天安门"));
        // The list's title bar: 返回 and the title in white on the dark bar.
        android.view.View back = app.find("back_layout");
        android.widget.TextView title = ((android.view.View) back.getParent()).findViewById(com.prinomex.R.id.title);
        assertTrue(app.show(), back.isShown() && "公交站".contentEquals(title.getText())
                && title.getCurrentTextColor() == 0xFFFFFFFF && title.getLeft() >= back.getRight());
        app.click("back_layout");

        // A park nearby and the walk there.
        app.tap("公园");
        app.settleUntil(() -> app.find("人民公园") != null, 3000);
        app.click("人民公园");
        assertTrue(app.show(), app.current() instanceof RoutePlanActivity);
        app.click("walking");
        app.settleUntil(() -> app.find("到达终点") != null, 3000);
        assertNotNull(app.show(), app.find("到达终点"));
        app.back();
        // A park by the far end of 18路: the bus from People's Square.
        app.settleUntil(() -> app.find("鲁迅公园") != null, 3000);
        app.click("鲁迅公园");
        app.settleUntil(() -> app.find("乘坐18路(人民广场-虹口足球场)") != null, 3000);
        assertNotNull(app.show(), app.find("在虹口足球场站下车"));
        app.back();
        app.back();

        // A line by its name: its stops in order, then one stop on the line's map.
        app.type("cm_search_content", "18路");
        app.click("searchButton");
        app.settleUntil(() -> app.find("18路(人民广场-虹口足球场)") != null, 3000);
        app.click("18路(人民广场-虹口足球场)");
        assertTrue(app.show(), app.current() instanceof BusStopsActivity);
        app.settleUntil(() -> app.find("虹口足球场") != null, 3000);
        assertNotNull(app.show(), app.find("西藏北路"));
        app.clickItem("西藏北路", false);
        assertTrue(app.show(), app.current() instanceof LineDetailActivity);
        // The arrows step along the line's stops.
        app.settleUntil(() -> "西藏北路".equals(text("stops")), 3000);
        app.click("next");
        assertNotEquals(app.show(), "西藏北路", text("stops"));
        app.click("pre");
        assertEquals(app.show(), "西藏北路", text("stops"));
    }

    /**
     * An elder turns location down and her phone has no fix yet: the map still opens, a tap on its
     * bus stops asks for location again, and once allowed the map says it is still finding her.
     */
    @Test
    public void withoutAFixTheMapOpensAndSaysItIsLocating() {
        BDLocation fix = new LocationClient(RuntimeEnvironment.getApplication()).getLastKnownLocation();
        LocationClient.setTestLocation(null);
        try {
            Store.Account elder = elder();
            signIn(ELDER, elder.phone, PASSWORD);
            app.click("地图");
            app.answerPermissions(false);
            app.settle(1500);
            assertTrue(app.show(), app.current() instanceof TargetMapActivity);

            app.tap("公交站");
            app.answerPermissions(true);
            assertTrue(app.show(), toasts("正在获取您的位置信息，请稍后再试！"));
            assertTrue(app.show(), app.current() instanceof TargetMapActivity);
        } finally {
            LocationClient.setTestLocation(fix);
        }
    }
}
