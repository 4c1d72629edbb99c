/*
 * Stores ReachedNewsNotification objects in the table REACHED_NEWS_NOTIFICATION through greenDAO's
 * AbstractDao, using Pushid as the Long key and Timestamp as a nullable INTEGER. The Property
 * ordinals 0 and 1 set the column order in createTable, the cursor offsets in readKey and the
 * readEntity overloads, and bind slots 1 and 2 in bindValues. After an insert,
 * updateKeyAfterInsert copies the row id back into Pushid.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "REACHED_NEWS_NOTIFICATION".
 */
public class ReachedNewsNotificationDao extends AbstractDao<ReachedNewsNotification, Long> {

    /**
     * Matches the quoted table name that createTable and dropTable write out in their SQL.
     */
    public static final String TABLENAME = "REACHED_NEWS_NOTIFICATION";

    /**
     * Properties of entity ReachedNewsNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Pushid is the only key property. PUSHID is declared INTEGER PRIMARY KEY, so it aliases
         * SQLite's rowid and no two rows can share one Pushid.
         */
        public final static Property Pushid = new Property(0, Long.class, "Pushid", true, "PUSHID");
        public final static Property Timestamp = new Property(1, Long.class, "Timestamp", false, "TIMESTAMP");
    }


    public ReachedNewsNotificationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ReachedNewsNotificationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An optional IF NOT EXISTS makes a repeated call do nothing. No extra index is created;
        // lookups by Pushid go through the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"REACHED_NEWS_NOTIFICATION\" (" +
                "\"PUSHID\" INTEGER PRIMARY KEY ," + // 0: Pushid
                "\"TIMESTAMP\" INTEGER);"); // 1: Timestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REACHED_NEWS_NOTIFICATION\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReachedNewsNotification entity) {
        // Clearing first keeps the previous entity's values off a reused statement. A null
        // Timestamp is then left unbound and stored as SQL NULL.
        stmt.clearBindings();

        Long Pushid = entity.getPushid();
        if (Pushid != null) {
            stmt.bindLong(1, Pushid);
        }

        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(2, Timestamp);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReachedNewsNotification entity) {
        // Same two bindings as the DatabaseStatement overload; the two must stay in step.
        stmt.clearBindings();

        Long Pushid = entity.getPushid();
        if (Pushid != null) {
            stmt.bindLong(1, Pushid);
        }

        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(2, Timestamp);
        }
    }

    /**
     * Reads only the Pushid column at offset + 0, returning null for SQL NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReachedNewsNotification readEntity(Cursor cursor, int offset) {
        // Arguments follow the (pushid, timestamp) constructor order. For example, with offset 3,
        // Pushid comes from column 3 and Timestamp from column 4.
        ReachedNewsNotification entity = new ReachedNewsNotification(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Pushid
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // Timestamp
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReachedNewsNotification entity, int offset) {
        // Overwrites both fields of an existing object, so a NULL Timestamp column resets a
        // previously held value to null.
        entity.setPushid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ReachedNewsNotification entity, long rowId) {
        // Writes back the row id of the inserted row, which equals the Pushid given when one was
        // set or the id SQLite chose when it was null, so the object's key matches its row.
        entity.setPushid(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ReachedNewsNotification entity) {
        if (entity != null) {
            return entity.getPushid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ReachedNewsNotification entity) {
        // True once Pushid is set by the caller or by updateKeyAfterInsert.
        return entity.getPushid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
