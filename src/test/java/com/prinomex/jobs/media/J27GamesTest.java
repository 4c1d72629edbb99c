package com.prinomex.jobs.media;

import android.app.DownloadManager;
import android.content.Intent;
import android.widget.TextView;

import com.prinomex.R;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.server.SettingsApi;
import com.prinomex.ui.Browser;
import com.prinomex.ui.GameDDZActivity;
import com.prinomex.ui.NewsActivity;
import com.prinomex.ui.TargetGamesActivity;
import com.prinomex.util.CacheUtil;
import com.prinomex.util.UserUtil;

import org.androidannotations.api.BackgroundExecutor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class J27GamesTest extends MediaJobTest {

    /**
     * Elder home → 游戏 → 斗地主 (after the score sync) → the page's bridge saves a won score → back,
     * the score is submitted → 排行 → 斗地主: the ranking page lists the user with that score.
     */
    @Test
    public void wonScoreReachesTheRanking() throws Exception {
        startAtTargetHome();
        app.tap("游戏");
        app.settleUntil(() -> app.find("斗地主") != null, 3000);
        assertTrue(app.show(), app.current() instanceof TargetGamesActivity);
        app.clickItem("斗地主", false);
        app.settleUntil(() -> app.current() instanceof GameDDZActivity, 3000);
        assertTrue(app.show(), app.current() instanceof GameDDZActivity);
        GameDDZActivity game = (GameDDZActivity) app.current();
        // What the game page calls through its "app" bridge: start, win a round, end.
        game.setStartGame(true);
        int score = game.getScore() + game.getAfterTimesScore(10);
        game.saveScore(score);
        game.setStartGame(false);
        // the page's best scores then show the user's row
        app.settleUntil(() -> game.findViewById(R.id.rank).isShown(), 6000);
        assertNotNull(app.show(), app.find("完善资料后才能上榜")); // the device user has no profile yet
        assertTrue(app.show(), String.valueOf(score).contentEquals(((TextView) game.findViewById(R.id.rank1).findViewById(R.id.score)).getText()));
        app.back();
        app.settle(1000);
        app.click("btn2");
        app.settle(500);
        app.clickItem("斗地主排行榜", false);
        app.settleUntil(() -> app.current() instanceof Browser, 3000);
        String url = app.current().getIntent().getStringExtra("url");
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains("<td>" + score + "</td>"));
    }

    /** With DISAPPEAR_GAME set by the server, the elder home offers health news where games were. */
    @Test
    public void serverSettingHidesTheGames() {
        SettingsApi.config(server.store()).values.put("DISAPPEAR_GAME", "Y");
        startAtTargetHome();
        assertNull(app.show(), app.find("游戏"));
        app.tap("养生");
        app.settleUntil(() -> app.find("春季养生要点") != null, 3000);
        assertTrue(app.show(), app.current() instanceof NewsActivity);
        assertNotNull(app.show(), app.find("春季养生要点"));
    }

    /**
     * A plugin game the user downloaded earlier finishes, but its file can't be unpacked: the
     * screen says so, and the background worker that unpacked it is free again.
     */
    @Test
    public void aFailedPluginInstallSaysSoAndFreesTheWorker() {
        PluginGameInfoExt game = new PluginGameInfoExt();
        game.gameID = "mahjong";
        game.gameName = "麻将";
        game.gameVersion = 1;
        game.byteLength = 1024;
        HashMap<Long, PluginGameInfoExt> downloads = new HashMap<>();
        downloads.put(7L, game);
        CacheUtil.saveDataToCache(RuntimeEnvironment.getApplication(), "GAME_DOWNLOAD_IDS", downloads);
        startAtTargetHome();
        app.tap("游戏");
        app.settleUntil(() -> app.find("斗地主") != null, 3000);
        assertTrue(app.show(), app.current() instanceof TargetGamesActivity);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        assertTrue(app.show(), toasts("您的手机系统版本太低，玩不了这个游戏"));
        ThreadPoolExecutor background = (ThreadPoolExecutor) BackgroundExecutor.DEFAULT_EXECUTOR;
        app.settleUntil(() -> background.getActiveCount() == 0, 3000);
        assertEquals(0, background.getActiveCount());
    }
}
