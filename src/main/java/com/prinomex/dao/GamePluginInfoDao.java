/*
 * Maps GamePluginInfo objects to rows of the SQLite table GAME_PLUGIN_INFO through greenDAO's
 * AbstractDao, keyed by the text column GAME_ID. The Properties ordinals, the column order in
 * createTable, the bind indices in both bindValues methods and the cursor offsets in readEntity
 * all follow one sequence (0 to 10), so a column can only be added or moved by changing all four
 * together. On writes the base class has bindValues fill a prepared statement, then asks
 * updateKeyAfterInsert for the key. On reads it uses readEntity and readKey. The key is a
 * caller-supplied string, not the SQLite row id.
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
 * DAO for table "GAME_PLUGIN_INFO".
*/
public class GamePluginInfoDao extends AbstractDao<GamePluginInfo, String> {

    /**
     * Must match the quoted table name written out in createTable and dropTable; renaming one
     * without the others makes the DAO and the schema disagree.
     */
    public static final String TABLENAME = "GAME_PLUGIN_INFO";

    /**
     * Properties of entity GamePluginInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make gameID the entity key; each ordinal here equals
         * the cursor offset readEntity reads and is one less than the bind index bindValues uses.
         */
        public final static Property GameID = new Property(0, String.class, "gameID", true, "GAME_ID");
        public final static Property GameIcon = new Property(1, String.class, "gameIcon", false, "GAME_ICON");
        public final static Property GameURL = new Property(2, String.class, "gameURL", false, "GAME_URL");
        /**
         * Boxed Integer, so a NULL GAME_VERSION stays null instead of becoming 0; stored in an
         * INTEGER column.
         */
        public final static Property GameVersion = new Property(3, Integer.class, "gameVersion", false, "GAME_VERSION");
        /**
         * Boxed Long, read back with getLong so values beyond the int range are kept.
         */
        public final static Property ByteLength = new Property(4, Long.class, "byteLength", false, "BYTE_LENGTH");
        public final static Property GameName = new Property(5, String.class, "gameName", false, "GAME_NAME");
        public final static Property PackageName = new Property(6, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property ApkPath = new Property(7, String.class, "apkPath", false, "APK_PATH");
        public final static Property MainActivity = new Property(8, String.class, "mainActivity", false, "MAIN_ACTIVITY");
        public final static Property Rank = new Property(9, String.class, "rank", false, "RANK");
        /**
         * Last ordinal, 10; readEntity therefore reads 11 columns starting at its offset.
         */
        public final static Property CurrentInstalledVersion = new Property(10, Integer.class, "currentInstalledVersion", false, "CURRENT_INSTALLED_VERSION");
    }


