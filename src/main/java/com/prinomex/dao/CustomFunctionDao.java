/*
 * Maps CustomFunction objects to rows of the CUSTOM_FUNCTION table through greenDAO. It has schema
 * methods, two bindValues overloads, a pair of readEntity methods and key accessors, all using one
 * column order. The key is the text pinyin column, which comes last at ordinal 6, so readKey reads
 * offset + 6. The key never comes from the SQLite row id, so pinyin has to be set before an entity
 * is inserted.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "CUSTOM_FUNCTION".
 */
public class CustomFunctionDao extends AbstractDao<CustomFunction, String> {

    public static final String TABLENAME = "CUSTOM_FUNCTION";

    /**
     * Properties of entity CustomFunction.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 follow the CREATE TABLE column order, and Pinyin is the only property
         * flagged as primary key.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(1, Integer.class, "icon", false, "ICON");
        /**
         * INDEX is an SQL keyword; the double quotes around every identifier in createTable make
         * it valid as a column name.
         */
        public final static Property Index = new Property(2, Integer.class, "index", false, "INDEX");
        public final static Property DefaultIndex = new Property(3, Integer.class, "defaultIndex", false, "DEFAULT_INDEX");
        public final static Property IsSelected = new Property(4, String.class, "isSelected", false, "IS_SELECTED");
        public final static Property HasNotice = new Property(5, String.class, "hasNotice", false, "HAS_NOTICE");
        public final static Property Pinyin = new Property(6, String.class, "pinyin", true, "PINYIN");
    }


    public CustomFunctionDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public CustomFunctionDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PINYIN is TEXT PRIMARY KEY NOT NULL, so inserting two entities with the same pinyin
        // collides and inserting one with a null pinyin is rejected. The other six columns accept
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_FUNCTION\" (" +
                "\"NAME\" TEXT," + // 0: name
                "\"ICON\" INTEGER," + // 1: icon
                "\"INDEX\" INTEGER," + // 2: index
                "\"DEFAULT_INDEX\" INTEGER," + // 3: defaultIndex
                "\"IS_SELECTED\" TEXT," + // 4: isSelected
                "\"HAS_NOTICE\" TEXT," + // 5: hasNotice
                "\"PINYIN\" TEXT PRIMARY KEY NOT NULL );"); // 6: pinyin
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_FUNCTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomFunction entity) {
        // Clearing resets parameters 1 to 7 to NULL, so a null field that is skipped below does
        // not keep an earlier entity's binding.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        Integer icon = entity.getIcon();
        if (icon != null) {
            // Integer fields go through bindLong; icon, index and defaultIndex are read back with
            // getInt.
            stmt.bindLong(2, icon);
        }

        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }

        Integer defaultIndex = entity.getDefaultIndex();
        if (defaultIndex != null) {
            stmt.bindLong(4, defaultIndex);
        }

        String isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindString(5, isSelected);
        }

        String hasNotice = entity.getHasNotice();
        if (hasNotice != null) {
            stmt.bindString(6, hasNotice);
        }

        // pinyin binds last, at index 7. If it is null it stays NULL, and the NOT NULL key column
        // makes the insert fail.
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(7, pinyin);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomFunction entity) {
        // Does the same as the DatabaseStatement overload for the platform SQLiteStatement; both
        // overloads must change together.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        Integer icon = entity.getIcon();
        if (icon != null) {
            stmt.bindLong(2, icon);
        }

        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }

        Integer defaultIndex = entity.getDefaultIndex();
        if (defaultIndex != null) {
            stmt.bindLong(4, defaultIndex);
        }

        String isSelected = entity.getIsSelected();
        if (isSelected != null) {
            stmt.bindString(5, isSelected);
        }

        String hasNotice = entity.getHasNotice();
        if (hasNotice != null) {
            stmt.bindString(6, hasNotice);
        }

        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(7, pinyin);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the seventh column of the entity's block: with offset 0 that is cursor index
        // 6, and with offset 3 it is index 9.
        return cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CustomFunction readEntity(Cursor cursor, int offset) {
        // Values are passed by position to the seven-argument constructor, so the argument order
        // has to equal the column order from name through pinyin.
        CustomFunction entity = new CustomFunction(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // icon
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // index
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // defaultIndex
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isSelected
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // hasNotice
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // pinyin
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CustomFunction entity, int offset) {
        // Overwrites all seven fields of an existing instance, including the pinyin key.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setDefaultIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setIsSelected(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHasNotice(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPinyin(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(CustomFunction entity, long rowId) {
        // rowId is ignored because the key is the text pinyin, not the SQLite row id. The entity
        // is left unchanged and its current pinyin is returned.
        return entity.getPinyin();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(CustomFunction entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getPinyin();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomFunction entity) {
        // An entity counts as keyed only when pinyin is non-null; an empty string still counts.
        return entity.getPinyin() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
