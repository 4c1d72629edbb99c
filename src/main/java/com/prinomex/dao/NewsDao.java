/*
 * Maps News objects to and from the SQLite table NEWS through greenDAO's AbstractDao, keyed by the
 * Long column NEWS_ID. Each Properties entry fixes a field's ordinal and column name. That ordinal
 * is the column's position in createTable, its cursor offset in readKey and both readEntity
 * overloads, and one less than its bind slot in both bindValues overloads, so all of these must
 * keep the same order. createTable and dropTable are static schema helpers that take a Database
 * directly and use no DAO state. bindValues fills insert and update statements, readEntity turns
 * cursor rows back into News objects, and updateKeyAfterInsert writes the new row id back into the
 * entity.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "NEWS".
*/
public class NewsDao extends AbstractDao<News, Long> {

    /**
     * Table name string. createTable and dropTable spell the same quoted name out in their SQL
     * instead of reading this constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only this property passes true as the primary-key flag, which makes News_id the Long key
         * of AbstractDao<News, Long>. Its ordinal 0 means it is bound at slot 1 and read from
         * cursor offset + 0.
         */
        public final static Property News_id = new Property(0, Long.class, "News_id", true, "NEWS_ID");
        public final static Property Title = new Property(1, String.class, "Title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "Image", false, "IMAGE");
        public final static Property Link = new Property(3, String.class, "Link", false, "LINK");
        public final static Property Favour = new Property(4, Integer.class, "Favour", false, "FAVOUR");
        public final static Property Comment = new Property(5, Integer.class, "Comment", false, "COMMENT");
        public final static Property Link_share = new Property(6, String.class, "Link_share", false, "LINK_SHARE");
        public final static Property Channel = new Property(7, String.class, "Channel", false, "CHANNEL");
        public final static Property Source = new Property(8, String.class, "Source", false, "SOURCE");
        /**
         * Timestamp is kept as TEXT, so ordering by it compares strings character by character,
         * whereas Insert_time is a numeric INTEGER column.
         */
        public final static Property Timestamp = new Property(9, String.class, "Timestamp", false, "TIMESTAMP");
        public final static Property Hot = new Property(10, String.class, "Hot", false, "HOT");
        public final static Property Top = new Property(11, String.class, "Top", false, "TOP");
        /**
         * Boolean stored in the INTEGER column IS_READ: bindValues writes 1 or 0 at slot 13, and
         * readEntity reads offset + 12, turning any non-zero value back into true.
         */
        public final static Property IsRead = new Property(12, Boolean.class, "isRead", false, "IS_READ");
        public final static Property User_favour = new Property(13, String.class, "User_favour", false, "USER_FAVOUR");
        /**
         * Long value in an INTEGER column that createTable indexes as IDX_NEWS_INSERT_TIME, so
         * filters and ordering on it can use that index.
         */
        public final static Property Insert_time = new Property(14, Long.class, "Insert_time", false, "INSERT_TIME");
        /**
         * Second Boolean column, handled like isRead: 1 or 0 bound at slot 16, and read back from
         * offset + 15 as non-zero for true.
         */
        public final static Property NoticeIsRead = new Property(15, Boolean.class, "NoticeIsRead", false, "NOTICE_IS_READ");
        public final static Property NotVisible = new Property(16, String.class, "NotVisible", false, "NOT_VISIBLE");
        public final static Property FunctionName = new Property(17, String.class, "FunctionName", false, "FUNCTION_NAME");
        /**
         * Integer kept in the TYPE column, which has its own index IDX_NEWS_TYPE.
         */
        public final static Property Type = new Property(18, Integer.class, "Type", false, "TYPE");
        public final static Property Tag = new Property(19, Integer.class, "Tag", false, "TAG");
        public final static Property Video_url = new Property(20, String.class, "Video_url", false, "VIDEO_URL");
        public final static Property Top_ad = new Property(21, String.class, "Top_ad", false, "TOP_AD");
        public final static Property Bottom_ad = new Property(22, String.class, "Bottom_ad", false, "BOTTOM_AD");
        public final static Property Info_flow = new Property(23, String.class, "Info_flow", false, "INFO_FLOW");
        public final static Property Shop_ad = new Property(24, String.class, "Shop_ad", false, "SHOP_AD");
        /**
         * Goods_id is an ordinary nullable Long column and not a key; its primary-key flag is
         * false like every property except News_id.
         */
        public final static Property Goods_id = new Property(25, Long.class, "Goods_id", false, "GOODS_ID");
        public final static Property Goods_img = new Property(26, String.class, "Goods_img", false, "GOODS_IMG");
        public final static Property Goods_name = new Property(27, String.class, "Goods_name", false, "GOODS_NAME");
        public final static Property Goods_price = new Property(28, String.class, "Goods_price", false, "GOODS_PRICE");
        /**
         * The last ordinal is 29, giving 30 columns in all; bindValues binds slot 30 and
         * readEntity reads offset + 29 for it. A new property needs ordinal 30 and must be
         * appended at the end of the table definition and of every bind and read method.
         */
        public final static Property IFAD = new Property(29, String.class, "IFAD", false, "IFAD");
    }


