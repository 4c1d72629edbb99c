// Part of the replacement backend server: games (plugin game list, score sync, Dou Di Zhu high
// scores, the ranking page).
package com.prinomex.server;

import com.prinomex.bean.DDZHighScoreRank;
import com.prinomex.bean.DDZHighScoreRanks;
import com.prinomex.bean.GameScore;
import com.prinomex.bean.GameScoreRequest;
import com.prinomex.bean.PluginGameInfoExt;
import com.prinomex.bean.UserInfo;
import com.prinomex.server.BackendServer.ApiError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scores travel encrypted with SecureUtils (the caller's key); the server keeps them plain. A
 * user's total score and rounds per game are what their devices last submitted; a device that
 * would overwrite more rounds submitted by another device is answered 239 (sync first).
 */
final class GameApi implements BackendServer.Api {

    static final int RANKS = 10;

    /** A user's standing in one game. */
    static final class Score {
        long score;
        long rounds;
        String device;
        long time;
        int highest;
        String highestTime = "";
    }

    static final class State {
        /** Plugin games offered (gameURL plain here; a test adds them with a URL it serves). */
        final List<PluginGameInfoExt> plugins = new ArrayList<>();
        final Map<Long, Map<String, Score>> scores = new HashMap<>();
    }

    static State state(Store store) {
        return store.domain(State.class, State::new);
    }

    @Override
    public void register(BackendServer server) {
        server.on("Get_game_list", GameApi::plugins);
        server.on("Put_game_score", GameApi::submit);
        server.on("Get_allgame_score", GameApi::scores);
        server.on("Get_ddz_high_score", GameApi::ddz);
        server.on("Get_ranking_list", GameApi::ranking);
    }

    /** The plugin games, each download URL encrypted for the caller as SecureUtils.decrypt reads it. */
    private static Object plugins(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        ArrayList<PluginGameInfoExt> list = new ArrayList<>();
        for (PluginGameInfoExt p : state(c.store()).plugins) {
            PluginGameInfoExt g = new PluginGameInfoExt();
            g.gameID = p.gameID;
            g.gameName = p.gameName;
            g.gameIcon = p.gameIcon;
            g.gameVersion = p.gameVersion;
            g.byteLength = p.byteLength;
            g.rank = p.rank;
            g.gameURL = FeedApi.cipher(c, p.gameURL);
            list.add(g);
        }
        return list;
    }

    private static Object submit(Call c) throws ApiError {
        GameScoreRequest r = c.bodyAs(GameScoreRequest.class);
        long me = FeedApi.account(c, r.ID).id;
        if (FeedApi.empty(r.Game) || r.Entry == null) {
            throw new ApiError(239, "游戏积分数据有误，请重新同步");
        }
        long score;
        long rounds;
        try {
            score = Long.parseLong(FeedApi.plain(c, r.Entry.get("Score")).trim());
            rounds = Long.parseLong(FeedApi.plain(c, r.Entry.get("Rounds")).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(239, "游戏积分数据有误，请重新同步");
        }
        Score s = state(c.store()).scores.computeIfAbsent(me, k -> new LinkedHashMap<>()).computeIfAbsent(r.Game, k -> new Score());
        if (s.device != null && !s.device.equals(r.User_id) && s.rounds > rounds) {
            throw new ApiError(239, "游戏积分已在其他设备更新，请重新同步");
        }
        if (rounds > s.rounds) {
            // a round played since the last sync
            AccountApi.taskDone(c.store(), me, "Game");
        }
        s.score = score;
        s.rounds = rounds;
        s.device = r.User_id;
        s.time = System.currentTimeMillis();
        if (r.Highest_score > s.highest) {
            s.highest = r.Highest_score;
            s.highestTime = r.Highest_time;
        }
        return null;
    }

    private static Object scores(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        List<GameScore> list = new ArrayList<>();
        state(c.store()).scores.getOrDefault(me, Map.of()).forEach((game, s) -> {
            GameScore g = new GameScore();
            g.Game = game;
            g.Score = FeedApi.cipher(c, String.valueOf(s.score));
            g.Rounds = FeedApi.cipher(c, String.valueOf(s.rounds));
            g.User_id = s.device;
            g.Timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(new Date(s.time));
            list.add(g);
        });
        return list;
    }

    /** Users by a value of their standing in a game, best first, leaving out zeros. */
    private static List<Map.Entry<Long, Long>> ranks(Call c, String game, boolean highest) {
        List<Map.Entry<Long, Long>> list = new ArrayList<>();
        state(c.store()).scores.forEach((user, games) -> {
            Score s = games.get(game);
            long value = s == null ? 0 : highest ? s.highest : s.score;
            if (value > 0 && c.store().account(user) != null) {
                list.add(Map.entry(user, value));
            }
        });
        list.sort(Map.Entry.<Long, Long>comparingByValue(Comparator.reverseOrder()));
        return list;
    }

    /** The best single Dou Di Zhu scores. */
    private static Object ddz(Call c) throws ApiError {
        FeedApi.account(c, c.qLong("ID", 0));
        DDZHighScoreRanks r = new DDZHighScoreRanks();
        r.Ranks = new ArrayList<>();
        for (Map.Entry<Long, Long> e : ranks(c, "ddz", true)) {
            if (r.Ranks.size() < RANKS) {
                UserInfo u = AccountApi.info(c.store().account(e.getKey()));
                DDZHighScoreRank rank = new DDZHighScoreRank();
                rank.ID = u.ID;
                rank.Name = u.Name;
                if (u.Icon != null) {
                    rank.Icon = u.Icon;
                }
                rank.Favicon = u.Favicon;
                rank.Score = e.getValue().intValue();
                r.Ranks.add(rank);
            }
        }
        return r;
    }

    /** The page the app opens in its browser: the game's total scores, the caller's row marked. */
    private static Object ranking(Call c) throws ApiError {
        long me = FeedApi.account(c, c.qLong("ID", 0)).id;
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table>"
                + "<tr><th>名次</th><th>心友</th><th>积分</th></tr>");
        int n = 0;
        for (Map.Entry<Long, Long> e : ranks(c, c.q("Game"), false)) {
            n++;
            if (n <= RANKS || e.getKey() == me) {
                html.append(e.getKey() == me ? "<tr style=\"color:#bd5151\">" : "<tr>").append("<td>").append(n)
                        .append("</td><td>").append(escape(c.store().account(e.getKey()).name)).append("</td><td>")
                        .append(e.getValue()).append("</td></tr>");
            }
        }
        if (n == 0) {
            html.append("<tr><td colspan=\"3\">暂无排名</td></tr>");
        }
        return new BackendServer.Html(html.append("</table></body></html>").toString());
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
