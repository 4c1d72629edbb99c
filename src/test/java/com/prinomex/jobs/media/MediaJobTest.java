package com.prinomex.jobs.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.prinomex.jobs.JobTest;
import com.prinomex.manager.FMManager;
import com.prinomex.server.SettingsApi;
import com.ximalaya.ting.android.opensdk.datatrasfer.Catalogue;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Set;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media jobs start as an elder (type T) user on TargetMainActivity ("Mainpage_type" empty), on
 * Wi-Fi (the host's phone has 2 GB of free storage), on a screen tall enough that the track lists show
 * more than one row.
 */
@Config(qualifiers = "zh-rCN-h1600dp")
public abstract class MediaJobTest extends JobTest {

    /** A fresh device: no player, download list or purchases of the test before. */
    @Before
    public void freshDevices() throws ReflectiveOperationException {
        for (Class<?> singleton : new Class<?>[]{XmPlayerManager.class, XmDownloadManager.class,
                com.prinomex.manager.DownloadVoiceManager_.class,
                com.prinomex.manager.FMManager_.class, com.prinomex.manager.FMCacheManager_.class,
                com.prinomex.manager.LastAlbumListenManager_.class, com.prinomex.manager.NeedAlbumSortManager_.class,
                com.prinomex.manager.NewsNoticeManager_.class, com.prinomex.manager.NewsSettingManager_.class,
                com.prinomex.manager.ProvinceManager_.class, com.prinomex.manager.GameScoreManager_.class,
                com.prinomex.manager.GamePluginManager_.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (field.getType() == singleton && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field bought = Catalogue.class.getDeclaredField("BOUGHT");
        bought.setAccessible(true);
        ((Set<?>) bought.get(null)).clear();
        FMManager.allowPlayWithoutWifi = false;
        network(ConnectivityManager.TYPE_WIFI);
    }

    /** The device's connection from now on: ConnectivityManager.TYPE_WIFI or TYPE_MOBILE. */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** A new device user on the elder home, with the app's service running (it connects the audio player). */
    protected void startAtTargetHome() {
        SettingsApi.config(server.store()).values.put("Mainpage_type", "");
        startAsNewUser();
        app.settle(300);
    }

    protected XmPlayerManager player() {
        return XmPlayerManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The state a settings screen's switch (a SlipButton image) keeps in its tag: "on" or "off". */
    protected String switchOf(String id) {
        return String.valueOf(app.current().findViewById(app.current().getResources()
                .getIdentifier(id, "id", app.current().getPackageName())).getTag());
    }

    /** The views of these ids on the screen have a height and lie inside the window, where a person sees and taps them. */
    protected void assertOnScreen(int... ids) {
        for (int id : ids) {
            View view = app.current().findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(app.show(), view.getHeight() > 0 && at[1] >= 0 && at[1] + view.getHeight() <= view.getRootView().getHeight());
        }
    }
}
