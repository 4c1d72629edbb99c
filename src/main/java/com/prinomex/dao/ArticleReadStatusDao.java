/*
 * Stores ArticleReadStatus objects in the two-column ARTICLE_READ_STATUS table through greenDAO's
 * AbstractDao. OF_ID is the key and TIMESTAMP is the only other column. Properties, createTable,
 * the bind methods and the read methods all keep that order, so ordinal 0 binds at index 1 and is
 * read at offset+0. Null values are stored and read back as SQL NULL, and after an insert the id
 * SQLite picked is written into ofID.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ARTICLE_READ_STATUS".
 */
public class ArticleReadStatusDao extends AbstractDao<ArticleReadStatus, Long> {

    public static final String TABLENAME = "ARTICLE_READ_STATUS";

    /**
     * Properties of entity ArticleReadStatus.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Java field is named ofID while the column is OF_ID, and query code refers to it
         * through the constant OfID.
         */
        public final static Property OfID = new Property(0, Long.class, "ofID", true, "OF_ID");
        public final static Property Timestamp = new Property(1, Long.class, "Timestamp", false, "TIMESTAMP");
    }


    public ArticleReadStatusDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public ArticleReadStatusDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // OF_ID is INTEGER PRIMARY KEY without AUTOINCREMENT. A NULL id is filled with a row id
        // that may reuse the id of a deleted row, while a given ofID is stored as is and a
        // duplicate makes the insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE_READ_STATUS\" (" + //
                "\"OF_ID\" INTEGER PRIMARY KEY ," + // 0: ofID
                "\"TIMESTAMP\" INTEGER);"); // 1: Timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE_READ_STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ArticleReadStatus entity) {
        // Clearing removes the previous entity's values, so a null ofID or Timestamp is written as
        // NULL rather than left over from the last bind.
        stmt.clearBindings();

        Long ofID = entity.getOfID();
        if (ofID != null) {
            stmt.bindLong(1, ofID);
        }

        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(2, Timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ArticleReadStatus entity) {
        // Must match the SQLiteStatement overload above in indices and null handling, since either
        // may be used depending on the statement type.
        stmt.clearBindings();

        Long ofID = entity.getOfID();
        if (ofID != null) {
            stmt.bindLong(1, ofID);
        }

        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(2, Timestamp);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset+0, and a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ArticleReadStatus readEntity(Cursor cursor, int offset) {
        // The two columns are read in table order, each through isNull first, so a NULL timestamp
        // stays null instead of becoming a number.
        ArticleReadStatus entity = new ArticleReadStatus( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ofID
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // Timestamp
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ArticleReadStatus entity, int offset) {
        entity.setOfID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTimestamp(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ArticleReadStatus entity, long rowId) {
        // Copies the row id SQLite returned into ofID, which for an INTEGER PRIMARY KEY table is
        // the key itself. For example, an insert with a null ofID that lands on row 7 leaves the
        // entity with ofID 7.
        entity.setOfID(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ArticleReadStatus entity) {
        if (entity != null) {
            return entity.getOfID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ArticleReadStatus entity) {
        // The entity must be non-null, and an ofID of null means the entity has no key yet.
        return entity.getOfID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
