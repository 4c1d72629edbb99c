package com.prinomex.rules.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prinomex.CCXApplication;
import com.prinomex.alarm.Alarm;
import com.prinomex.bean.PostAlarm;
import com.prinomex.dao.Article;
import com.prinomex.dao.DaoMaster;
import com.prinomex.dao.DaoSession;
import com.prinomex.dao.GamesScore;
import com.prinomex.dao.NewsChannel;
import com.prinomex.dao.User;
import com.prinomex.db.DatabaseUpgradeHelper;
import com.prinomex.host.HostTestRunner;
import com.prinomex.manager.AlarmManager;
import com.prinomex.manager.SystemSettingManager;
import com.prinomex.rules.RuleFixtures;
import com.prinomex.util.CCXUtil;
import com.prinomex.util.UserUtil;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stored rows the jobs read back, and the schema upgrade of an old install. */
@RunWith(HostTestRunner.class)
public class DaoRulesTest {

    @After
    public void forget() {
        RuleFixtures.forget(RuntimeEnvironment.getApplication());
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedUserComesBackWholeAsTheCurrentUser() {
        User stored = new User(1001L, "张三", "13800138000", "F", "M", 66, "3", "a@b.c", "pw", "yes",
                "channels", "news", "wechat", "http://x/f.png", "1950-03-05");
        CCXApplication.getInstance().getDaoSession().getUserDao().insert(stored);
        UserUtil.clear();

        User user = UserUtil.getCurrentUser();
        assertEquals(1001L, UserUtil.getCurrentUserID());
        assertArrayEquals(new Object[]{1001L, "张三", "13800138000", "F", "M", 66, "3", "a@b.c", "pw", "yes",
                        "channels", "news", "wechat", "http://x/f.png", "1950-03-05"},
                new Object[]{user.getID(), user.getName(), user.getPhone_no(), user.getType(), user.getGender(),
                        user.getAge(), user.getIcon(), user.getEmail(), user.getPassword(), user.getUnread(),
                        user.getChannel_setting(), user.getNews_message(), user.getWeChat_setting(),
                        user.getFavicon(), user.getBirthday()});
    }

    @Test
    public void settingsAnswerReplacesTheWholeTable() {
        Map<String, String> first = new LinkedHashMap<>();
        first.put("Get_log_in", "http://h/Api/Rest/Get_log_in");
        first.put("Mainpage_type", "S");
        SystemSettingManager.updateSystemSetting(first);
        SystemSettingManager.updateSystemSetting(Collections.singletonMap("Mainpage_type", ""));

        assertEquals("", SystemSettingManager.getUrlByKey("Get_log_in"));
        assertEquals("", SystemSettingManager.getUrlByKey("Mainpage_type"));
        assertEquals(1, CCXApplication.getInstance().getDaoSession().getSystemSettingDao().count());
    }

    @Test
    public void serverAlarmsAreStoredPerElderAndKeepTheirRungState() {
        PostAlarm pill = new PostAlarm(5L);
        pill.setAlarm_id(5L);
        pill.setID_f(1001L);
        pill.setID_t(1002L);
        pill.setTime("07:30");
        JsonObject repeat = new JsonObject();
        JsonArray week = new JsonArray();
        week.add(1);
        week.add(3);
        repeat.add("Week", week);
        pill.setRepeat(repeat);
        pill.setTag("吃药");
        pill.setRing("bell");
        pill.setLater("N");
        AlarmManager.saveAlarmToDbFromServer(Collections.singletonList(pill), 1002L);

        assertTrue(AlarmManager.getAllByTargetId(1001L).isEmpty());
        List<Alarm> alarms = AlarmManager.getAllByTargetId(1002L);
        assertEquals(1, alarms.size());
        Alarm alarm = alarms.get(0);
        assertEquals("07:30", alarm.getAlarmTimeString());
        assertArrayEquals(new Alarm.Day[]{Alarm.Day.MONDAY, Alarm.Day.WEDNESDAY}, alarm.getDays());
        assertEquals("吃药", alarm.getAlarmName());
        assertEquals("bell", alarm.getAlarmToneName());
        assertFalse(alarm.isAlarm());

        // It rings; the next list from the server keeps that.
        alarm.setAlarm(true);
        alarm.setLastAlarmTime(12345L);
        AlarmManager.update(alarm);
        AlarmManager.saveAlarmToDbFromServer(Collections.singletonList(pill), 1002L);
        alarm = AlarmManager.getAllByTargetId(1002L).get(0);
        assertTrue(alarm.isAlarm());
        assertEquals(12345L, alarm.getLastAlarmTime());

        // An alarm the server no longer lists is gone.
        AlarmManager.saveAlarmToDbFromServer(Collections.<PostAlarm>emptyList(), 1002L);
        assertTrue(AlarmManager.getAllByTargetId(1002L).isEmpty());
    }

    @Test
    public void upgradeOfAVersion20DatabaseKeepsItsRowsAndAddsTheNewColumns() {
        File file = context.getDatabasePath("old.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        Database old = new StandardDatabase(raw);
        DaoMaster.createAllTables(old, false);
        // Version 20: ARTICLE without MEDIA_PATH/MEDIA_COVER (21) and TOTAL_EDIT_TIME (24), GAMES_SCORE
        // without the maximum (26), NEWS_CHANNEL without COLOR (29), no CUSTOM_FUNCTION table yet.
        raw.execSQL("DROP TABLE ARTICLE");
        raw.execSQL("DROP TABLE GAMES_SCORE");
        raw.execSQL("DROP TABLE NEWS_CHANNEL");
        raw.execSQL("DROP TABLE CUSTOM_FUNCTION");
        raw.execSQL("CREATE TABLE \"ARTICLE\" (\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"TITLE\" TEXT,\"CONTENT\" TEXT,"
                + "\"USER_ID\" INTEGER,\"TIMESTAMP\" INTEGER,\"IS_DRAFT\" INTEGER,\"HAS_PUBLISHED\" INTEGER,"
                + "\"PUBLISHED_ID\" INTEGER,\"IMGS\" TEXT,\"BG_IMAGE\" TEXT,\"COVER\" TEXT,\"BG_MUSIC\" TEXT,"
                + "\"IS_ORIGINAL\" TEXT,\"RADIO_ID\" INTEGER,\"IS_ANONYMOUS\" INTEGER,\"GROUP_ID\" INTEGER);");
        raw.execSQL("CREATE TABLE \"GAMES_SCORE\" (\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"GAME_NAME\" TEXT,"
                + "\"SCORE\" TEXT,\"TIMESTAMP\" INTEGER,\"OWNER\" INTEGER,\"NEED_SUBMIT\" INTEGER,\"ROUNDS\" TEXT);");
        raw.execSQL("CREATE TABLE \"NEWS_CHANNEL\" (\"CHANNEL_NAME\" TEXT PRIMARY KEY NOT NULL ,\"IS_SELECTED\" INTEGER,"
                + "\"TYPE\" INTEGER);");
        raw.execSQL("INSERT INTO ARTICLE (TITLE, CONTENT, USER_ID, IS_DRAFT) VALUES (?, ?, ?, ?)", new Object[]{"草稿", "正文", 1001, 1});
        raw.execSQL("INSERT INTO GAMES_SCORE (GAME_NAME, SCORE, OWNER, NEED_SUBMIT, ROUNDS) VALUES (?, ?, ?, ?, ?)",
                new Object[]{"ddz", "enc-score", 1001, 1, "enc-rounds"});
        raw.execSQL("INSERT INTO NEWS_CHANNEL (CHANNEL_NAME, IS_SELECTED, TYPE) VALUES (?, ?, ?)", new Object[]{"健康", 1, 2});
        raw.execSQL("INSERT INTO USER (ID, NAME) VALUES (?, ?)", new Object[]{1001, "张三"});
        raw.setVersion(20);
        raw.close();

        DaoSession session = new DaoMaster(new DatabaseUpgradeHelper(context, "old.db", null).getWritableDb()).newSession();

        Article draft = session.getArticleDao().loadAll().get(0);
        assertEquals("草稿", draft.getTitle());
        assertTrue(draft.getIsDraft());
        assertNull(draft.getMediaPath());
        assertEquals(Long.valueOf(0), draft.getTotalEditTime());
        GamesScore score = session.getGamesScoreDao().loadAll().get(0);
        assertEquals("enc-score", score.getScore());
        assertEquals("enc-rounds", score.getRounds());
        assertEquals(Integer.valueOf(0), score.getMaxScore());
        NewsChannel channel = session.getNewsChannelDao().load("健康");
        assertEquals(Integer.valueOf(2), channel.getType());
        assertNull(channel.getColor());
        assertEquals("张三", session.getUserDao().load(1001L).getName());
        assertEquals(0, session.getCustomFunctionDao().count());
        assertEquals("yes", CCXUtil.getPara("NEED_SHOW_VIDEO_NEW_TAG", context));

        // The added columns take values.
        draft.setMediaPath("/sdcard/v.mp4");
        draft.setTotalEditTime(90L);
        session.getArticleDao().update(draft);
        session.clear();
        Article again = session.getArticleDao().load(draft.get_id());
        assertEquals("/sdcard/v.mp4", again.getMediaPath());
        assertEquals(Long.valueOf(90), again.getTotalEditTime());
    }

    @Test
    public void upgradeOfAVersion28DatabaseWithoutTheChannelTableCreatesItWhole() {
        File file = context.getDatabasePath("old28.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase raw = SQLiteDatabase.openOrCreateDatabase(file, null);
        DaoMaster.createAllTables(new StandardDatabase(raw), false);
        // The upgrade creates NEWS_CHANNEL with COLOR; version 29's ALTER must not add it again.
        raw.execSQL("DROP TABLE NEWS_CHANNEL");
        raw.setVersion(28);
        raw.close();

        DaoSession session = new DaoMaster(new DatabaseUpgradeHelper(context, "old28.db", null).getWritableDb()).newSession();

        session.getNewsChannelDao().insert(new NewsChannel("健康", 1, "#ff0000", 2));
        assertEquals("#ff0000", session.getNewsChannelDao().load("健康").getColor());
    }
}
