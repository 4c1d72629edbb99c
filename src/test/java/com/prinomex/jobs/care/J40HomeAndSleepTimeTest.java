package com.prinomex.jobs.care;

import android.view.View;

import com.aigestudio.wheelpicker.WheelPicker;
import com.prinomex.R;
import com.prinomex.bean.HomeAndTime;
import com.prinomex.server.CareApi;
import com.prinomex.server.Store;
import com.prinomex.ui.AddressSetActivity;
import com.prinomex.ui.HomeAndTimeSettingActivity;
import com.prinomex.ui.LocationConfirmActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J40: the elder's home address and sleep time are saved to the server and read back. */
public class J40HomeAndSleepTimeTest extends CareTest {

    @Test
    public void elderSetsTheHomeAddress() {
        Store.Account elder = elder();
        signIn(ELDER, elder.phone, PASSWORD);
        openHomeSetting();

        app.click("province");
        pick("上海市");
        pick("上海市");
        pick("黄浦区");
        enter("detail", "南京西路231号");
        app.click("next");
        app.settleUntil(() -> app.current() instanceof LocationConfirmActivity, 3000);
        // The confirm screen finds the address on the map; saving it stores the home.
        app.click("btn1");
        app.settle(800);
        HomeAndTime home = CareApi.homes(server.store()).get(elder.id);
        assertEquals(310101, home.District);
        assertEquals("南京西路231号", home.Address);
        assertEquals(31.2378, home.Home_latitude, 1e-6);
        assertTrue(app.show(), !(app.current() instanceof AddressSetActivity));

        // back on the settings list, the home setting again
        app.clickItem(app.current().getString(R.string.setting_home), false);
        app.settle(500);
        assertEquals("上海市", text("province"));
        assertEquals("黄浦区", text("area"));
        assertEquals("南京西路231号", text("detail"));
    }

    /** A new home address typed by the elder keeps the sleep time the server holds. */
    @Test
    public void aNewHomeAddressKeepsTheSleepTime() {
        Store.Account elder = elder();
        HomeAndTime kept = new HomeAndTime();
        kept.ID = elder.id;
        kept.Province = 310000;
        kept.Province_name = "上海市";
        kept.City = 310100;
        kept.City_name = "上海市";
        kept.District = 310101;
        kept.District_name = "黄浦区";
        kept.Address = "人民大道200号";
        kept.Sleep_start = "21:15:00";
        kept.Sleep_end = "06:30:00";
        CareApi.homes(server.store()).put(elder.id, kept);
        signIn(ELDER, elder.phone, PASSWORD);
        openHomeSetting();

        enter("detail", "南京西路231号");
        app.click("next");
        app.settleUntil(() -> app.current() instanceof LocationConfirmActivity, 3000);
        app.click("btn1");
        app.settle(800);
        HomeAndTime home = CareApi.homes(server.store()).get(elder.id);
        assertEquals("南京西路231号", home.Address);
        assertEquals("21:15:00", home.Sleep_start);
        assertEquals("06:30:00", home.Sleep_end);
    }

    @Test
    public void guardianSetsTheElderSHomeAndSleepTime() {
        long elder = guardianWithElder();
        app.click("userInfo");
        app.click("设置");
        app.settle(500);
        // The home is picked on the map by its address first.
        app.click("home_address_setting");
        enter("location_search_content", "人民广场");
        app.click("location_search_btn");
        app.click("btn1");
        app.settle(500);
        assertEquals(31.2365, CareApi.homes(server.store()).get(elder).Home_latitude, 1e-6);

        app.click("startTime");
        setTime(6, 30);
        app.click("endTime");
        setTime(21, 15);
        app.click("btn1");
        app.settle(500);
        HomeAndTime home = CareApi.homes(server.store()).get(elder);
        assertEquals("06:30:00", home.Sleep_end);
        assertEquals("21:15:00", home.Sleep_start);

        app.click("设置");
        app.settle(500);
        assertTrue(app.current() instanceof HomeAndTimeSettingActivity);
        assertEquals("06:30:00", text("startTime"));
        assertEquals("21:15:00", text("endTime"));
    }

    private void openHomeSetting() {
        app.click("btn1");
        app.click(app.current().getString(R.string.more_system_setting));
        app.clickItem(app.current().getString(R.string.setting_home), false);
        app.settle(500);
    }

    /** Turns the address wheel that pops up to the entry and confirms it. */
    private void pick(String entry) {
        app.settleUntil(() -> wheel(entry) != null, 3000);
        WheelPicker wheel = wheel(entry);
        // dragged by the rows (seven show) between its item and the entry
        app.drag("content", 0, (wheel.getCurrentItemPosition() - wheel.getData().indexOf(entry)) * wheel.getHeight() / 7f);
        app.click("sure");
    }

    private WheelPicker wheel(String entry) {
        for (View root : app.roots()) {
            View found = root.isShown() ? root.findViewById(R.id.content) : null;
            if (found instanceof WheelPicker && ((WheelPicker) found).getData().contains(entry)) {
                return (WheelPicker) found;
            }
        }
        return null;
    }

    /** Drags the dialog's clock hand to the hour (1-12 on the outer ring, 13-23 and 0 on the inner), then to the minute. */
    private void setTime(int hour, int minute) {
        hand(hour % 12 * 30, hour == 0 || hour > 12 ? 0.5f : 0.85f);
        hand(minute * 6, 0.85f);
        app.click("确定");
    }

    /** A drag from the clock's centre towards that angle, over that part of its radius. */
    private void hand(double degrees, float part) {
        View clock = app.find("radial_picker");
        float length = Math.min(clock.getWidth(), clock.getHeight()) / 2f * part;
        app.drag("radial_picker", (float) Math.sin(Math.toRadians(degrees)) * length, (float) -Math.cos(Math.toRadians(degrees)) * length);
    }
}
