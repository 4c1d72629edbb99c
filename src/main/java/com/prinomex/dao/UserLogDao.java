/*
 * Maps UserLog to the USER_LOG table with greenDAO, following the same pattern as UserDao.
 * Properties, the CREATE TABLE column list, the bind indices and the cursor offsets share one
 * ordinal order: _id, ID, Start, End, Page. The key is _id, declared AUTOINCREMENT. This DAO does
 * not keep the session and does not override attachEntity, so UserLog objects only carry data.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class UserLogDao extends AbstractDao<UserLog, Long> {

    public static final String TABLENAME = "USER_LOG";

    /**
     * Properties of entity UserLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * _id has ordinal 0 and is the only key property. Its column name is _ID.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        /**
         * Stored in the ID column but not flagged as a key, unlike User's ID.
         */
        public final static Property ID = new Property(1, Long.class, "ID", false, "ID");
        public final static Property Start = new Property(2, String.class, "Start", false, "START");
        public final static Property End = new Property(3, String.class, "End", false, "END");
        public final static Property Page = new Property(4, String.class, "Page", false, "PAGE");
    }


    public UserLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * The session goes only to the superclass. Entities never receive it.
     */
    public UserLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the key of a deleted row, unlike the plain
        // INTEGER PRIMARY KEY in USER.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_LOG\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER," + // 1: ID
                "\"START\" TEXT," + // 2: Start
                "\"END\" TEXT," + // 3: End
                "\"PAGE\" TEXT);"); // 4: Page
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_LOG\"";
        db.execSQL(sql);
    }

    /**
     * Clears old bindings, then binds each non-null field at its ordinal plus one. For example,
     * Start, with ordinal 2, binds to parameter 3, and null fields stay SQL NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserLog entity) {
        stmt.clearBindings();

        // Leaving a null _id unbound lets SQLite generate the key on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }

        String Start = entity.getStart();
        if (Start != null) {
            stmt.bindString(3, Start);
        }

        String End = entity.getEnd();
        if (End != null) {
            stmt.bindString(4, End);
        }

        String Page = entity.getPage();
        if (Page != null) {
            stmt.bindString(5, Page);
        }
    }

    /**
     * Binds the same parameters for the plain Android statement type and must stay in step with
     * the DatabaseStatement overload.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserLog entity) {
        stmt.clearBindings();

        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }

        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }

        String Start = entity.getStart();
        if (Start != null) {
            stmt.bindString(3, Start);
        }

        String End = entity.getEnd();
        if (End != null) {
            stmt.bindString(4, End);
        }

        String Page = entity.getPage();
        if (Page != null) {
            stmt.bindString(5, Page);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of the row, returning null for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Reads five columns starting at offset, in constructor order. With offset 2, Page is read
     * from column 6.
     */
    @Override
    public UserLog readEntity(Cursor cursor, int offset) {
        UserLog entity = new UserLog( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Start
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // End
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Page
        );
        return entity;
    }

    /**
     * Overwrites all five fields of an existing instance from the row, mapping NULL to null.
     */
    @Override
    public void readEntity(Cursor cursor, UserLog entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStart(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEnd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /**
     * Stores the generated row id as _id and returns it as the entity's key.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserLog entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserLog entity) {
        // Returns null for a null entity instead of throwing.
        if (entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserLog entity) {
        // Dereferences entity, so a null argument throws NullPointerException.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing USER_LOG rows to be updated through this DAO.
        return true;
    }

}
