/*
 * Maps KV objects to and from the KV table for greenDAO's AbstractDao. Properties, createTable,
 * the bind indexes and the cursor offsets all describe one six-column layout and must change
 * together. The key is the text column K, which the caller sets before inserting. The database
 * never generates it, so updateKeyAfterInsert hands back the K already on the entity.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "KV".
*/
public class KVDao extends AbstractDao<KV, String> {

    public static final String TABLENAME = "KV";

    /**
     * Properties of entity KV.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * K is the only property flagged as primary key; its ordinal 0 makes it the first column
         * readKey reads.
         */
        public final static Property K = new Property(0, String.class, "K", true, "K");
        public final static Property V = new Property(1, String.class, "V", false, "V");
        public final static Property T = new Property(2, Long.class, "T", false, "T");
        public final static Property Split = new Property(3, String.class, "Split", false, "SPLIT");
        public final static Property Replace = new Property(4, String.class, "Replace", false, "REPLACE");
        public final static Property Version = new Property(5, Integer.class, "Version", false, "VERSION");
    }


    public KVDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public KVDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // K is TEXT PRIMARY KEY NOT NULL, so a KV with a null K is rejected on insert. Names are
        // double-quoted, which lets a column be called REPLACE even though REPLACE is an SQL
        // keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"KV\" (" +
                "\"K\" TEXT PRIMARY KEY NOT NULL ," + // 0: K
                "\"V\" TEXT," + // 1: V
                "\"T\" INTEGER," + // 2: T
                "\"SPLIT\" TEXT," + // 3: Split
                "\"REPLACE\" TEXT," + // 4: Replace
                "\"VERSION\" INTEGER);"); // 5: Version
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KV\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, KV entity) {
        // Clearing matters because the statement is reused: without it, a KV with a null V would
        // keep the previous entity's V.
        stmt.clearBindings();
 
        String K = entity.getK();
        if (K != null) {
            // Bind index is the Property ordinal plus one: K (ordinal 0) binds at 1, Version
            // (ordinal 5) at 6.
            stmt.bindString(1, K);
        }
 
        String V = entity.getV();
        if (V != null) {
            stmt.bindString(2, V);
        }
 
        Long T = entity.getT();
        if (T != null) {
            stmt.bindLong(3, T);
        }
 
        String Split = entity.getSplit();
        if (Split != null) {
            stmt.bindString(4, Split);
        }
 
        String Replace = entity.getReplace();
        if (Replace != null) {
            stmt.bindString(5, Replace);
        }
 
        Integer Version = entity.getVersion();
        if (Version != null) {
            stmt.bindLong(6, Version);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, KV entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; keep both in step.
        stmt.clearBindings();
 
        String K = entity.getK();
        if (K != null) {
            stmt.bindString(1, K);
        }
 
        String V = entity.getV();
        if (V != null) {
            stmt.bindString(2, V);
        }
 
        Long T = entity.getT();
        if (T != null) {
            stmt.bindLong(3, T);
        }
 
        String Split = entity.getSplit();
        if (Split != null) {
            stmt.bindString(4, Split);
        }
 
        String Replace = entity.getReplace();
        if (Replace != null) {
            stmt.bindString(5, Replace);
        }
 
        Integer Version = entity.getVersion();
        if (Version != null) {
            stmt.bindLong(6, Version);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KV readEntity(Cursor cursor, int offset) {
        // With offset 0, K comes from column 0 and Version from column 5; with offset 2 they move
        // to columns 2 and 7.
        KV entity = new KV(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // K
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // V
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // T
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Split
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Replace
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // Version
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KV entity, int offset) {
        // Overwrites every field of an existing instance, so a NULL column resets the matching
        // field to null.
        entity.setK(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setV(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setT(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSplit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setReplace(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVersion(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(KV entity, long rowId) {
        // The SQLite rowId is ignored because a TEXT primary key is not a rowid alias; the key is
        // K as it was set before the insert.
        return entity.getK();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KV entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getK();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KV entity) {
        // Expects a non-null entity; returns true once K is set, whether or not the row exists
        // yet.
        return entity.getK() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