    public NewsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor, but also hands the DaoSession to AbstractDao.
     */
    public NewsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is spliced into CREATE TABLE and into both CREATE INDEX statements. With
        // ifNotExists true, a repeated call on an existing schema does nothing; with false, it
        // fails on the existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Property ordinals, because readEntity reads by
        // position. NEWS_ID declared as INTEGER PRIMARY KEY becomes an alias for SQLite's rowid,
        // so an insert that leaves it NULL gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS\" (" +
                "\"NEWS_ID\" INTEGER PRIMARY KEY ," + // 0: News_id
                "\"TITLE\" TEXT," + // 1: Title
                "\"IMAGE\" TEXT," + // 2: Image
                "\"LINK\" TEXT," + // 3: Link
                "\"FAVOUR\" INTEGER," + // 4: Favour
                "\"COMMENT\" INTEGER," + // 5: Comment
                "\"LINK_SHARE\" TEXT," + // 6: Link_share
                "\"CHANNEL\" TEXT," + // 7: Channel
                "\"SOURCE\" TEXT," + // 8: Source
                "\"TIMESTAMP\" TEXT," + // 9: Timestamp
                "\"HOT\" TEXT," + // 10: Hot
                "\"TOP\" TEXT," + // 11: Top
                "\"IS_READ\" INTEGER," + // 12: isRead
                "\"USER_FAVOUR\" TEXT," + // 13: User_favour
                "\"INSERT_TIME\" INTEGER," + // 14: Insert_time
                "\"NOTICE_IS_READ\" INTEGER," + // 15: NoticeIsRead
                "\"NOT_VISIBLE\" TEXT," + // 16: NotVisible
                "\"FUNCTION_NAME\" TEXT," + // 17: FunctionName
                "\"TYPE\" INTEGER," + // 18: Type
                "\"TAG\" INTEGER," + // 19: Tag
                "\"VIDEO_URL\" TEXT," + // 20: Video_url
                "\"TOP_AD\" TEXT," + // 21: Top_ad
                "\"BOTTOM_AD\" TEXT," + // 22: Bottom_ad
                "\"INFO_FLOW\" TEXT," + // 23: Info_flow
                "\"SHOP_AD\" TEXT," + // 24: Shop_ad
                "\"GOODS_ID\" INTEGER," + // 25: Goods_id
                "\"GOODS_IMG\" TEXT," + // 26: Goods_img
                "\"GOODS_NAME\" TEXT," + // 27: Goods_name
                "\"GOODS_PRICE\" TEXT," + // 28: Goods_price
                "\"IFAD\" TEXT);"); // 29: IFAD
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_NEWS_INSERT_TIME ON \"NEWS\"" +
                " (\"INSERT_TIME\");");
        // Index on TYPE. SQLite removes both indexes together with the table when dropTable runs.
        db.execSQL("CREATE INDEX " + constraint + "IDX_NEWS_TYPE ON \"NEWS\"" +
                " (\"TYPE\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; with true,
        // the statement does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, News entity) {
        // A reused statement keeps the values from its previous bind, so every slot is cleared
        // first. A field that is null is then simply skipped and gets stored as SQL NULL, not as
        // the previous entity's value.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so each field goes to its Property ordinal plus one. For
        // example, News_id with ordinal 0 goes to slot 1, and IFAD with ordinal 29 goes to slot
        // 30.
        Long News_id = entity.getNews_id();
        if (News_id != null) {
            stmt.bindLong(1, News_id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(3, Image);
        }
 
        String Link = entity.getLink();
        if (Link != null) {
            stmt.bindString(4, Link);
        }
 
        // The Integer is widened to long for bindLong and stored in the INTEGER column FAVOUR;
        // readEntity reads it back with getInt.
        Integer Favour = entity.getFavour();
        if (Favour != null) {
            stmt.bindLong(5, Favour);
        }
 
        Integer Comment = entity.getComment();
        if (Comment != null) {
            stmt.bindLong(6, Comment);
        }
 
        String Link_share = entity.getLink_share();
        if (Link_share != null) {
            stmt.bindString(7, Link_share);
        }
 
        String Channel = entity.getChannel();
        if (Channel != null) {
            stmt.bindString(8, Channel);
        }
 
        String Source = entity.getSource();
        if (Source != null) {
            stmt.bindString(9, Source);
        }
 
        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(10, Timestamp);
        }
 
        String Hot = entity.getHot();
        if (Hot != null) {
            stmt.bindString(11, Hot);
        }
 
        String Top = entity.getTop();
        if (Top != null) {
            stmt.bindString(12, Top);
        }
 
        // SQL has no boolean type, so true binds 1 and false binds 0. Null stays unbound and reads
        // back as null, which gives the field three distinct states.
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            stmt.bindLong(13, isRead ? 1L : 0L);
        }
 
        String User_favour = entity.getUser_favour();
        if (User_favour != null) {
            stmt.bindString(14, User_favour);
        }
 
        // Insert_time is bound as a raw long; it is the indexed column, so the stored number is
        // exactly what range queries on INSERT_TIME compare.
        Long Insert_time = entity.getInsert_time();
        if (Insert_time != null) {
            stmt.bindLong(15, Insert_time);
        }
 
        Boolean NoticeIsRead = entity.getNoticeIsRead();
        if (NoticeIsRead != null) {
            stmt.bindLong(16, NoticeIsRead ? 1L: 0L);
        }
 
        String NotVisible = entity.getNotVisible();
        if (NotVisible != null) {
            stmt.bindString(17, NotVisible);
        }
 
        String FunctionName = entity.getFunctionName();
        if (FunctionName != null) {
            stmt.bindString(18, FunctionName);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(19, Type);
        }
 
        Integer Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindLong(20, Tag);
        }
 
        String Video_url = entity.getVideo_url();
        if (Video_url != null) {
            stmt.bindString(21, Video_url);
        }
 
        String Top_ad = entity.getTop_ad();
        if (Top_ad != null) {
            stmt.bindString(22, Top_ad);
        }
 
        String Bottom_ad = entity.getBottom_ad();
        if (Bottom_ad != null) {
            stmt.bindString(23, Bottom_ad);
        }
 
        String Info_flow = entity.getInfo_flow();
        if (Info_flow != null) {
            stmt.bindString(24, Info_flow);
        }
 
        String Shop_ad = entity.getShop_ad();
        if (Shop_ad != null) {
            stmt.bindString(25, Shop_ad);
        }
 
        // Goods_id is bound as a long at slot 26, one past its ordinal 25.
        Long Goods_id = entity.getGoods_id();
        if (Goods_id != null) {
            stmt.bindLong(26, Goods_id);
        }
 
        String Goods_img = entity.getGoods_img();
        if (Goods_img != null) {
            stmt.bindString(27, Goods_img);
        }
 
        String Goods_name = entity.getGoods_name();
        if (Goods_name != null) {
            stmt.bindString(28, Goods_name);
        }
 
        String Goods_price = entity.getGoods_price();
        if (Goods_price != null) {
            stmt.bindString(29, Goods_price);
        }
 
        String IFAD = entity.getIFAD();
        if (IFAD != null) {
            stmt.bindString(30, IFAD);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, News entity) {
        // Same slot-by-slot binding as the DatabaseStatement overload, but for Android's
        // SQLiteStatement. The two overloads must change together, or rows written through one
        // would land in different columns than rows written through the other.
        stmt.clearBindings();
 
        Long News_id = entity.getNews_id();
        if (News_id != null) {
            stmt.bindLong(1, News_id);
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(2, Title);
        }
 
        String Image = entity.getImage();
        if (Image != null) {
            stmt.bindString(3, Image);
        }
 
        String Link = entity.getLink();
        if (Link != null) {
            stmt.bindString(4, Link);
        }
 
        Integer Favour = entity.getFavour();
        if (Favour != null) {
            stmt.bindLong(5, Favour);
        }
 
        Integer Comment = entity.getComment();
        if (Comment != null) {
            stmt.bindLong(6, Comment);
        }
 
        String Link_share = entity.getLink_share();
        if (Link_share != null) {
            stmt.bindString(7, Link_share);
        }
 
        String Channel = entity.getChannel();
        if (Channel != null) {
            stmt.bindString(8, Channel);
        }
 
        String Source = entity.getSource();
        if (Source != null) {
            stmt.bindString(9, Source);
        }
 
        String Timestamp = entity.getTimestamp();
        if (Timestamp != null) {
            stmt.bindString(10, Timestamp);
        }
 
        String Hot = entity.getHot();
        if (Hot != null) {
            stmt.bindString(11, Hot);
        }
 
        String Top = entity.getTop();
        if (Top != null) {
            stmt.bindString(12, Top);
        }
 
        Boolean isRead = entity.getIsRead();
        // Same 1 or 0 mapping as in the other overload; readEntity's getShort != 0 relies on this
        // encoding.
        if (isRead != null) {
            stmt.bindLong(13, isRead ? 1L : 0L);
        }
 
        String User_favour = entity.getUser_favour();
        if (User_favour != null) {
            stmt.bindString(14, User_favour);
        }
 
        Long Insert_time = entity.getInsert_time();
        if (Insert_time != null) {
            stmt.bindLong(15, Insert_time);
        }
 
        Boolean NoticeIsRead = entity.getNoticeIsRead();
        if (NoticeIsRead != null) {
            stmt.bindLong(16, NoticeIsRead ? 1L: 0L);
        }
 
        String NotVisible = entity.getNotVisible();
        if (NotVisible != null) {
            stmt.bindString(17, NotVisible);
        }
 
        String FunctionName = entity.getFunctionName();
        if (FunctionName != null) {
            stmt.bindString(18, FunctionName);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(19, Type);
        }
 
        Integer Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindLong(20, Tag);
        }
 
        String Video_url = entity.getVideo_url();
        if (Video_url != null) {
            stmt.bindString(21, Video_url);
        }
 
        String Top_ad = entity.getTop_ad();
        if (Top_ad != null) {
            stmt.bindString(22, Top_ad);
        }
 
        String Bottom_ad = entity.getBottom_ad();
        if (Bottom_ad != null) {
            stmt.bindString(23, Bottom_ad);
        }
 
        String Info_flow = entity.getInfo_flow();
        if (Info_flow != null) {
            stmt.bindString(24, Info_flow);
        }
 
        String Shop_ad = entity.getShop_ad();
        if (Shop_ad != null) {
            stmt.bindString(25, Shop_ad);
        }
 
        Long Goods_id = entity.getGoods_id();
        if (Goods_id != null) {
            stmt.bindLong(26, Goods_id);
        }
 
        String Goods_img = entity.getGoods_img();
        if (Goods_img != null) {
            stmt.bindString(27, Goods_img);
        }
 
        String Goods_name = entity.getGoods_name();
        if (Goods_name != null) {
            stmt.bindString(28, Goods_name);
        }
 
        String Goods_price = entity.getGoods_price();
        if (Goods_price != null) {
            stmt.bindString(29, Goods_price);
        }
 
        String IFAD = entity.getIFAD();
        if (IFAD != null) {
            stmt.bindString(30, IFAD);
        }
    }

    /**
     * Reads only the key column at offset + 0 and skips the other 29 columns. isNull is checked
     * first, so a NULL key comes back as null instead of being turned into a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
 
    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // offset is the row position where this entity's columns begin, so NEWS columns can sit
        // after other columns in a query. For example, with offset 5, Title is read from column 6
        // and IFAD from column 34. Arguments are passed in the News constructor's parameter order,
        // and each column is checked for NULL so it becomes a Java null rather than a default
        // primitive.
        News entity = new News(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // News_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Link
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // Favour
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Comment
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Link_share
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Channel
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Source
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Timestamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Hot
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Top
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isRead
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // User_favour
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // Insert_time
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // NoticeIsRead
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // NotVisible
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // FunctionName
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // Type
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // Tag
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // Video_url
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // Top_ad
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // Bottom_ad
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // Info_flow
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // Shop_ad
            cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25), // Goods_id
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // Goods_img
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // Goods_name
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // Goods_price
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29) // IFAD
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Refills an existing object in place instead of building a new one, using the same
        // offsets as the constructor form. Every setter is called, so a NULL column clears a field
        // that held a value before.
        entity.setNews_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLink(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFavour(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setComment(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLink_share(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChannel(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSource(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTimestamp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setHot(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTop(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // getShort(...) != 0 turns the stored 1 or 0 back into a Boolean; any other non-zero
        // stored value also reads as true.
        entity.setIsRead(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setUser_favour(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Insert_time is read back as a long from offset + 14 and matches the raw value bound at
        // slot 15.
        entity.setInsert_time(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setNoticeIsRead(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setNotVisible(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setFunctionName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setTag(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setVideo_url(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTop_ad(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setBottom_ad(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInfo_flow(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setShop_ad(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setGoods_id(cursor.isNull(offset + 25) ? null : cursor.getLong(offset + 25));
        entity.setGoods_img(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setGoods_name(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setGoods_price(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setIFAD(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(News entity, long rowId) {
        // After an insert, the row id SQLite returned is stored as News_id. Because NEWS_ID
        // aliases rowid, this equals the id the row holds, including when the entity was inserted
        // with a null id.
        entity.setNews_id(rowId);
        // The same row id is returned, boxed to Long, as the entity's key.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // A null entity yields null. A non-null entity may still give null if it has no News_id
        // yet.
        if(entity != null) {
            return entity.getNews_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(News entity) {
        // Yields true once News_id is set, either by the caller or by updateKeyAfterInsert after
        // an insert.
        return entity.getNews_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that stored News rows may be updated in place by their key.
        return true;
    }
    
}
