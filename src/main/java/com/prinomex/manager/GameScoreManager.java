/*
 * Keeps per-user, per-game running totals of score and rounds. It stores them encrypted in a
 * greenDAO table, caches decrypted copies in memory, and reconciles them with a REST backend.
 * Local play goes through saveS, which adds to the cached totals, writes the encrypted values, and
 * marks the row as pending with a zero timestamp. toggleSubmit later collects pending games and
 * submitScores posts each one, clearing the flag only if the totals did not change while the
 * request was out. syncScoreFromServer pulls all server totals and overwrites local rows, sparing
 * pending ones unless forced. Cache and row updates are serialized on the manager's monitor, and
 * submission runs on a separate static lock.
 */
package com.prinomex.manager;

import android.content.Context;
import android.text.TextUtils;

import com.prinomex.CCXApplication;
import com.prinomex.bean.GameScore;
import com.prinomex.bean.GameScoreRequest;
import com.prinomex.bean.Response;
import com.prinomex.dao.GamesScore;
import com.prinomex.dao.GamesScoreDao;
import com.prinomex.rest.CCXRestErrorHandler;
import com.prinomex.rest.UserMethod;
import com.prinomex.secure.SecureUtils;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.rest.spring.annotations.RestService;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Singleton scope means one instance holds the cache for the whole app, so cached totals persist
 * until destroy clears them.
 */
@EBean(scope = EBean.Scope.Singleton)
public class GameScoreManager {

    /**
     * Zero-length array used only as the monitor in toggleSubmit; being static, it serializes
     * submission runs independently of the instance monitor that guards the cache.
     */
    private final static byte[] lock = new byte[0];

    /**
     * Holds decrypted score and rounds strings, while the database rows hold them encrypted. The
     * map is not thread-safe, so it and its entries are only reached under this manager's monitor.
     */
    private Map<String, GamesScore> scoreCache = new HashMap<>();

    /**
     * Returns the cache entry for a game, building it on first access from the stored row or from
     * a fresh default. Score and rounds are decrypted into that copy, so callers read plain
     * numeric strings. Never returns null. A cached entry built before any row existed has no id,
     * so each call retries the query to pick up the id once saveScore has written the row.
     */
    private synchronized GamesScore loadScore(String game) {
        GamesScore score;
        if (scoreCache.containsKey(game)) {
            score = scoreCache.get(game);
            if (score.get_id() == null) {
                GamesScore _score = queryScore(game);
                if (_score != null)
                    score.set_id(_score.get_id());
            }
        } else {
            score = queryScore(game);
            // With no stored row, bydr starts at 500 and every other game at 0; the default is
            // encrypted by createScore and decrypted just below like a stored value.
            if (score == null && game.equals("bydr")) {
                score = createScore("bydr", 500);
            } else if (score == null)
                score = createScore(game, 0);
            String rounds = SecureUtils.decrypt(score.getRounds());
            String _score = SecureUtils.decrypt(score.getScore());
            // Empty decryption results fall back to "0" so getS and saveS read a number rather
            // than an empty string.
            rounds = TextUtils.isEmpty(rounds) ? "0" : rounds;
            _score = TextUtils.isEmpty(_score) ? "0" : _score;
            score.setScore(_score);
            score.setRounds(rounds);
            // Only the in-memory copy is added here; nothing reaches the table until saveScore
            // runs.
            scoreCache.put(game, score);
        }
        return score;
    }

    /**
     * Finds the current user's row for a game; when several match, the first in list order wins,
     * and null means none exists.
     */
    private GamesScore queryScore(String game) {
        QueryBuilder<GamesScore> qb = CCXApplication.getInstance().getDaoSession().getGamesScoreDao().queryBuilder();
        qb.where(GamesScoreDao.Properties.Game_name.eq(game), GamesScoreDao.Properties.Owner.eq(UserUtil.getCurrentUserID()));
        List<GamesScore> games = qb.list();
        if (games != null && !games.isEmpty()) {
            return games.get(0);
        }
        return null;
    }

    /**
     * Builds an unsaved row with an encrypted score and zero rounds; a timestamp of 0 marks it as
     * never synced, which syncScoreFromServer and isHasSync both test.
     */
    private GamesScore createScore(String game, int score) {
        GamesScore gamesScore;
        gamesScore = new GamesScore();
        gamesScore.setScore(SecureUtils.encrypt("" + score));
        gamesScore.setOwner(UserUtil.getCurrentUserID());
        gamesScore.setTimestamp((long) 0);
        gamesScore.setGame_name(game);
        gamesScore.setNeed_submit(false);
        gamesScore.setMaxScore(0);
        gamesScore.setMaxScoreTimestamp((long) 0);
        gamesScore.setRounds(SecureUtils.encrypt("0"));
        return gamesScore;
    }

