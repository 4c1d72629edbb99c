/*
 * Builds greenDAO sessions over one SQLite database whose schema is the 22 tables listed here. The
 * constructor registers each DAO class so the base class prepares its configuration, and
 * newSession hands that shared configuration and the database to a DaoSession. createAllTables and
 * dropAllTables call each DAO's static schema method in the same order. OpenHelper runs
 * createAllTables when the database is first created. DevOpenHelper handles an upgrade by dropping
 * and recreating every table, which discards all stored rows.
 */
package com.prinomex.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version. Opening a database stored at a lower
     * version triggers onUpgrade, which in DevOpenHelper wipes every table. onCreate runs only for
     * a new database, so a changed table definition reaches existing databases only through
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 29;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Keep this list in step with dropAllTables and with the registerDaoClass calls in the
        // constructor.
        GamesScoreDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        NewsChannelDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        TargetDao.createTable(db, ifNotExists);
        MonitorDao.createTable(db, ifNotExists);
        AlarmTableDao.createTable(db, ifNotExists);
        SystemSettingDao.createTable(db, ifNotExists);
        LocationDao.createTable(db, ifNotExists);
        CrashLogDao.createTable(db, ifNotExists);
        FitnessLevelDao.createTable(db, ifNotExists);
        UserLogDao.createTable(db, ifNotExists);
        HealthNewsDao.createTable(db, ifNotExists);
        ReachedNewsNotificationDao.createTable(db, ifNotExists);
        GamePluginInfoDao.createTable(db, ifNotExists);
        ArticleDao.createTable(db, ifNotExists);
        ArticleReadStatusDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        KVDao.createTable(db, ifNotExists);
        LastHourRecommendDao.createTable(db, ifNotExists);
        VideoCostRecordDao.createTable(db, ifNotExists);
        CustomFunctionDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, tables that were never created are skipped instead of raising an
        // error.
        GamesScoreDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        NewsChannelDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        TargetDao.dropTable(db, ifExists);
        MonitorDao.dropTable(db, ifExists);
        AlarmTableDao.dropTable(db, ifExists);
        SystemSettingDao.dropTable(db, ifExists);
        LocationDao.dropTable(db, ifExists);
        CrashLogDao.dropTable(db, ifExists);
        FitnessLevelDao.dropTable(db, ifExists);
        UserLogDao.dropTable(db, ifExists);
        HealthNewsDao.dropTable(db, ifExists);
        ReachedNewsNotificationDao.dropTable(db, ifExists);
        GamePluginInfoDao.dropTable(db, ifExists);
        ArticleDao.dropTable(db, ifExists);
        ArticleReadStatusDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        KVDao.dropTable(db, ifExists);
        LastHourRecommendDao.dropTable(db, ifExists);
        VideoCostRecordDao.dropTable(db, ifExists);
        CustomFunctionDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the named database, running onCreate or
        // DevOpenHelper.onUpgrade as needed, before the session is built.
        org.greenrobot.greendao.database.Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase so that both constructors
        // follow the same path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        // super stores the database and schema version. Each registerDaoClass call then builds
        // that DAO's configuration into daoConfigMap, which newSession passes on.
        super(db, SCHEMA_VERSION);
        registerDaoClass(GamesScoreDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(NewsChannelDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(TargetDao.class);
        registerDaoClass(MonitorDao.class);
        registerDaoClass(AlarmTableDao.class);
        registerDaoClass(SystemSettingDao.class);
        registerDaoClass(LocationDao.class);
        registerDaoClass(CrashLogDao.class);
        registerDaoClass(FitnessLevelDao.class);
        registerDaoClass(UserLogDao.class);
        registerDaoClass(HealthNewsDao.class);
        registerDaoClass(ReachedNewsNotificationDao.class);
        registerDaoClass(GamePluginInfoDao.class);
        registerDaoClass(ArticleDao.class);
        registerDaoClass(ArticleReadStatusDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(KVDao.class);
        registerDaoClass(LastHourRecommendDao.class);
        registerDaoClass(VideoCostRecordDao.class);
        registerDaoClass(CustomFunctionDao.class);
    }
    
    public DaoSession newSession() {
        // Uses the Session identity scope: within one session, entities loaded with the same key
        // are cached and returned as the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose another identity scope, for example None to turn off the
        // per-session cache.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // Both constructors pass SCHEMA_VERSION, so every subclass opens the database at that
            // version.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // A freshly created database has no tables, so plain CREATE TABLE is used, and a
            // leftover table would raise an error rather than being kept.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Rows in all 22 tables are lost here; onCreate then rebuilds the schema at the
            // current version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
