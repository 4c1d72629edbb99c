package com.prinomex.jobs.media;

import android.net.ConnectivityManager;
import android.widget.TextView;

import com.prinomex.ui.FMCollectionActivity;
import com.prinomex.ui.FMDetailActivity;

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

    /** Elder home → 收音机 → 资讯台 → a station plays → favour it → the FM collection shows it. */
    @Test
    public void playedStationIsKeptAsFavour() {
        toNewsStations();
        app.clickItem(STATION, false);
        app.settleUntil(() -> app.current() instanceof FMDetailActivity, 3000);
        assertTrue(app.show(), player().isPlaying());
        app.click("favor");
        app.settle(500);
        app.back();
        app.back();
        app.click("btn2");
        app.settleUntil(() -> app.find(STATION) != null, 3000);
        assertTrue(app.show(), app.current() instanceof FMCollectionActivity);
        assertNotNull(app.show(), app.find(STATION));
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
        app.clickItem("省市台", false);
        app.settleUntil(() -> app.find(STATION) != null, 3000);
        app.click("btn1");
        app.click("sure");
        app.settleUntil(() -> app.find("北京新闻广播") != null, 3000);
        assertEquals(app.show(), "北京市电台", ((TextView) app.find("title")).getText().toString());
        assertNotNull(app.show(), app.find("北京交通广播"));
        assertNull(app.show(), app.find(STATION));
    }
}
