package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYSTEM_SETTING".
 * One row per server setting: the key name and its URL or value.
*/
public class SystemSettingDao extends AbstractDao<SystemSetting, Long> {

    public static final String TABLENAME = "SYSTEM_SETTING";

    /**
     * Properties of entity SystemSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property _id = new Property(0, Long.class, "_id", true, "_ID");
        public final static Property InterfaceName = new Property(1, String.class, "InterfaceName", false, "INTERFACE_NAME");
        public final static Property InterfaceUrl = new Property(2, String.class, "InterfaceUrl", false, "INTERFACE_URL");
    }


    public SystemSettingDao(DaoConfig config) {
        super(config);
    }
    
    public SystemSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SYSTEM_SETTING\" (" +
                "\"_ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: _id
                "\"INTERFACE_NAME\" TEXT," + // 1: InterfaceName
                "\"INTERFACE_URL\" TEXT);"); // 2: InterfaceUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYSTEM_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SystemSetting entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String InterfaceName = entity.getInterfaceName();
        if (InterfaceName != null) {
            stmt.bindString(2, InterfaceName);
        }
 
        String InterfaceUrl = entity.getInterfaceUrl();
        if (InterfaceUrl != null) {
            stmt.bindString(3, InterfaceUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SystemSetting entity) {
        stmt.clearBindings();
 
        Long _id = entity.get_id();
        if (_id != null) {
            stmt.bindLong(1, _id);
        }
 
        String InterfaceName = entity.getInterfaceName();
        if (InterfaceName != null) {
            stmt.bindString(2, InterfaceName);
        }
 
        String InterfaceUrl = entity.getInterfaceUrl();
        if (InterfaceUrl != null) {
            stmt.bindString(3, InterfaceUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SystemSetting readEntity(Cursor cursor, int offset) {
        SystemSetting entity = new SystemSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // _id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // InterfaceName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // InterfaceUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SystemSetting entity, int offset) {
        entity.set_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInterfaceName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInterfaceUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SystemSetting entity, long rowId) {
        entity.set_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SystemSetting entity) {
        if(entity != null) {
            return entity.get_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SystemSetting entity) {
        return entity.get_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
