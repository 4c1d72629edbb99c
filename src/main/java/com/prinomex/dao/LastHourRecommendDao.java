/*
 * Maps LastHourRecommend objects to the two-column LAST_HOUR_RECOMMEND table for greenDAO's
 * AbstractDao, one row per userId with an optional time. The layout of USER_ID then TIME runs
 * through Properties, createTable, bind indexes 1 and 2, and cursor offsets +0 and +1. Because
 * USER_ID is SQLite's rowid alias, an insert with a null userId receives a generated ID.
 * updateKeyAfterInsert copies that ID back into the entity.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "LAST_HOUR_RECOMMEND".
*/
public class LastHourRecommendDao extends AbstractDao<LastHourRecommend, Long> {

    public static final String TABLENAME = "LAST_HOUR_RECOMMEND";

    /**
     * Properties of entity LastHourRecommend.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property UserId = new Property(0, Long.class, "userId", true, "USER_ID");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
    }


    public LastHourRecommendDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LastHourRecommendDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY with no NOT NULL means a supplied userId becomes the row ID, and a
        // null one is assigned by SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"LAST_HOUR_RECOMMEND\" (" +
                "\"USER_ID\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"TIME\" INTEGER);"); // 1: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LAST_HOUR_RECOMMEND\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, LastHourRecommend entity) {
        // Clearing drops values bound for the previous entity, so a null time binds as NULL rather
        // than the old time.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, LastHourRecommend entity) {
        // Identical to the DatabaseStatement overload above; change both together.
        stmt.clearBindings();
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }
 
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LastHourRecommend readEntity(Cursor cursor, int offset) {
        // The offset shifts both reads: with offset 4, userId comes from column 4 and time from
        // column 5.
        LastHourRecommend entity = new LastHourRecommend(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LastHourRecommend entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(LastHourRecommend entity, long rowId) {
        // Since USER_ID aliases the rowid, rowId equals the row's USER_ID, whether it was supplied
        // or generated.
        entity.setUserId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LastHourRecommend entity) {
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(LastHourRecommend entity) {
        // Expects a non-null entity; false means SQLite will assign the ID on insert.
        return entity.getUserId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
