/*
 * Maps Media objects to the MEDIA table through greenDAO's AbstractDao, keyed by the md5 string
 * rather than by an assigned number. createTable and dropTable run the schema SQL. For writes, the
 * bindValues overloads copy the five fields into parameters 1 to 5; for reads, readKey and
 * readEntity rebuild them from cursor columns offset+0 to offset+4 in the same order. Because the
 * key lives in the entity itself, updateKeyAfterInsert only reports it back and never changes the
 * entity.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, String> {

    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Only md5 is flagged as the primary key. Each position is also the cursor offset, and
         * position plus one is the bind index.
         */
        public final static Property Md5 = new Property(0, String.class, "md5", true, "MD5");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property LocalPath = new Property(2, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property ArticleId = new Property(3, Long.class, "articleId", false, "ARTICLE_ID");
        public final static Property Timestamp = new Property(4, Long.class, "timestamp", false, "TIMESTAMP");
    }


    public MediaDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MediaDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MD5 is a TEXT primary key declared NOT NULL, so every stored Media needs its md5 set;
        // nothing assigns a key automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA\" (" +
                "\"MD5\" TEXT PRIMARY KEY NOT NULL ," + // 0: md5
                "\"URL\" TEXT," + // 1: url
                "\"LOCAL_PATH\" TEXT," + // 2: localPath
                "\"ARTICLE_ID\" INTEGER," + // 3: articleId
                "\"TIMESTAMP\" INTEGER);"); // 4: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        // Clearing first means a slot this entity leaves null goes out as NULL instead of a value
        // bound earlier on this statement.
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        // A null md5 leaves parameter 1 as NULL, so an insert breaks the NOT NULL constraint on
        // MD5 and fails.
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        Long articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindLong(4, articleId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        stmt.clearBindings();
 
        String md5 = entity.getMd5();
        if (md5 != null) {
            stmt.bindString(1, md5);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(2, url);
        }
 
        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(3, localPath);
        }
 
        Long articleId = entity.getArticleId();
        if (articleId != null) {
            stmt.bindLong(4, articleId);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(5, timestamp);
        }
    }

    /**
     * The key is read as text, and a NULL MD5 column gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * With offset 2, for example, md5 comes from cursor column 2 and timestamp from column 6. NULL
     * columns become null, not 0.
     */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        Media entity = new Media(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // md5
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // localPath
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // articleId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // timestamp
        );
        return entity;
    }
     
    /**
     * Overwrites all five fields of the given instance, writing null wherever a column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        entity.setMd5(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLocalPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArticleId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /**
     * The row id is ignored because the key is the md5 text column, so the entity's own md5 is
     * returned as the key.
     */
    @Override
    protected final String updateKeyAfterInsert(Media entity, long rowId) {
        return entity.getMd5();
    }
    
    @Override
    public String getKey(Media entity) {
        if(entity != null) {
            return entity.getMd5();
        } else {
            return null;
        }
    }

    /**
     * True whenever md5 is set, even if no row with that key exists yet.
     */
    @Override
    public boolean hasKey(Media entity) {
        return entity.getMd5() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
