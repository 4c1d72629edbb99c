/*
 * Maps Article objects to rows of the ARTICLE table through greenDAO's AbstractDao. The Properties
 * class gives each of the 19 fields a fixed ordinal, Java type and column name. createTable and
 * dropTable manage the schema, the two bindValues methods copy an entity into a prepared
 * statement, and readKey and the readEntity methods copy a cursor row back. All of these share one
 * column order, so a field's ordinal is its cursor offset, and its bind index is that ordinal plus
 * one. Nulls travel both ways as SQL NULL, Boolean fields are stored as INTEGER 1 or 0, and after
 * an insert the row id SQLite chose is written back into _id.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ARTICLE".
 */
public class ArticleDao extends AbstractDao<Article, Long> {

    /**
     * This is the table name for this DAO, but the SQL in createTable and dropTable spells it out
     * literally, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "ARTICLE";

    /**
     * Properties of entity Article.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, field name, primary-key flag and column
         * name, and only _id is flagged as the key. The ordinal must equal the column's position
         * in createTable and its cursor offset in both readEntity methods.
         */
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property Title = new Property(1, String.class, "Title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "Content", false, "CONTENT");
        public final static Property UserId = new Property(3, Long.class, "UserId", false, "USER_ID");
        public final static Property Timestamp = new Property(4, Long.class, "Timestamp", false, "TIMESTAMP");
        public final static Property IsDraft = new Property(5, Boolean.class, "IsDraft", false, "IS_DRAFT");
        public final static Property HasPublished = new Property(6, Boolean.class, "HasPublished", false, "HAS_PUBLISHED");
        public final static Property PublishedId = new Property(7, Long.class, "PublishedId", false, "PUBLISHED_ID");
        public final static Property Imgs = new Property(8, String.class, "Imgs", false, "IMGS");
        public final static Property BgImage = new Property(9, String.class, "BgImage", false, "BG_IMAGE");
        public final static Property Cover = new Property(10, String.class, "Cover", false, "COVER");
        public final static Property BgMusic = new Property(11, String.class, "BgMusic", false, "BG_MUSIC");
        /**
         * IsOriginal is a String in a TEXT column, unlike the Boolean flags around it, so it is
         * bound and read as text and is never converted to 1 or 0.
         */
        public final static Property IsOriginal = new Property(12, String.class, "IsOriginal", false, "IS_ORIGINAL");
        public final static Property RadioID = new Property(13, Long.class, "RadioID", false, "RADIO_ID");
        public final static Property IsAnonymous = new Property(14, Boolean.class, "IsAnonymous", false, "IS_ANONYMOUS");
        public final static Property GroupId = new Property(15, Long.class, "GroupId", false, "GROUP_ID");
        public final static Property MediaPath = new Property(16, String.class, "MediaPath", false, "MEDIA_PATH");
        public final static Property MediaCover = new Property(17, String.class, "MediaCover", false, "MEDIA_COVER");
        public final static Property TotalEditTime = new Property(18, Long.class, "TotalEditTime", false, "TOTAL_EDIT_TIME");
    }


    /**
     * Builds the DAO without a DaoSession, while the second constructor also hands the session to
     * AbstractDao.
     */
    public ArticleDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ArticleDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added, so running this on a database that
        // already has the table does nothing. When it is false, a second call raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the offsets used by readKey and readEntity. Because _ID is
        // INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with a NULL id gets a new id from
        // SQLite that is never reused.
        db.execSQL("CREATE TABLE " + constraint + "\"ARTICLE\" (" + //
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"TITLE\" TEXT," + // 1: Title
                "\"CONTENT\" TEXT," + // 2: Content
                "\"USER_ID\" INTEGER," + // 3: UserId
                "\"TIMESTAMP\" INTEGER," + // 4: Timestamp
                "\"IS_DRAFT\" INTEGER," + // 5: IsDraft
                "\"HAS_PUBLISHED\" INTEGER," + // 6: HasPublished
                "\"PUBLISHED_ID\" INTEGER," + // 7: PublishedId
                "\"IMGS\" TEXT," + // 8: Imgs
                "\"BG_IMAGE\" TEXT," + // 9: BgImage
                "\"COVER\" TEXT," + // 10: Cover
                "\"BG_MUSIC\" TEXT," + // 11: BgMusic
                "\"IS_ORIGINAL\" TEXT," + // 12: IsOriginal
                "\"RADIO_ID\" INTEGER," + // 13: RadioID
                "\"IS_ANONYMOUS\" INTEGER," + // 14: IsAnonymous
                "\"GROUP_ID\" INTEGER," + // 15: GroupId
                "\"MEDIA_PATH\" TEXT," + // 16: MediaPath
                "\"MEDIA_COVER\" TEXT," + // 17: MediaCover
                "\"TOTAL_EDIT_TIME\" INTEGER);"); // 18: TotalEditTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is not there becomes a no-op instead of an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTICLE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Article entity) {
        // Clearing first matters because a statement is reused across entities. A parameter left
        // unbound reads as NULL, so without this a null field would keep the previous entity's
        // value.
        stmt.clearBindings();
 
