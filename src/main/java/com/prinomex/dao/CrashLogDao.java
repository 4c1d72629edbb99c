/*
 * Maps CrashLog objects to rows of the CRASH_LOG SQLite table through greenDAO. createTable and
 * dropTable manage the table, and the two bindValues overloads copy an entity's ten fields into
 * statement parameters 1 to 10. The two readEntity methods and readKey read those fields back from
 * a cursor, starting at a given column offset. Column order is fixed in four places that must
 * agree: the Properties ordinals, the CREATE TABLE column list, the cursor offsets and the bind
 * indexes. The row key is the auto-incremented _id, which updateKeyAfterInsert writes back into
 * the entity after an insert, while ID is an ordinary nullable column.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** DAO for table "CRASH_LOG".
*/
public class CrashLogDao extends AbstractDao<CrashLog, Long> {

    /**
     * Must match the table name written out in createTable and dropTable, whose SQL does not read
     * this constant.
     */
    public static final String TABLENAME = "CRASH_LOG";

    /**
     * Properties of entity CrashLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset used by readEntity and is one less than the bind
         * index used by bindValues. _id is the only property flagged as primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property ID = new Property(1, Long.class, "ID", false, "ID");
        public final static Property User_id = new Property(2, String.class, "User_id", false, "USER_ID");
        public final static Property Channel_id = new Property(3, Long.class, "Channel_id", false, "CHANNEL_ID");
        public final static Property Timestamp = new Property(4, String.class, "Timestamp", false, "TIMESTAMP");
        public final static Property Type = new Property(5, String.class, "Type", false, "TYPE");
        public final static Property Device = new Property(6, String.class, "Device", false, "DEVICE");
        public final static Property Tag = new Property(7, String.class, "Tag", false, "TAG");
        /**
         * Pid is an Integer in the entity but sits in an INTEGER column, so it is bound through
         * bindLong and read with getInt.
         */
        public final static Property Pid = new Property(8, Integer.class, "Pid", false, "PID");
        public final static Property Message = new Property(9, String.class, "Message", false, "MESSAGE");
    }


    public CrashLogDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the configuration, this constructor also ties the DAO to a DaoSession.
     */
    public CrashLogDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With true, the call succeeds on a database that already has the table; with false, a
        // second call raises an SQL error because the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _ID means a row inserted with a NULL _id gets a fresh id that SQLite
        // does not reuse from deleted rows. Every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CRASH_LOG\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"ID\" INTEGER," + // 1: ID
                "\"USER_ID\" TEXT," + // 2: User_id
                "\"CHANNEL_ID\" INTEGER," + // 3: Channel_id
                "\"TIMESTAMP\" TEXT," + // 4: Timestamp
                "\"TYPE\" TEXT," + // 5: Type
                "\"DEVICE\" TEXT," + // 6: Device
                "\"TAG\" TEXT," + // 7: Tag
                "\"PID\" INTEGER," + // 8: Pid
                "\"MESSAGE\" TEXT);"); // 9: Message
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRASH_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CrashLog entity) {
        // The statement is reused across entities, so clearing first resets every parameter to
        // NULL. A null field is skipped below and so stays NULL; without the clear it would keep
        // the previous entity's value.
        stmt.clearBindings();
 
        // Bind indexes are one-based, so ordinal n binds at index n+1; for example, Message has
        // ordinal 9 and binds at 10. A null _id stays NULL, which lets SQLite assign the key on
        // insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }
 
        String User_id = entity.getUser_id();
        if (User_id != null) {
            stmt.bindString(3, User_id);
        }
 
        Long Channel_id = entity.getChannel_id();
        if (Channel_id != null) {
            stmt.bindLong(4, Channel_id);
        }
 
        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(5, Timestamp);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        String Device = entity.getDevice();
        if (Device != null) {
            stmt.bindString(7, Device);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(8, Tag);
        }
 
        Integer Pid = entity.getPid();
        if (Pid != null) {
            // The int value widens to long for bindLong.
            stmt.bindLong(9, Pid);
        }
 
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(10, Message);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CrashLog entity) {
        // Makes the same bindings as the DatabaseStatement overload, but for the platform
        // SQLiteStatement; a column change has to be made in both.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(2, ID);
        }
 
        String User_id = entity.getUser_id();
        if (User_id != null) {
            stmt.bindString(3, User_id);
        }
 
        Long Channel_id = entity.getChannel_id();
        if (Channel_id != null) {
            stmt.bindLong(4, Channel_id);
        }
 
        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(5, Timestamp);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(6, Type);
        }
 
        String Device = entity.getDevice();
        if (Device != null) {
            stmt.bindString(7, Device);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(8, Tag);
        }
 
        Integer Pid = entity.getPid();
        if (Pid != null) {
            stmt.bindLong(9, Pid);
        }
 
        String Message = entity.getMessage();
        if (Message != null) {
            stmt.bindString(10, Message);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, hence offset + 0. isNull is checked
        // first so that a NULL column maps to null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CrashLog readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so a query with other columns
        // ahead of these can pass, say, offset 5; Tag is then read from index 12. Values are
        // passed to the constructor in column order.
        CrashLog entity = new CrashLog(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // User_id
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Channel_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Timestamp
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Device
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Tag
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // Pid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // Message
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CrashLog entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one, and overwrites
        // every field, setting it to null where the column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUser_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChannel_id(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDevice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPid(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMessage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CrashLog entity, long rowId) {
        // rowId is the SQLite row id of the inserted row. Because _ID is an INTEGER PRIMARY KEY it
        // equals the key, so it is stored in the entity and returned.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CrashLog entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CrashLog entity) {
        // True once _id is set, for example after updateKeyAfterInsert has run for an inserted
        // entity.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
