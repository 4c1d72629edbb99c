/*
 * Maps Location objects to rows of the LOCATION table through greenDAO's AbstractDao, keyed by a
 * Long _id. createTable and dropTable run the schema SQL. On writes the library calls one of the
 * two bindValues overloads, which copy the twelve fields into statement parameters 1 to 12; on
 * reads it calls readKey and readEntity with the cursor offset where the same twelve columns
 * begin. The column order in Properties, createTable, bindValues and the cursor offsets is shared
 * and must stay aligned. After an insert, updateKeyAfterInsert stores the row id on the entity, so
 * getKey and hasKey then see it.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "LOCATION".
*/
public class LocationDao extends AbstractDao<Location, Long> {

    /**
     * The SQL in createTable and dropTable spells this name out literally, so a rename has to
     * change both.
     */
    public static final String TABLENAME = "LOCATION";

    /**
     * Properties of entity Location.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, used as the cursor offset; bindValues uses
         * position plus one as the parameter index, so Date at 1 binds at 2. Only _id is flagged
         * as the primary key.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Date = new Property(1, String.class, "Date", false, "DATE");
        public final static Property Time = new Property(2, String.class, "Time", false, "TIME");
        public final static Property Longitude = new Property(3, Double.class, "Longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(4, Double.class, "Latitude", false, "LATITUDE");
        public final static Property From_ = new Property(5, String.class, "From_", false, "FROM_");
        public final static Property To = new Property(6, String.class, "To", false, "TO");
        public final static Property ID = new Property(7, Long.class, "ID", false, "ID");
        public final static Property IntDate = new Property(8, Integer.class, "intDate", false, "INT_DATE");
        public final static Property IsCookie = new Property(9, Boolean.class, "isCookie", false, "IS_COOKIE");
        /**
         * Float kept in a REAL column: it widens to double on write and comes back through
         * getFloat.
         */
        public final static Property Radius = new Property(10, Float.class, "Radius", false, "RADIUS");
        public final static Property Type = new Property(11, String.class, "Type", false, "TYPE");
    }


    public LocationDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public LocationDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "LOCATION" (...),
        // so running it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _ID is an INTEGER PRIMARY KEY, so SQLite assigns the key when parameter 1 is left NULL,
        // which bindValues does for a null _id.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCATION\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"DATE\" TEXT," + // 1: Date
                "\"TIME\" TEXT," + // 2: Time
                "\"LONGITUDE\" REAL," + // 3: Longitude
                "\"LATITUDE\" REAL," + // 4: Latitude
                "\"FROM_\" TEXT," + // 5: From_
                "\"TO\" TEXT," + // 6: To
                "\"ID\" INTEGER," + // 7: ID
                "\"INT_DATE\" INTEGER," + // 8: intDate
                "\"IS_COOKIE\" INTEGER," + // 9: isCookie
                "\"RADIUS\" REAL," + // 10: Radius
                "\"TYPE\" TEXT);"); // 11: Type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCATION\"";
        db.execSQL(sql);
    }

    /**
     * Fills a statement of greenDAO's Database wrapper; the SQLiteStatement overload below repeats
     * the mapping, and both must use the same indices.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Location entity) {
        // Clearing first means a slot this entity leaves null goes out as NULL instead of a value
        // bound earlier on the same statement.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, so an insert gets an automatically assigned key.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(2, Date);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(3, Time);
        }
 
        Double Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindDouble(4, Longitude);
        }
 
        Double Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindDouble(5, Latitude);
        }
 
        String From_ = entity.getFrom_();
        if (From_ != null) {
            stmt.bindString(6, From_);
        }
 
        String To = entity.getTo();
        if (To != null) {
            stmt.bindString(7, To);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(8, ID);
        }
 
        Integer intDate = entity.getIntDate();
        if (intDate != null) {
            stmt.bindLong(9, intDate);
        }
 
        Boolean isCookie = entity.getIsCookie();
        if (isCookie != null) {
            // Stored as 1 for true and 0 for false; readEntity turns any non-zero value back into
            // true.
            stmt.bindLong(10, isCookie ? 1L: 0L);
        }
 
        Float Radius = entity.getRadius();
        if (Radius != null) {
            // Widening a float to double and narrowing it back with getFloat is exact, so the
            // value survives the round trip.
            stmt.bindDouble(11, Radius);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(12, Type);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement; any change to a binding above has to be repeated
     * here.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Location entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Date = entity.getDate();
        if (Date != null) {
            stmt.bindString(2, Date);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(3, Time);
        }
 
        Double Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindDouble(4, Longitude);
        }
 
        Double Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindDouble(5, Latitude);
        }
 
        String From_ = entity.getFrom_();
        if (From_ != null) {
            stmt.bindString(6, From_);
        }
 
        String To = entity.getTo();
        if (To != null) {
            stmt.bindString(7, To);
        }
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(8, ID);
        }
 
        Integer intDate = entity.getIntDate();
        if (intDate != null) {
            stmt.bindLong(9, intDate);
        }
 
        Boolean isCookie = entity.getIsCookie();
        if (isCookie != null) {
            stmt.bindLong(10, isCookie ? 1L: 0L);
        }
 
        Float Radius = entity.getRadius();
        if (Radius != null) {
            stmt.bindDouble(11, Radius);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(12, Type);
        }
    }

    /**
     * Reads only the key column at offset; a NULL _ID gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Location readEntity(Cursor cursor, int offset) {
        // Reads columns offset+0 to offset+11 in Properties order, turning each SQL NULL into a
        // Java null rather than 0 or false. With offset 3, for example, Type comes from cursor
        // column 14.
        Location entity = new Location(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Date
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Time
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // Longitude
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // Latitude
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // From_
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // To
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // ID
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // intDate
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isCookie
            cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // Radius
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // Type
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing instance from the row, setting a field to null where
     * its column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Location entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setFrom_(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setID(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setIntDate(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIsCookie(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setRadius(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * Because _ID is an INTEGER PRIMARY KEY, the SQLite row id is the key, so it is both stored on
     * the entity and returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(Location entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Location entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Location entity) {
        // True only once _id is set, for instance after the first insert has called
        // updateKeyAfterInsert.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