        // A null _id leaves parameter 1 as NULL, which lets the AUTOINCREMENT key assign the row
        // id on insert.
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(4, UserId);
        }
 
        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(5, Timestamp);
        }
 
        Boolean IsDraft = entity.getIsDraft();
        if (IsDraft != null) {
            // Booleans are written as 1 or 0. For example, IsDraft true binds 1 at index 6, which
            // is ordinal 5 plus one, because SQLite parameters count from 1.
            stmt.bindLong(6, IsDraft ? 1L: 0L);
        }
 
        Boolean HasPublished = entity.getHasPublished();
        if (HasPublished != null) {
            stmt.bindLong(7, HasPublished ? 1L: 0L);
        }
 
        Long PublishedId = entity.getPublishedId();
        if (PublishedId != null) {
            stmt.bindLong(8, PublishedId);
        }
 
        String Imgs = entity.getImgs();
        if (Imgs != null) {
            stmt.bindString(9, Imgs);
        }
 
        String BgImage = entity.getBgImage();
        if (BgImage != null) {
            stmt.bindString(10, BgImage);
        }
 
        String Cover = entity.getCover();
        if (Cover != null) {
            stmt.bindString(11, Cover);
        }
 
        String BgMusic = entity.getBgMusic();
        if (BgMusic != null) {
            stmt.bindString(12, BgMusic);
        }
 
        String IsOriginal = entity.getIsOriginal();
        if (IsOriginal != null) {
            stmt.bindString(13, IsOriginal);
        }
 
        Long RadioID = entity.getRadioID();
        if (RadioID != null) {
            stmt.bindLong(14, RadioID);
        }
 
        Boolean IsAnonymous = entity.getIsAnonymous();
        if (IsAnonymous != null) {
            stmt.bindLong(15, IsAnonymous ? 1L: 0L);
        }
 
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(16, GroupId);
        }
 
        String MediaPath = entity.getMediaPath();
        if (MediaPath != null) {
            stmt.bindString(17, MediaPath);
        }
 
        String MediaCover = entity.getMediaCover();
        if (MediaCover != null) {
            stmt.bindString(18, MediaCover);
        }
 
        Long TotalEditTime = entity.getTotalEditTime();
        if (TotalEditTime != null) {
            // Index 19 is the last parameter and matches ordinal 18, TotalEditTime. Adding a
            // column means extending this method, the other bindValues, createTable and both
            // readEntity methods, all in the same order.
            stmt.bindLong(19, TotalEditTime);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Article entity) {
        // Binds the same values as the SQLiteStatement version but through greenDAO's
        // DatabaseStatement wrapper, so the two must stay identical in indices and conversions.
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(3, Content);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(4, UserId);
        }
 
        Long Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindLong(5, Timestamp);
        }
 
        Boolean IsDraft = entity.getIsDraft();
        if (IsDraft != null) {
            stmt.bindLong(6, IsDraft ? 1L: 0L);
        }
 
        Boolean HasPublished = entity.getHasPublished();
        if (HasPublished != null) {
            stmt.bindLong(7, HasPublished ? 1L: 0L);
        }
 
        Long PublishedId = entity.getPublishedId();
        if (PublishedId != null) {
            stmt.bindLong(8, PublishedId);
        }
 
        String Imgs = entity.getImgs();
        if (Imgs != null) {
            stmt.bindString(9, Imgs);
        }
 
        String BgImage = entity.getBgImage();
        if (BgImage != null) {
            stmt.bindString(10, BgImage);
        }
 
        String Cover = entity.getCover();
        if (Cover != null) {
            stmt.bindString(11, Cover);
        }
 
        String BgMusic = entity.getBgMusic();
        if (BgMusic != null) {
            stmt.bindString(12, BgMusic);
        }
 
        String IsOriginal = entity.getIsOriginal();
        if (IsOriginal != null) {
            stmt.bindString(13, IsOriginal);
        }
 
        Long RadioID = entity.getRadioID();
        if (RadioID != null) {
            stmt.bindLong(14, RadioID);
        }
 
        Boolean IsAnonymous = entity.getIsAnonymous();
        if (IsAnonymous != null) {
            stmt.bindLong(15, IsAnonymous ? 1L: 0L);
        }
 
        Long GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindLong(16, GroupId);
        }
 
        String MediaPath = entity.getMediaPath();
        if (MediaPath != null) {
            stmt.bindString(17, MediaPath);
        }
 
        String MediaCover = entity.getMediaCover();
        if (MediaCover != null) {
            stmt.bindString(18, MediaCover);
        }
 
        Long TotalEditTime = entity.getTotalEditTime();
        if (TotalEditTime != null) {
            stmt.bindLong(19, TotalEditTime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at column offset+0, where offset is the position of the first ARTICLE column
        // in the cursor. A NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Article readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a SQL NULL comes back as a Java null
        // instead of going through getLong, getShort or getString. Boolean columns are read as
        // getShort != 0, so 1 gives true, 0 gives false, and any other nonzero value such as 2
        // also gives true.
        Article entity = new Article( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Content
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // UserId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // Timestamp
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // IsDraft
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // HasPublished
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // PublishedId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Imgs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // BgImage
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Cover
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // BgMusic
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // IsOriginal
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // RadioID
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // IsAnonymous
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // GroupId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // MediaPath
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // MediaCover
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // TotalEditTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Article entity, int offset) {
        // Refills an existing Article from the row instead of building a new one, using the same
        // offsets and the same null and Boolean handling as the constructor path. Every field is
        // overwritten, including with null when the column is NULL.
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTimestamp(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setIsDraft(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHasPublished(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPublishedId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setImgs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setBgImage(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCover(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBgMusic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsOriginal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRadioID(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIsAnonymous(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setGroupId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setMediaPath(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMediaCover(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTotalEditTime(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Article entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it in _id lets later
        // updates and deletes find that row, and the same value is returned as the key.
        entity.set_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Article entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Article entity) {
        // Unlike getKey, this reads the entity directly, so the entity must be non-null. An
        // Article whose _id is still null counts as having no key.
        return entity.get_id() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks Article as updatable for AbstractDao's update and refresh
        // operations.
        return true;
    }
    
}
