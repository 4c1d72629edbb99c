package com.prinomex.jobs.media;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.FMCollectionActivity;
import com.prinomex.ui.FMDetailActivity;
import com.prinomex.ui.FMSettingActivity;
import com.prinomex.ui.ProgramListActivity;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J24RadioTest extends MediaJobTest {

    private static final String STATION = "CNR中国之声";

    /** Elder home → 收音机 → 资讯台, its stations shown. */
    private void toNewsStations() {
        startAtTargetHome();
        app.tap("广播");
        app.settleUntil(() -> app.find("不了") != null, 2000);
        app.click("不了");
        app.clickItem("资讯台", false);
        app.settleUntil(() -> app.find(STATION) != null, 3000);
    }

    /**
     * Elder home → 收音机 → 资讯台 → a station plays (no volume warning) → favour it, and the finished
     * album 经典老歌 → the FM collection shows both, the album marked 完结.
     */
    @Test
    public void playedStationIsKeptAsFavour() {
        toNewsStations();
        app.clickItem(STATION, false);
        app.settleUntil(() -> app.current() instanceof FMDetailActivity, 3000);
        assertTrue(app.show(), player().isPlaying());
        assertFalse(app.show(), toasts("音量太小了，请调大音量", 0));
        assertOnScreen(R.id.btn_pre, R.id.btn_play, R.id.btn_next, R.id.favor);
        assertNull("loaded, the spinner is gone\n" + app.show(), app.find("custom_imageview_progress_bar"));
        app.click("favor");
        app.settle(500);
        app.back();
        app.back();
        app.clickItem("音乐", false);
        app.settleUntil(() -> app.find("经典老歌") != null, 3000);
        app.tap("经典老歌");
        app.settleUntil(() -> app.find("经典老歌 第2集") != null, 3000);
        app.click("btn2");
        app.settle(500);
        app.back();
        app.back();
        app.click("btn2");
        app.settleUntil(() -> app.find(STATION) != null, 3000);
        assertTrue(app.show(), app.current() instanceof FMCollectionActivity);
        assertNotNull(app.show(), app.find(STATION));
        assertNotNull(app.show(), app.find("完结"));
    }

    /**
     * A station paused on its player offers play, not a spinner, on its programme in 节目单 and
     * on the stations' list.
     */
    @Test
    public void pausedStationOffersPlay() {
        toNewsStations();
        app.clickItem(STATION, false);
        app.settleUntil(() -> app.current() instanceof FMDetailActivity, 3000);
        app.click("btn_play");
        app.settle(500);
        assertFalse(app.show(), player().isPlaying());
        app.click("节目单");
        app.settleUntil(() -> app.current() instanceof ProgramListActivity, 3000);
        ListView list = (ListView) app.find("listview");
        list.setSelection(player().getCurrentIndex());
        app.settle(300);
        View row = list.getChildAt(player().getCurrentIndex() - list.getFirstVisiblePosition());
        assertEquals(app.show(), View.GONE, row.findViewById(R.id.progress).getVisibility());
        assertEquals(app.show(), View.VISIBLE, row.findViewById(R.id.play).getVisibility());
        app.back();
        app.back();
        app.settleUntil(() -> app.find(STATION) != null, 3000);
        assertNull(app.show(), app.find("progress"));
    }

    /** On mobile data a station plays only after the user agrees to the data-use warning. */
    @Test
    public void mobileDataAsksBeforePlaying() {
        toNewsStations();
        network(ConnectivityManager.TYPE_MOBILE);
        app.clickItem(STATION, false);
        assertTrue(app.show(), app.find("当前不是WiFi网络，继续播放会用掉手机流量，确定继续吗？") != null);
        assertFalse(player().isPlaying());
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof FMDetailActivity, 3000);
        assertTrue(app.show(), player().isPlaying());
    }

    /**
     * 省市台 → the place curtain (provinces and cities of the bundled city list, first ones picked:
     * 北京, 北京市) → 确定: the stations of that city.
     */
    @Test
    public void cityPickedFromTheCityListShowsItsStations() {
        startAtTargetHome();
        app.tap("广播");
        app.settleUntil(() -> app.find("不了") != null, 2000);
        app.click("不了");
        // The stations' grid stands right under its heading at the page's top, not below an empty scroll.
        android.view.View heading = app.find("liveTitle");
        int[] title = new int[2], grid = new int[2];
        heading.getLocationOnScreen(title);
        app.find("categoryGridView").getLocationOnScreen(grid);
        assertEquals(app.show(), title[1] + heading.getHeight(), grid[1]);
        app.clickItem("省市台", false);
        app.settleUntil(() -> app.find(STATION) != null, 3000);
        app.click("btn1");
        app.click("sure");
        app.settleUntil(() -> app.find("北京新闻广播") != null, 3000);
        assertEquals(app.show(), "北京市电台", ((TextView) app.find("title")).getText().toString());
        assertNotNull(app.show(), app.find("北京交通广播"));
        assertNull(app.show(), app.find(STATION));
    }

    /**
     * 设置 → 系统设置 → 电台设置: each switch turns on a tap; auto-pause needs an end time, hiding paid
     * albums a gold level; saved, the choices are the user's and the screen shows them again.
     */
    @Test
    public void radioSwitchesChangeAndAreSaved() {
        startAtTargetHome();
        openRadioSetting();
        assertEquals("on", switchOf("displayNotifySwitch"));
        app.click("displayNotifySwitch");
        assertEquals("off", switchOf("displayNotifySwitch"));
        app.click("autoSwitch");
        assertTrue(app.find("endTime") != null);
        app.click("btn1");
        assertTrue(toasts("请设置一个结束时间哦"));
        app.click("autoSwitch");
        assertNull(app.find("endTime"));
        app.click("notSeePayAlbum");
        assertNotNull(app.show(), app.find("只有黄金等级以上用户可自主隐藏精品付费电台栏目哦！"));
        app.click("sure");
        assertEquals("off", switchOf("notSeePayAlbum"));
        app.click("btn1");
        assertTrue(toasts("设置成功"));
        assertEquals("no", CCXUtil.getPara("FM_DISPLAY_NOTIFY" + UserUtil.getCurrentUserID(), app.current()));

        openRadioSetting();
        assertEquals("off", switchOf("displayNotifySwitch"));
        assertEquals("off", switchOf("autoSwitch"));
    }

    /** From the elder home: 设置 → 系统设置 → 电台设置. */
    private void openRadioSetting() {
        if (!(app.current() instanceof com.prinomex.ui.SystemSettingActivity)) {
            app.click("btn1");
            app.click(app.current().getString(R.string.more_system_setting));
        }
        app.clickItem(app.current().getString(R.string.setting_fm_time), false);
        app.settleUntil(() -> app.current() instanceof FMSettingActivity, 3000);
        assertTrue(app.show(), app.current() instanceof FMSettingActivity);
    }
}
