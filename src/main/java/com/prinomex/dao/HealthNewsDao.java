/*
 * Maps HealthNews objects to and from the HEALTH_NEWS SQLite table for greenDAO's AbstractDao,
 * which drives reads and writes through the overrides here. The Properties ordinals, the column
 * order in createTable, the 1-based bind indexes and the cursor offsets all describe one
 * seven-column layout. A column that is added or moved must therefore be changed in every one of
 * them, including both bindValues overloads. Saving binds entity fields into a reused statement,
 * and loading reads one cursor row starting at a given offset. After an insert, the new row ID is
 * written back into News_id.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "HEALTH_NEWS".
*/
public class HealthNewsDao extends AbstractDao<HealthNews, Long> {

    public static final String TABLENAME = "HEALTH_NEWS";

    /**
     * Properties of entity HealthNews.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal (the column's position after the cursor offset), the
         * Java type, the entity property name, whether it is the primary key, and the column name;
         * only News_id is flagged as the key.
         */
        public final static Property News_id = new Property(0, Long.class, "News_id", true, "NEWS_ID");
        public final static Property Content = new Property(1, String.class, "Content", false, "CONTENT");
        public final static Property Title = new Property(2, String.class, "Title", false, "TITLE");
        public final static Property Image = new Property(3, String.class, "Image", false, "IMAGE");
        public final static Property URL = new Property(4, String.class, "URL", false, "URL");
        public final static Property Favour = new Property(5, Integer.class, "Favour", false, "FAVOUR");
        public final static Property User_favour = new Property(6, String.class, "User_favour", false, "USER_FAVOUR");
    }

    public HealthNewsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public HealthNewsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well-formed whichever branch is taken, so the name
        // directly follows either "CREATE TABLE " or "CREATE TABLE IF NOT EXISTS ".
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NEWS_ID is INTEGER PRIMARY KEY without NOT NULL, so SQLite uses it as the rowid: an
        // insert with a null News_id gets an ID chosen by SQLite, which updateKeyAfterInsert then
        // copies into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"HEALTH_NEWS\" (" +
                "\"NEWS_ID\" INTEGER PRIMARY KEY ," + // 0: News_id
                "\"CONTENT\" TEXT," + // 1: Content
                "\"TITLE\" TEXT," + // 2: Title
                "\"IMAGE\" TEXT," + // 3: Image
                "\"URL\" TEXT," + // 4: URL
                "\"FAVOUR\" INTEGER," + // 5: Favour
                "\"USER_FAVOUR\" TEXT);"); // 6: User_favour
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HEALTH_NEWS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, HealthNews entity) {
        // The statement is reused across entities, so clearing first makes a null field bind as
        // SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long News_id = entity.getNews_id();
        if (News_id != null) {
            // Bind indexes are 1-based, one above the Property ordinal: News_id (ordinal 0) binds
            // at 1, User_favour (ordinal 6) at 7.
            stmt.bindLong(1, News_id);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(2, Content);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }
 
        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(4, Image);
        }
 
        String URL = entity.getURL();
        if (URL != null) {
            stmt.bindString(5, URL);
        }
 
        Integer Favour = entity.getFavour();
        if (Favour != null) {
            // The Integer is widened to long for binding, and readEntity reads it back with
            // getInt.
            stmt.bindLong(6, Favour);
        }
 
        String User_favour = entity.getUser_favour();
        if (User_favour != null) {
            stmt.bindString(7, User_favour);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, HealthNews entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; the
        // two must stay identical.
        stmt.clearBindings();
 
        Long News_id = entity.getNews_id();
        if (News_id != null) {
            stmt.bindLong(1, News_id);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(2, Content);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(3, Title);
        }
 
        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(4, Image);
        }
 
        String URL = entity.getURL();
        if (URL != null) {
            stmt.bindString(5, URL);
        }
 
        Integer Favour = entity.getFavour();
        if (Favour != null) {
            stmt.bindLong(6, Favour);
        }
 
        String User_favour = entity.getUser_favour();
        if (User_favour != null) {
            stmt.bindString(7, User_favour);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HealthNews readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; with offset 3, Content is read from cursor column 4
        // and User_favour from column 9. Each isNull check turns SQL NULL into Java null rather
        // than whatever the typed getter returns.
        HealthNews entity = new HealthNews(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // News_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Content
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Image
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // URL
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Favour
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // User_favour
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HealthNews entity, int offset) {
        // Fills an existing instance in place and overwrites every field, so a NULL column resets
        // the matching field to null.
        entity.setNews_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFavour(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setUser_favour(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(HealthNews entity, long rowId) {
        // rowId equals NEWS_ID because that column is the rowid alias; storing it lets later
        // updates and deletes find this row.
        entity.setNews_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HealthNews entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNews_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(HealthNews entity) {
        // Expects a non-null entity; a null News_id means no ID has been assigned yet.
        return entity.getNews_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
