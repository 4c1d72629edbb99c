/*
 * Maps GamesScore objects to rows of the SQLite table GAMES_SCORE through greenDAO's AbstractDao,
 * keyed by a long _ID that SQLite assigns. The Properties ordinals, the createTable column order,
 * the 1-based bind indices and the readEntity offsets follow one 0 to 8 sequence, so the four must
 * change together. When an entity with a null _id is inserted, bindValues leaves the key parameter
 * unbound, SQLite picks the row id, and updateKeyAfterInsert copies it back onto the entity.
 * Booleans travel as 1 or 0 in an INTEGER column.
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
 * DAO for table "GAMES_SCORE".
*/
public class GamesScoreDao extends AbstractDao<GamesScore, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "GAMES_SCORE";

    /**
     * Properties of entity GamesScore.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag; the column name _ID and the Long type match the
         * INTEGER PRIMARY KEY column.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Game_name = new Property(1, String.class, "Game_name", false, "GAME_NAME");
        public final static Property Score = new Property(2, String.class, "Score", false, "SCORE");
        public final static Property Timestamp = new Property(3, Long.class, "Timestamp", false, "TIMESTAMP");
        public final static Property Owner = new Property(4, Long.class, "Owner", false, "OWNER");
        /**
         * The Boolean type has no SQLite column type of its own, so it is stored in an INTEGER
         * column as 1 or 0.
         */
        public final static Property Need_submit = new Property(5, Boolean.class, "Need_submit", false, "NEED_SUBMIT");
        public final static Property Rounds = new Property(6, String.class, "Rounds", false, "ROUNDS");
        public final static Property MaxScore = new Property(7, Integer.class, "MaxScore", false, "MAX_SCORE");
        public final static Property MaxScoreTimestamp = new Property(8, Long.class, "MaxScoreTimestamp", false, "MAX_SCORE_TIMESTAMP");
    }


    public GamesScoreDao(DaoConfig config) {
        super(config);
    }
    
    public GamesScoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Under SQLite's AUTOINCREMENT rules, a new _ID is larger than any id the table has used
        // before, so ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"GAMES_SCORE\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"GAME_NAME\" TEXT," + // 1: Game_name
                "\"SCORE\" TEXT," + // 2: Score
                "\"TIMESTAMP\" INTEGER," + // 3: Timestamp
                "\"OWNER\" INTEGER," + // 4: Owner
                "\"NEED_SUBMIT\" INTEGER," + // 5: Need_submit
                "\"ROUNDS\" TEXT," + // 6: Rounds
                "\"MAX_SCORE\" INTEGER," + // 7: MaxScore
                "\"MAX_SCORE_TIMESTAMP\" INTEGER);"); // 8: MaxScoreTimestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAMES_SCORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GamesScore entity) {
        // Clearing is needed because unbound parameters must read as NULL; otherwise a null field
        // would keep the previous entity's value.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        // A null _id leaves parameter 1 unbound, so NULL goes to the INTEGER PRIMARY KEY and
        // SQLite assigns the id; a non-null _id is written as given.
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Game_name = entity.getGame_name();
        if (Game_name != null) {
            stmt.bindString(2, Game_name);
        }
 
        String Score = entity.getScore();
        if (Score != null) {
            stmt.bindString(3, Score);
        }
 
        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(4, Timestamp);
        }
 
        Long Owner = entity.getOwner();
        if (Owner != null) {
            stmt.bindLong(5, Owner);
        }
 
        Boolean Need_submit = entity.getNeed_submit();
        if (Need_submit != null) {
            // Encodes true as 1 and false as 0; a null flag stays unbound and is stored as NULL,
            // so all three states survive a round trip.
            stmt.bindLong(6, Need_submit ? 1L: 0L);
        }
 
        String Rounds = entity.getRounds();
        if (Rounds != null) {
            stmt.bindString(7, Rounds);
        }
 
        Integer MaxScore = entity.getMaxScore();
        if (MaxScore != null) {
            // Unboxes and widens the Integer to long for binding.
            stmt.bindLong(8, MaxScore);
        }
 
        Long MaxScoreTimestamp = entity.getMaxScoreTimestamp();
        if (MaxScoreTimestamp != null) {
            stmt.bindLong(9, MaxScoreTimestamp);
        }
    }

    /**
     * Same binding for Android's SQLiteStatement; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GamesScore entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Game_name = entity.getGame_name();
        if (Game_name != null) {
            stmt.bindString(2, Game_name);
        }
 
        String Score = entity.getScore();
        if (Score != null) {
            stmt.bindString(3, Score);
        }
 
        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(4, Timestamp);
        }
 
        Long Owner = entity.getOwner();
        if (Owner != null) {
            stmt.bindLong(5, Owner);
        }
 
        Boolean Need_submit = entity.getNeed_submit();
        if (Need_submit != null) {
            stmt.bindLong(6, Need_submit ? 1L: 0L);
        }
 
        String Rounds = entity.getRounds();
        if (Rounds != null) {
            stmt.bindString(7, Rounds);
        }
 
        Integer MaxScore = entity.getMaxScore();
        if (MaxScore != null) {
            stmt.bindLong(8, MaxScore);
        }
 
        Long MaxScoreTimestamp = entity.getMaxScoreTimestamp();
        if (MaxScoreTimestamp != null) {
            stmt.bindLong(9, MaxScoreTimestamp);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(GamesScore entity, long rowId) {
        // Writes the SQLite row id onto the entity and returns it; for example, if SQLite assigns
        // row 42, _id becomes 42 and later updates target that row.
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GamesScore entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GamesScore entity) {
        // Dereferences the entity, so it must be non-null; a null _id means the object has not
        // been inserted yet.
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class refresh existing objects in place through the three-argument
        // readEntity.
        return true;
    }
    
    @Override
    public GamesScore readEntity(Cursor cursor, int offset) {
        // Reads nine columns starting at the offset. Any NULL becomes null, and the flag decodes
        // as getShort(...) != 0, so a stored 1 gives true and 0 gives false.
        GamesScore entity = new GamesScore(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Game_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Score
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // Timestamp
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // Owner
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // Need_submit
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Rounds
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // MaxScore
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // MaxScoreTimestamp
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GamesScore entity, int offset) {
        // Overwrites every field of the given object, key included, with the row's values.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGame_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScore(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimestamp(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setOwner(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNeed_submit(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setRounds(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMaxScore(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMaxScoreTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

}
