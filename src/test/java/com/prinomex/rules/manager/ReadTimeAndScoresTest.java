package com.prinomex.rules.manager;

import android.content.Context;

import com.prinomex.CCXApplication;
import com.prinomex.dao.GamesScore;
import com.prinomex.dao.GamesScoreDao;
import com.prinomex.jobs.JobTest;
import com.prinomex.manager.GameScoreManager;
import com.prinomex.manager.GameScoreManager_;
import com.prinomex.manager.ReadTimeManager;
import com.prinomex.manager.ReadTimeManager_;
import com.prinomex.rules.RuleFixtures;
import com.prinomex.secure.SecureUtils;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The bookkeeping of reading time and of game scores. */
public class ReadTimeAndScoresTest extends JobTest {

    @After
    public void forget() {
        RuleFixtures.forget(RuntimeEnvironment.getApplication());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void settings() {
        RuleFixtures.loadSettings(context);
    }

    private static Field field(String name) throws NoSuchFieldException {
        Field field = ReadTimeManager.ReadTime.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void readingTimeAddsUpOverPausesAndKeepsTheFurthestPercent() throws Exception {
        RuleFixtures.signIn(1001L, null);
        ReadTimeManager reads = ReadTimeManager_.getInstance_(context);
        reads.destroy();

        reads.startReadOf(7L);
        ReadTimeManager.ReadTime record = reads.map.get(7L);
        field("startTime").setLong(record, System.currentTimeMillis() - 30_000);
        reads.setPercent(7L, 40);
        reads.setPercent(7L, 30);
        reads.setPercent(7L, 120);
        assertEquals(40, reads.getPercent(7L));
        reads.pauseRead(7L);
        reads.startReadOf(7L);
        field("startTime").setLong(record, System.currentTimeMillis() - 10_000);
        reads.endRadOf(7L);

        assertEquals("30 s before the pause and 10 s after it", 40L, field("Second").getLong(record));
        assertEquals(1001L, field("ID").getLong(record));
        assertFalse(reads.map.containsKey(7L));
        assertEquals(0, reads.getPercent(7L));
    }

    @Test
    public void scoresAddUpPerUserAndAreStoredEncrypted() {
        GameScoreManager scores = GameScoreManager_.getInstance_(context);
        GamesScoreDao dao = CCXApplication.getInstance().getDaoSession().getGamesScoreDao();
        RuleFixtures.signOut();
        scores.destroy();
        scores.saveS("ddz", 50, 1);
        assertEquals("nobody signed in: nothing kept", 0, dao.count());

        RuleFixtures.signIn(1001L, null);
        scores.saveS("bydr", 30, 1);
        assertEquals("a new bydr account starts at 500", 530, scores.getS("bydr"));
        scores.saveS("ddz", 120, 1);
        scores.saveS("ddz", 80, 2);
        assertEquals(200, scores.getS("ddz"));

        GamesScore row = dao.queryBuilder().where(GamesScoreDao.Properties.Game_name.eq("ddz"),
                GamesScoreDao.Properties.Owner.eq(1001L)).unique();
        assertNotEquals("200", row.getScore());
        assertEquals("200", SecureUtils.decrypt(row.getScore()));
        assertEquals("3", SecureUtils.decrypt(row.getRounds()));
        assertEquals(Integer.valueOf(120), row.getMaxScore());
        assertTrue(row.getNeed_submit());

        // A new start reads the totals back from the database.
        scores.destroy();
        assertEquals(530, scores.getS("bydr"));
        assertEquals(200, scores.getS("ddz"));
    }
}