    /**
     * Reads the flag through loadScore, so a game never seen before gets a cache entry here and
     * reports false.
     */
    private boolean needsSubmit(String game) {
        GamesScore g = loadScore(game);
        if (g != null && g.getNeed_submit() != null) {
            return g.getNeed_submit();
        }
        return false;
    }

    /**
     * Mirrors a save into an existing cache entry with plain-text values; null or empty arguments
     * leave the matching field unchanged, so callers pass null for fields they do not touch.
     */
    private synchronized void updateCachedScore(String game, String score, String rounds, Boolean needsSubmit, Long timestamp) {
        if (scoreCache.containsKey(game)) {
            GamesScore _score = scoreCache.get(game);
            if (!TextUtils.isEmpty(score)) _score.setScore(score);
            if (needsSubmit != null) _score.setNeed_submit(needsSubmit);
            if (!TextUtils.isEmpty(rounds)) _score.setRounds(rounds);
            if (timestamp != null) _score.setTimestamp(timestamp);
        }
    }

    /**
     * Writes to the current user's row, creating one if absent, with the same null-means-keep rule
     * as updateCachedScore. Callers pass encrypted strings here and plain strings to
     * updateCachedScore.
     */
    private synchronized void saveScore(String game, String score, String rounds, Boolean needsSubmit, Long timestamp) {
        GamesScore g = queryScore(game);
        if (g == null) {
            g = new GamesScore();
            g.setGame_name(game);
            g.setOwner(UserUtil.getCurrentUserID());
        }
        if (needsSubmit != null) g.setNeed_submit(needsSubmit);
        if (!TextUtils.isEmpty(score)) {
            g.setScore(score);
        }
        if (!TextUtils.isEmpty(rounds)) g.setRounds(rounds);
        if (timestamp != null) g.setTimestamp(timestamp);
        // For ddz, a higher max score held in the cache by saveS is copied into the row and
        // stamped with the current time; for example, cache 120 and row 80 store 120, while cache
        // 50 and row 80 keep 80.
        if (game.equals("ddz") && scoreCache.containsKey(game)) {
            Integer max_cache = scoreCache.get(game).getMaxScore();
            Integer max_this = g.getMaxScore();
            max_cache = max_cache == null ? 0 : max_cache;
            max_this = max_this == null ? 0 : max_this;
            if (max_cache > max_this && max_cache > 0) {
                g.setMaxScore(max_cache);
                g.setMaxScoreTimestamp(System.currentTimeMillis());
            }
        }
        CCXApplication.getInstance().getDaoSession().getGamesScoreDao().insertOrReplace(g);
    }

    /**
     * Cache keys are game names only, not user ids, so entries loaded for one user are reused for
     * another until this is called.
     */
    public synchronized void destroy() {
        if (scoreCache != null) {
            scoreCache.clear();
        }
    }

    /**
     * The REST client's root URL and error handler are set again before each request, because sync
     * and submit point it at different endpoints.
     */
    @RestService
    UserMethod userMethod;
    @Bean
    CCXRestErrorHandler restErrorHandler;

