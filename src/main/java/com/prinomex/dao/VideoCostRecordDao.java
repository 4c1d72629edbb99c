/*
 * Maps VideoCostRecord objects to rows of the VIDEO_COST_RECORD table using greenDAO's
 * AbstractDao. Properties gives each column an ordinal and a name. bindValues writes an entity's
 * fields into a statement at ordinal+1, and readEntity reads a cursor row back at offset+ordinal.
 * createTable and dropTable manage the table itself. _id is the primary key, and after an insert
 * updateKeyAfterInsert copies the new row id into the entity, so later updates and deletes by key
 * find that row.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "VIDEO_COST_RECORD".
*/
public class VideoCostRecordDao extends AbstractDao<VideoCostRecord, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "VIDEO_COST_RECORD";

    /**
     * Properties of entity VideoCostRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position. bindValues binds at that position
         * plus one, and both readEntity methods read at offset plus it, so reordering a column
         * means changing all of them together. Only _id passes true as the primary-key flag.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property ID = new Property(1, Long.class, "ID", false, "ID");
        public final static Property TargetUserID = new Property(2, Long.class, "TargetUserID", false, "TARGET_USER_ID");
        public final static Property IsDuration = new Property(3, String.class, "IsDuration", false, "IS_DURATION");
        public final static Property Duration = new Property(4, Integer.class, "Duration", false, "DURATION");
        public final static Property RoomId = new Property(5, String.class, "RoomId", false, "ROOM_ID");
    }


    public VideoCostRecordDao(DaoConfig config) {
        super(config);
    }
    
    public VideoCostRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the call does nothing for a table that already exists, which lets
        // an upgrade call it on every run.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in the same order as the Properties ordinals. For an INTEGER PRIMARY
        // KEY AUTOINCREMENT column, SQLite assigns a new id when the bound value is NULL and does
        // not reuse ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_COST_RECORD\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER," + // 1: ID
                "\"TARGET_USER_ID\" INTEGER," + // 2: TargetUserID
                "\"IS_DURATION\" TEXT," + // 3: IsDuration
                "\"DURATION\" INTEGER," + // 4: Duration
                "\"ROOM_ID\" TEXT);"); // 5: RoomId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_COST_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoCostRecord entity) {
        // Clearing first stops a reused statement from keeping a value left over from the previous
        // entity. A null field is then simply left unbound, which SQLite reads as NULL. For
        // example, a null _id becomes NULL, so SQLite picks the key.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }
 
        Long TargetUserID = entity.getTargetUserID();
        if (TargetUserID != null) {
            stmt.bindLong(3, TargetUserID);
        }
 
        String IsDuration = entity.getIsDuration();
        if (IsDuration != null) {
            stmt.bindString(4, IsDuration);
        }
 
        Integer Duration = entity.getDuration();
        if (Duration != null) {
            // The Integer is widened to long, because the statement only offers bindLong for
            // integer columns.
            stmt.bindLong(5, Duration);
        }
 
        String RoomId = entity.getRoomId();
        if (RoomId != null) {
            stmt.bindString(6, RoomId);
        }
    }

    /**
     * Does the same binding for a raw Android SQLiteStatement. The two overloads must stay in
     * step, column for column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoCostRecord entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }
 
        Long TargetUserID = entity.getTargetUserID();
        if (TargetUserID != null) {
            stmt.bindLong(3, TargetUserID);
        }
 
        String IsDuration = entity.getIsDuration();
        if (IsDuration != null) {
            stmt.bindString(4, IsDuration);
        }
 
        Integer Duration = entity.getDuration();
        if (Duration != null) {
            stmt.bindLong(5, Duration);
        }
 
        String RoomId = entity.getRoomId();
        if (RoomId != null) {
            stmt.bindString(6, RoomId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long getKey(VideoCostRecord entity) {
        // Tolerates a null entity and returns null. hasKey below, however, calls get_id directly,
        // so it needs a non-null entity.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(VideoCostRecord entity) {
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0, matching _id's ordinal.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public VideoCostRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the ordinal order. Each isNull check keeps a SQL NULL as a
        // Java null instead of whatever getLong, getInt or getString would return for it.
        VideoCostRecord entity = new VideoCostRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ID
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TargetUserID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // IsDuration
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Duration
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // RoomId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, VideoCostRecord entity, int offset) {
        // Overwrites every field of an existing instance in place, reading the same positions as
        // the constructor form above.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTargetUserID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setIsDuration(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDuration(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRoomId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(VideoCostRecord entity, long rowId) {
        // The row id SQLite returns is the _id value itself, because _id is the INTEGER PRIMARY
        // KEY. For example, inserting with a null _id that SQLite assigns as 7 leaves get_id()
        // returning 7.
        entity.set_id(rowId);
        return rowId;
    }
}
