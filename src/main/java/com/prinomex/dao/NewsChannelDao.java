/*
 * Maps NewsChannel objects to rows of the NEWS_CHANNEL SQLite table through greenDAO, keyed by the
 * text channel name. The static createTable and dropTable methods manage the table schema, and the
 * instance methods move data between entities and the table. The bindValues overloads write an
 * entity's four fields into statement parameters 1 to 4, and the readEntity overloads read the
 * same fields back from cursor columns offset+0 to offset+3. The column order in createTable, the
 * Properties ordinals, the bind indexes and the cursor offsets must all agree, so a change to one
 * needs the same change in all.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "NEWS_CHANNEL".
*/
public class NewsChannelDao extends AbstractDao<NewsChannel, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "NEWS_CHANNEL";

    /**
     * Properties of entity NewsChannel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, so bind index equals ordinal plus one; the
         * true flag marks Channel_name as the primary key.
         */
        public final static Property Channel_name = new Property(0, String.class, "Channel_name", true, "CHANNEL_NAME");
        public final static Property IsSelected = new Property(1, Integer.class, "isSelected", false, "IS_SELECTED");
        public final static Property Color = new Property(2, String.class, "color", false, "COLOR");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
    }


    public NewsChannelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public NewsChannelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here fixes the positions that the bind indexes and cursor offsets below
        // rely on.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_CHANNEL\" (" +
                "\"CHANNEL_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: Channel_name
                "\"IS_SELECTED\" INTEGER," + // 1: isSelected
                "\"COLOR\" TEXT," + // 2: color
                "\"TYPE\" INTEGER);"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_CHANNEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsChannel entity) {
        // Clearing first resets every parameter to NULL, so a null field that is skipped below is
        // stored as NULL rather than a value left over from the previous entity bound to this
        // statement.
        stmt.clearBindings();
 
        String Channel_name = entity.getChannel_name();
        if (Channel_name != null) {
            stmt.bindString(1, Channel_name);
        }
 
        Integer isSelected = entity.getIsSelected();
        if (isSelected != null) {
            // The Integer is unboxed and widened to long; an isSelected of 1 is stored as INTEGER
            // 1.
            stmt.bindLong(2, isSelected);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsChannel entity) {
        // Same binding as the DatabaseStatement overload, for a raw SQLiteStatement; both
        // overloads must be kept identical.
        stmt.clearBindings();
 
        String Channel_name = entity.getChannel_name();
        if (Channel_name != null) {
            stmt.bindString(1, Channel_name);
        }
 
        Integer isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindLong(2, isSelected);
        }
 
        String color = entity.getColor();
        if (color != null) {
            stmt.bindString(3, color);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start after other columns, as in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public NewsChannel readEntity(Cursor cursor, int offset) {
        // SQL NULL becomes Java null, so a row whose IS_SELECTED is NULL gives isSelected null
        // rather than 0.
        NewsChannel entity = new NewsChannel(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // Channel_name
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // isSelected
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // color
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NewsChannel entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one.
        entity.setChannel_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIsSelected(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setColor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
     }
    
    @Override
    protected final String updateKeyAfterInsert(NewsChannel entity, long rowId) {
        // The rowId is ignored because the key is the channel name the caller supplied, not the
        // SQLite rowid.
        return entity.getChannel_name();
    }
    
    @Override
    public String getKey(NewsChannel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getChannel_name();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NewsChannel entity) {
        // An entity whose channel name is null counts as having no key.
        return entity.getChannel_name() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update calls to rewrite existing rows.
        return true;
    }
    
}
