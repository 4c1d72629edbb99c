package com.prinomex.jobs.media;

import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.ui.DownloadedAlbumActivity;
import com.prinomex.ui.SelectVoiceListActivity;
import com.prinomex.ui.VoiceListActivity;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J25AlbumsTest extends MediaJobTest {

    /** 收音机 → 音乐 → 经典老歌, its tracks shown. */
    private void toAlbum() {
        startAtTargetHome();
        app.tap("广播");
        app.settleUntil(() -> app.find("不了") != null, 2000);
        app.click("不了");
        // with downloads there, the radio first tells where to find them
        if (app.find("点击最上方“已下载”按钮即可找到下载过的节目") != null) {
            app.click("sure");
        }
        app.clickItem("音乐", false);
        app.settleUntil(() -> app.find("经典老歌") != null, 3000);
        app.tap("经典老歌");
        app.settleUntil(() -> app.find("经典老歌 第2集") != null, 3000);
        assertTrue(app.show(), app.current() instanceof VoiceListActivity);
    }

    /** The album's download list → 经典老歌 第3集 picked → 下载. */
    private void downloadThirdTrack() {
        app.click("btn1");
        app.settleUntil(() -> app.find("经典老歌 第3集") != null, 3000);
        assertTrue(app.show(), app.current() instanceof SelectVoiceListActivity);
        app.clickItem("经典老歌 第3集", false);
        app.click("开始下载");
    }

    /**
     * 收音机 → 音乐 → an album → a track plays under its album's cover (no volume warning; its time
     * and seek bar move on; at its end the next track plays) → download list → pick another →
     * 已下载专辑 holds it.
     */
    @Test
    public void playAndDownloadATrack() {
        toAlbum();
        app.clickItem("经典老歌 第2集", false);
        app.settle(1000);
        assertTrue(app.show(), player().isPlaying());
        assertEquals("经典老歌 第2集", ((Track) player().getCurrSound()).getTrackTitle());
        app.settleUntil(() -> ((ImageView) app.find("bg")).getDrawable() != null, 3000);
        assertNotNull("the header draws the cover\n" + app.show(), ((ImageView) app.find("bg")).getDrawable());
        assertFalse(app.show(), toasts("音量太小了，请调大音量", 0));
        assertOnScreen(R.id.btn_pre, R.id.btn_play, R.id.btn_next);
        assertNull("loaded, the spinner is gone\n" + app.show(), app.find("custom_imageview_progress_bar"));
        // a liked album's row holds its title inside album_layout, which an ad row hides
        android.view.View row = ((android.view.ViewGroup) app.find("listview")).getChildAt(0);
        assertNotNull(app.show(), row.findViewById(R.id.album_layout).findViewById(R.id.name));
        SeekBar bar = (SeekBar) app.find("sb_detail_play_progress");
        int progress = bar.getProgress();
        String time = ((TextView) app.find("has_played_time")).getText().toString();
        app.settle(5000);
        assertTrue(app.show(), bar.getProgress() > progress);
        assertTrue(app.show(), ((TextView) app.find("has_played_time")).getText().toString().compareTo(time) > 0);
        app.drag("sb_detail_play_progress@left", bar.getWidth(), 0);
        app.settle(1000);
        assertNotNull(app.show(), app.find("经典老歌 第3集"));
        assertTrue(player().isPlaying());
        app.back();
        downloadThirdTrack();
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof DownloadedAlbumActivity, 3000);
        assertTrue(app.show(), app.current() instanceof DownloadedAlbumActivity);
        assertNotNull(app.show(), app.find("经典老歌"));
        assertEquals("1集", ((TextView) app.find("trackCount")).getText().toString());
    }

    /** Too little free storage: the download is refused with a notice, nothing is queued. */
    @Test
    public void fullStorageRefusesTheDownload() {
        ShadowStatFs.registerStats("/", 1_000_000, 10, 10);
        toAlbum();
        downloadThirdTrack();
        assertTrue(app.show(), app.find("手机存储空间不足，请先清理一下再下载") != null);
        assertTrue(XmDownloadManager.getInstance().getDownloadAlbums().isEmpty());
    }

    /**
     * A new user's level allows 5 albums in the download list: with 5 there (downloaded before), a
     * 6th album is refused and the notice leads to 已下载专辑.
     */
    @Test
    public void levelCapsTheDownloadedAlbums() {
        XmDownloadManager.getInstance().downloadTracks(Arrays.asList(10101L, 10201L, 30101L, 30201L, 70101L), null);
        toAlbum();
        downloadThirdTrack();
        assertTrue(app.show(), app.find("最多只能下载5个专辑，请先删除一些已下载的专辑") != null);
        app.click("sure");
        app.settleUntil(() -> app.current() instanceof DownloadedAlbumActivity, 3000);
        assertTrue(app.show(), app.current() instanceof DownloadedAlbumActivity);
        assertEquals(5, XmDownloadManager.getInstance().getDownloadAlbums().size());
    }
}