    /**
     * Builds the DAO from the table configuration alone, without a session.
     */
    public GamePluginInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same, but also hands the session to the base class.
     */
    public GamePluginInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table does nothing instead of failing
        // with an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GAME_ID is TEXT PRIMARY KEY NOT NULL, so each row needs a non-null, unique id and a
        // second plain insert with the same id breaks the constraint; every other column accepts
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GAME_PLUGIN_INFO\" (" +
                "\"GAME_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: gameID
                "\"GAME_ICON\" TEXT," + // 1: gameIcon
                "\"GAME_URL\" TEXT," + // 2: gameURL
                "\"GAME_VERSION\" INTEGER," + // 3: gameVersion
                "\"BYTE_LENGTH\" INTEGER," + // 4: byteLength
                "\"GAME_NAME\" TEXT," + // 5: gameName
                "\"PACKAGE_NAME\" TEXT," + // 6: packageName
                "\"APK_PATH\" TEXT," + // 7: apkPath
                "\"MAIN_ACTIVITY\" TEXT," + // 8: mainActivity
                "\"RANK\" TEXT," + // 9: rank
                "\"CURRENT_INSTALLED_VERSION\" INTEGER);"); // 10: currentInstalledVersion
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GAME_PLUGIN_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GamePluginInfo entity) {
        // Clearing first is required because the statement is reused: a field that is null on this
        // entity is simply not bound, and without the clear it would keep the previous entity's
        // value instead of becoming NULL.
        stmt.clearBindings();
 
        String gameID = entity.getGameID();
        // A null gameID leaves parameter 1 unbound, which writes NULL into the NOT NULL key
        // column, so the insert fails.
        if (gameID != null) {
            stmt.bindString(1, gameID);
        }
 
        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(2, gameIcon);
        }
 
        String gameURL = entity.getGameURL();
        if (gameURL != null) {
            stmt.bindString(3, gameURL);
        }
 
        Integer gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            // The Integer is unboxed and widened to long, which is the only integer bind SQLite
            // offers; for example version 7 is stored as 7.
            stmt.bindLong(4, gameVersion);
        }
 
        Long byteLength = entity.getByteLength();
        if (byteLength != null) {
            stmt.bindLong(5, byteLength);
        }
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(6, gameName);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(8, apkPath);
        }
 
        String mainActivity = entity.getMainActivity();
        if (mainActivity != null) {
            stmt.bindString(9, mainActivity);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(10, rank);
        }
 
        Integer currentInstalledVersion = entity.getCurrentInstalledVersion();
        if (currentInstalledVersion != null) {
            stmt.bindLong(11, currentInstalledVersion);
        }
    }

    /**
     * Does the same binding for Android's SQLiteStatement; the two overloads must stay identical
     * or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GamePluginInfo entity) {
        stmt.clearBindings();
 
        String gameID = entity.getGameID();
        if (gameID != null) {
            stmt.bindString(1, gameID);
        }
 
        String gameIcon = entity.getGameIcon();
        if (gameIcon != null) {
            stmt.bindString(2, gameIcon);
        }
 
        String gameURL = entity.getGameURL();
        if (gameURL != null) {
            stmt.bindString(3, gameURL);
        }
 
        Integer gameVersion = entity.getGameVersion();
        if (gameVersion != null) {
            stmt.bindLong(4, gameVersion);
        }
 
        Long byteLength = entity.getByteLength();
        if (byteLength != null) {
            stmt.bindLong(5, byteLength);
        }
 
        String gameName = entity.getGameName();
        if (gameName != null) {
            stmt.bindString(6, gameName);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(7, packageName);
        }
 
        String apkPath = entity.getApkPath();
        if (apkPath != null) {
            stmt.bindString(8, apkPath);
        }
 
        String mainActivity = entity.getMainActivity();
        if (mainActivity != null) {
            stmt.bindString(9, mainActivity);
        }
 
        String rank = entity.getRank();
        if (rank != null) {
            stmt.bindString(10, rank);
        }
 
        Integer currentInstalledVersion = entity.getCurrentInstalledVersion();
        if (currentInstalledVersion != null) {
            stmt.bindLong(11, currentInstalledVersion);
        }
    }

    @Override
    protected final String updateKeyAfterInsert(GamePluginInfo entity, long rowId) {
        // The rowId is ignored because the key is the caller's text id, already on the entity;
        // nothing is written back.
        return entity.getGameID();
    }
    
    @Override
    public String getKey(GamePluginInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getGameID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GamePluginInfo entity) {
        // Dereferences the entity directly, so callers must pass a non-null entity; true means an
        // id is present.
        return entity.getGameID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing objects in place through the
        // three-argument readEntity.
        return true;
    }
    
    @Override
    public GamePluginInfo readEntity(Cursor cursor, int offset) {
        // The offset lets this row start at any cursor column; with offset 0 columns 0 to 10 are
        // read. Each isNull check turns SQL NULL into Java null instead of 0 or an empty string.
        GamePluginInfo entity = new GamePluginInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // gameID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // gameIcon
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gameURL
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // gameVersion
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // byteLength
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gameName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // apkPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mainActivity
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // rank
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // currentInstalledVersion
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GamePluginInfo entity, int offset) {
        // Overwrites every field of the given object, including its key, with the row's values;
        // NULL columns set the field to null.
        entity.setGameID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGameIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGameURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGameVersion(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setByteLength(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setGameName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackageName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApkPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMainActivity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRank(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentInstalledVersion(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0, matching ordinal 0 in Properties.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

}
