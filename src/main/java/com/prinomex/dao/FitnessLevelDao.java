/*
 * Maps FitnessLevel objects to their table for greenDAO. Each Properties entry carries an ordinal
 * that ties three numberings together: the column order in createTable, the 1-based bind position
 * (ordinal plus one) in bindValues, and the cursor offset added in readKey and readEntity. Writes
 * flow from an entity's getters into a cleared statement, and reads flow from cursor columns into
 * a new or existing entity. After an insert, the new row id is copied back as the entity's key.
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
 * DAO for table "FITNESS_LEVEL".
*/
public class FitnessLevelDao extends AbstractDao<FitnessLevel, Long> {

    /**
     * The SQL strings in createTable and dropTable quote this same name literally, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "FITNESS_LEVEL";

    /**
     * Properties of entity FitnessLevel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The fourth argument marks the primary key and is true only for Fl_id. The first argument
         * is the ordinal, so Score at 7 binds at position 8 and reads from cursor offset plus 7.
         */
        public final static Property Fl_id = new Property(0, Long.class, "fl_id", true, "FL_ID");
        public final static Property Experience = new Property(1, Integer.class, "Experience", false, "EXPERIENCE");
        public final static Property Next_level = new Property(2, Integer.class, "Next_level", false, "NEXT_LEVEL");
        public final static Property Level = new Property(3, Integer.class, "Level", false, "LEVEL");
        public final static Property Continuous_days = new Property(4, Integer.class, "Continuous_days", false, "CONTINUOUS_DAYS");
        public final static Property Last_record = new Property(5, String.class, "Last_record", false, "LAST_RECORD");
        public final static Property Level_name = new Property(6, String.class, "Level_name", false, "LEVEL_NAME");
        public final static Property Score = new Property(7, Integer.class, "Score", false, "SCORE");
    }


    /**
     * Builds the DAO without a session. DaoSession uses the two-argument form instead.
     */
    public FitnessLevelDao(DaoConfig config) {
        super(config);
    }
    
    public FitnessLevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // FL_ID INTEGER PRIMARY KEY makes the column SQLite's row id, so an insert with a null key
        // lets SQLite assign one. No other column is NOT NULL, which matches the nullable boxed
        // fields.
        db.execSQL("CREATE TABLE " + constraint + "\"FITNESS_LEVEL\" (" + //
                "\"FL_ID\" INTEGER PRIMARY KEY ," + // 0: fl_id
                "\"EXPERIENCE\" INTEGER," + // 1: Experience
                "\"NEXT_LEVEL\" INTEGER," + // 2: Next_level
                "\"LEVEL\" INTEGER," + // 3: Level
                "\"CONTINUOUS_DAYS\" INTEGER," + // 4: Continuous_days
                "\"LAST_RECORD\" TEXT," + // 5: Last_record
                "\"LEVEL_NAME\" TEXT," + // 6: Level_name
                "\"SCORE\" INTEGER);"); // 7: Score
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FITNESS_LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FitnessLevel entity) {
        // The statement is reused across entities, so old bindings are cleared first. A field left
        // unbound because it is null then reaches SQLite as NULL instead of the previous entity's
        // value.
        stmt.clearBindings();
 
        Long fl_id = entity.getFl_id();
        if (fl_id != null) {
            // Bind positions are 1-based at ordinal plus one, so fl_id at ordinal 0 binds at 1.
            stmt.bindLong(1, fl_id);
        }
 
        Integer Experience = entity.getExperience();
        if (Experience != null) {
            // Integer values are unboxed and widened to long, because integers are bound through
            // bindLong.
            stmt.bindLong(2, Experience);
        }
 
        Integer Next_level = entity.getNext_level();
        if (Next_level != null) {
            stmt.bindLong(3, Next_level);
        }
 
        Integer Level = entity.getLevel();
        if (Level != null) {
            stmt.bindLong(4, Level);
        }
 
        Integer Continuous_days = entity.getContinuous_days();
        if (Continuous_days != null) {
            stmt.bindLong(5, Continuous_days);
        }
 
        String Last_record = entity.getLast_record();
        if (Last_record != null) {
            stmt.bindString(6, Last_record);
        }
 
        String Level_name = entity.getLevel_name();
        if (Level_name != null) {
            stmt.bindString(7, Level_name);
        }
 
        Integer Score = entity.getScore();
        if (Score != null) {
            stmt.bindLong(8, Score);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FitnessLevel entity) {
        // Binds the same values as the DatabaseStatement overload, here for the raw Android
        // statement. Both overloads must be changed together, or the two paths would write
        // different rows.
        stmt.clearBindings();
 
        Long fl_id = entity.getFl_id();
        if (fl_id != null) {
            stmt.bindLong(1, fl_id);
        }
 
        Integer Experience = entity.getExperience();
        if (Experience != null) {
            stmt.bindLong(2, Experience);
        }
 
        Integer Next_level = entity.getNext_level();
        if (Next_level != null) {
            stmt.bindLong(3, Next_level);
        }
 
        Integer Level = entity.getLevel();
        if (Level != null) {
            stmt.bindLong(4, Level);
        }
 
        Integer Continuous_days = entity.getContinuous_days();
        if (Continuous_days != null) {
            stmt.bindLong(5, Continuous_days);
        }
 
        String Last_record = entity.getLast_record();
        if (Last_record != null) {
            stmt.bindString(6, Last_record);
        }
 
        String Level_name = entity.getLevel_name();
        if (Level_name != null) {
            stmt.bindString(7, Level_name);
        }
 
        Integer Score = entity.getScore();
        if (Score != null) {
            stmt.bindLong(8, Score);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 0 the key
        // is column 0. A NULL key reads back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FitnessLevel readEntity(Cursor cursor, int offset) {
        // A NULL column becomes null rather than whatever getInt or getLong would return for it.
        // Absent values therefore stay distinct from real numbers.
        FitnessLevel entity = new FitnessLevel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fl_id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Experience
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Next_level
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // Level
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Continuous_days
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Last_record
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Level_name
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // Score
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FitnessLevel entity, int offset) {
        // Overwrites every field of an existing instance from the cursor, setting a field to null
        // where its column is NULL. Nothing from the old state survives.
        entity.setFl_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExperience(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setNext_level(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLevel(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setContinuous_days(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLast_record(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLevel_name(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FitnessLevel entity, long rowId) {
        // Example: inserting an entity with fl_id null, where SQLite assigns row id 12, sets fl_id
        // to 12 and returns 12. The key is overwritten even if it was already set.
        entity.setFl_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FitnessLevel entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getFl_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FitnessLevel entity) {
        // Unlike getKey, this dereferences entity directly, so a null argument throws
        // NullPointerException.
        return entity.getFl_id() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates for this entity type.
        return true;
    }
    
}