    /**
     * Posts each listed game's cached totals and clears its pending flag when the server accepts
     * them. Runs on the caller's thread; any exception ends the loop and is only printed.
     */
    void submitScores(List<String> games, Context context) {
        try {
            long userId = UserUtil.getCurrentUserID();
            boolean needsResync = false;
            Iterator<String> iter = games.iterator();
            while (iter.hasNext()) {
                String game = iter.next();
                userMethod.setRestErrorHandler(restErrorHandler);
                String url = SystemSettingManager.getUrlByKey("Put_game_score");
                userMethod.setRootUrl(url);
                restErrorHandler.isBackGroundRequest = true;

                GamesScore score = loadScore(game);
                String sentScore;
                String sentRounds;
                // Score and rounds are read together under the monitor so the pair sent matches a
                // single saveS update.
                synchronized (this) {
                    sentScore = score.getScore();
                    sentRounds = score.getRounds();
                }
                GameScoreRequest request = new GameScoreRequest();
                request.Game = game;
                request.ID = userId;
                request.User_id = CCXUtil.getDeviceId(context);
                request.Entry = new HashMap<>();
                // The cache holds plain text, so values are encrypted again for the request body.
                request.Entry.put("Score", SecureUtils.encrypt(sentScore));
                request.Entry.put("Rounds", SecureUtils.encrypt(sentRounds));
                // Only ddz reports a highest score, with its time formatted as yyyy-MM-dd
                // HH:mm:ss; a null max is sent as 0 and a null time leaves the field unset.
                if (game.equals("ddz")) {
                    Integer m = score.getMaxScore();
                    request.Highest_score = m == null ? 0 : m;
                    Long ts = score.getMaxScoreTimestamp();
                    if (ts != null) {
                        request.Highest_time = CCXUtil.dateToString(new Date(ts), "yyyy-MM-dd HH:mm:ss");
                    }
                }
                Response response = userMethod.submitGameScore(request);

                //check score not changed
                synchronized (this) {
                // Comparing with the values sent keeps the flag when saveS ran during the request;
                // for example, sending 100 and finding 130 on return leaves the game pending for
                // the next toggleSubmit.
                GamesScore s2 = loadScore(game);
                if (response != null && response.Code == 0 && s2 != null && s2.getRounds().equals(sentRounds) && s2.getScore().equals(sentScore)) {
                    //clear needs submit flag
                    Boolean needsSubmit = false;
                    saveScore(game, null, null, needsSubmit, null);
                    updateCachedScore(game, null, null, needsSubmit, null);
                } else if (response != null && response.Code == 239)
                    needsResync = true;
                }
            }

            // Code 239 from any game triggers one forced sync after the loop, which runs in the
            // background through the subclass and replaces local totals with the server's.
            if (needsResync) {
                syncScoreFromServer(null, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached total as an int, or 0 when it is empty or not a valid integer; for
     * example, "abc" or "99999999999" read as 0.
     */
    public int getS(String game) {
        try {
            GamesScore score = loadScore(game);
            if (score == null || TextUtils.isEmpty(score.getScore()))
                return 0;
            return Integer.valueOf(score.getScore());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * True once any of the current user's rows has a positive timestamp; in this class only the
     * sync paths set one, while saveS resets it to 0.
     */
    public boolean isHasSync() {
        QueryBuilder<GamesScore> qb = CCXApplication.getInstance().getDaoSession().getGamesScoreDao().queryBuilder();
        qb.where(GamesScoreDao.Properties.Timestamp.gt(0), GamesScoreDao.Properties.Owner.eq(UserUtil.getCurrentUserID()));
        List<GamesScore> games = qb.list();
        if (games != null && !games.isEmpty()) {
            return true;
        }
        return false;
    }

    /**
     * Stores the entity as given, bypassing encryption and the cache, so score and rounds must
     * already be encrypted and any cached copy of that game is not refreshed.
     */
    public void saveGameItem(GamesScore mGame){
        GamesScoreDao gameDao = CCXApplication.getInstance().getDaoSession().getGamesScoreDao();
        gameDao.insertOrReplace(mGame);
    }

    /**
     * The subclass posts this call to the UI thread; a null listener is ignored.
     */
    @UiThread
    public void runOnUiThread(OnSyncListener syncListener, boolean succeed) {
        if (syncListener != null) {
            syncListener.onSyncComplete(succeed);
        }
    }

    /**
     * Adds one result to the running totals: the cache and row both gain score and rounds, the row
     * is flagged for submission, and its timestamp drops to 0. Does nothing when the current user
     * id is 0.
     */
    public synchronized void saveS(String game, int score, int rounds) {
        long mUserId = UserUtil.getCurrentUserID();
        if(mUserId == 0){
            return;
        }
        GamesScore gamesScore = loadScore(game);
        String new_score = gamesScore.getScore();
        String new_round = gamesScore.getRounds();
        // Non-numeric cached strings restart from 0 so Integer.valueOf below does not throw.
        new_score = CCXUtil.isNumeric(new_score) ? new_score : "0";
        new_round = CCXUtil.isNumeric(new_round) ? new_round : "0";
        Integer newMax = gamesScore.getMaxScore();
        // Max score tracks the best single result, not the total; for example, max 80 with score
        // 120 sets 120 and the current time, while score 60 keeps 80. The new max lives in the
        // cache entry, and saveScore copies it into the row only for ddz.
        if (score > 0 && (newMax == null || newMax == 0)) {
            gamesScore.setMaxScore(score);
            gamesScore.setMaxScoreTimestamp(System.currentTimeMillis());
        } else if (newMax != null && newMax < score && score > 0) {
            gamesScore.setMaxScore(score);
            gamesScore.setMaxScoreTimestamp(System.currentTimeMillis());
        }
        // For example, a cached "500" plus score 30 gives "530"; rounds add the same way.
        new_score = String.valueOf(Integer.valueOf(new_score).intValue() + score);
        new_round = String.valueOf(Integer.valueOf(new_round).intValue() +  rounds);
        // Timestamp 0 with the flag set is the pending state that syncScoreFromServer keeps and
        // toggleSubmit picks up.
        Long timestamp = (long) 0;
        Boolean needsSubmit = true;
        updateCachedScore(game, new_score, new_round, needsSubmit, timestamp);
        saveScore(game, SecureUtils.encrypt(new_score), SecureUtils.encrypt(new_round),
                needsSubmit, timestamp);
    }

    /**
     * Fetches every game total for the current user, applies them locally, and reports the outcome
     * to the listener on the UI thread. Without force, a pending local row is kept when it has no
     * timestamp, a zero one, or one not older than the server's; with force, every returned game
     * is overwritten.
     */
    @Background
    public void syncScoreFromServer(OnSyncListener syncListener, boolean useForce) {

        // set url
        restErrorHandler.isBackGroundRequest = true;
        userMethod.setRestErrorHandler(restErrorHandler);
        String url = SystemSettingManager.getUrlByKey("Get_allgame_score");
        userMethod.setRootUrl(url);

        // get score from server
        long mUserId = UserUtil.getCurrentUserID();
        Response response = userMethod.getAllGameScores(mUserId);

        // compare TimeStamp
        if (response != null && response.Code == 0) {

            List<GameScore> scores = (List<GameScore>) response.getData();
            if (scores != null && !scores.isEmpty()) {
                Iterator<GameScore> iterator = scores.iterator();
                while (iterator.hasNext()) {
                    GameScore gameScore = iterator.next();
                    String game_name = gameScore.Game;
                    // Server time is only compared; the row is stamped with device time below.
                    long timestamp_server = gameScore.getLongTime();

                    // Check and write share one monitor block, so a saveS cannot land between
                    // deciding to overwrite and overwriting.
                    synchronized (this) {
                    GamesScore gameScore_local = loadScore(game_name);
                    if (!useForce) {
                        if (gameScore_local == null) {
                            continue;
                        }
                        Long timestamp_local = gameScore_local.getTimestamp();
                        // keep local data that is newer (or never synced) and still waiting to be submitted
                        if (timestamp_local == null || (timestamp_local >= timestamp_server || timestamp_local == 0)
                                && (timestamp_local != 0 || gameScore_local.getNeed_submit() != null)
                                && Boolean.TRUE.equals(gameScore_local.getNeed_submit())) {
                            continue;
                        }
                    }
                    // Server values arrive encrypted: they are decrypted for the cache, stored as
                    // received in the row, and the pending flag is cleared.
                    long local_timestamp = System.currentTimeMillis();
                    String new_score = SecureUtils.decrypt(gameScore.Score);
                    String new_rounds = SecureUtils.decrypt(gameScore.Rounds);
                    Boolean needsSubmit = false;
                    updateCachedScore(game_name, new_score, new_rounds, needsSubmit, local_timestamp);
                    saveScore(game_name, gameScore.Score, gameScore.Rounds, needsSubmit, local_timestamp);
                    }
                }
            }else{
                // server has no scores: only refresh the local timestamps
                 String[] games = {"ddz","bydr"};
                // With no server data, the two known games only get a fresh timestamp; score,
                // rounds and flag are kept, and a game without a row gets one holding just name,
                // owner and timestamp.
                for (String game_name : games) {
                    long local_timestamp = System.currentTimeMillis();
                    saveScore(game_name, null, null,null,local_timestamp);
                    updateCachedScore(game_name, null, null,null,local_timestamp);
                }
            }

            runOnUiThread(syncListener, true);

        } else {

            runOnUiThread(syncListener, false);
        }
    }

    /**
     * Runs in the background through the subclass; the static lock makes concurrent calls submit
     * one after another, so a pending game is not posted by two toggleSubmit runs at once.
     */
    @Background
    public void toggleSubmit(Context context) {
        synchronized (lock) {
            final long userId = UserUtil.getCurrentUserID();
            if (userId == 0)
                return;

            String[] games = {"ddz","bydr"};
            List<String> submitList = new ArrayList<>();
            for (String game : games) {
                if (needsSubmit(game)) {
                    submitList.add(game);
                }
            }
            if (!submitList.isEmpty())
                submitScores(submitList, context);
        }
    }

    /**
     * Receives the sync result on the UI thread; success means the server answered with code 0,
     * even when it returned no scores.
     */
    public interface OnSyncListener {
        void onSyncComplete(boolean success);
    }
}
