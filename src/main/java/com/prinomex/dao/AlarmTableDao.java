package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALARM_TABLE".
*/
public class AlarmTableDao extends AbstractDao<AlarmTable, Long> {

    public static final String TABLENAME = "ALARM_TABLE";

    /**
     * Properties of entity AlarmTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Alarm_id = new Property(0, Long.class, "Alarm_id", true, "ALARM_ID");
        public final static Property ID_f = new Property(1, Long.class, "ID_f", false, "ID_F");
        public final static Property ID_t = new Property(2, Long.class, "ID_t", false, "ID_T");
        public final static Property Time = new Property(3, String.class, "Time", false, "TIME");
        public final static Property Repeat = new Property(4, String.class, "Repeat", false, "REPEAT");
        public final static Property Later = new Property(5, String.class, "Later", false, "LATER");
        public final static Property Tag = new Property(6, String.class, "Tag", false, "TAG");
        public final static Property OneDay = new Property(7, String.class, "OneDay", false, "ONE_DAY");
        public final static Property Ring = new Property(8, String.class, "Ring", false, "RING");
        public final static Property Creator = new Property(9, String.class, "Creator", false, "CREATOR");
        public final static Property AlarmDays = new Property(10, byte[].class, "AlarmDays", false, "ALARM_DAYS");
        public final static Property AlarmType = new Property(11, Integer.class, "AlarmType", false, "ALARM_TYPE");
        public final static Property IsAlarm = new Property(12, Boolean.class, "IsAlarm", false, "IS_ALARM");
        public final static Property AlarmTime = new Property(13, Long.class, "AlarmTime", false, "ALARM_TIME");
    }


    public AlarmTableDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM_TABLE\" (" +
                "\"ALARM_ID\" INTEGER PRIMARY KEY ," + // 0: Alarm_id
                "\"ID_F\" INTEGER," + // 1: ID_f
                "\"ID_T\" INTEGER," + // 2: ID_t
                "\"TIME\" TEXT," + // 3: Time
                "\"REPEAT\" TEXT," + // 4: Repeat
                "\"LATER\" TEXT," + // 5: Later
                "\"TAG\" TEXT," + // 6: Tag
                "\"ONE_DAY\" TEXT," + // 7: OneDay
                "\"RING\" TEXT," + // 8: Ring
                "\"CREATOR\" TEXT," + // 9: Creator
                "\"ALARM_DAYS\" BLOB," + // 10: AlarmDays
                "\"ALARM_TYPE\" INTEGER," + // 11: AlarmType
                "\"IS_ALARM\" INTEGER," + // 12: IsAlarm
                "\"ALARM_TIME\" INTEGER);"); // 13: AlarmTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALARM_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlarmTable entity) {
        stmt.clearBindings();
 
        Long Alarm_id = entity.getAlarm_id();
        if (Alarm_id != null) {
            stmt.bindLong(1, Alarm_id);
        }
 
        Long ID_f = entity.getID_f();
        if (ID_f != null) {
            stmt.bindLong(2, ID_f);
        }
 
        Long ID_t = entity.getID_t();
        if (ID_t != null) {
            stmt.bindLong(3, ID_t);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(4, Time);
        }
 
        String Repeat = entity.getRepeat();
        if (Repeat != null) {
            stmt.bindString(5, Repeat);
        }
 
        String Later = entity.getLater();
        if (Later != null) {
            stmt.bindString(6, Later);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(7, Tag);
        }
 
        String OneDay = entity.getOneDay();
        if (OneDay != null) {
            stmt.bindString(8, OneDay);
        }
 
        String Ring = entity.getRing();
        if (Ring != null) {
            stmt.bindString(9, Ring);
        }
 
        String Creator = entity.getCreator();
        if (Creator != null) {
            stmt.bindString(10, Creator);
        }
 
        byte[] AlarmDays = entity.getAlarmDays();
        if (AlarmDays != null) {
            stmt.bindBlob(11, AlarmDays);
        }
 
        Integer AlarmType = entity.getAlarmType();
        if (AlarmType != null) {
            stmt.bindLong(12, AlarmType);
        }
 
        Boolean IsAlarm = entity.getIsAlarm();
        if (IsAlarm != null) {
            stmt.bindLong(13, IsAlarm ? 1L: 0L);
        }
 
        Long AlarmTime = entity.getAlarmTime();
        if (AlarmTime != null) {
            stmt.bindLong(14, AlarmTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlarmTable entity) {
        stmt.clearBindings();
 
        Long Alarm_id = entity.getAlarm_id();
        if (Alarm_id != null) {
            stmt.bindLong(1, Alarm_id);
        }
 
        Long ID_f = entity.getID_f();
        if (ID_f != null) {
            stmt.bindLong(2, ID_f);
        }
 
        Long ID_t = entity.getID_t();
        if (ID_t != null) {
            stmt.bindLong(3, ID_t);
        }
 
        String Time = entity.getTime();
        if (Time != null) {
            stmt.bindString(4, Time);
        }
 
        String Repeat = entity.getRepeat();
        if (Repeat != null) {
            stmt.bindString(5, Repeat);
        }
 
        String Later = entity.getLater();
        if (Later != null) {
            stmt.bindString(6, Later);
        }
 
        String Tag = entity.getTag();
        if (Tag != null) {
            stmt.bindString(7, Tag);
        }
 
        String OneDay = entity.getOneDay();
        if (OneDay != null) {
            stmt.bindString(8, OneDay);
        }
 
        String Ring = entity.getRing();
        if (Ring != null) {
            stmt.bindString(9, Ring);
        }
 
        String Creator = entity.getCreator();
        if (Creator != null) {
            stmt.bindString(10, Creator);
        }
 
        byte[] AlarmDays = entity.getAlarmDays();
        if (AlarmDays != null) {
            stmt.bindBlob(11, AlarmDays);
        }
 
        Integer AlarmType = entity.getAlarmType();
        if (AlarmType != null) {
            stmt.bindLong(12, AlarmType);
        }
 
        Boolean IsAlarm = entity.getIsAlarm();
        if (IsAlarm != null) {
            stmt.bindLong(13, IsAlarm ? 1L: 0L);
        }
 
        Long AlarmTime = entity.getAlarmTime();
        if (AlarmTime != null) {
            stmt.bindLong(14, AlarmTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlarmTable readEntity(Cursor cursor, int offset) {
        AlarmTable entity = new AlarmTable(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // Alarm_id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ID_f
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ID_t
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Time
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Repeat
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Later
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Tag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // OneDay
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Ring
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Creator
            cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10), // AlarmDays
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // AlarmType
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // IsAlarm
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // AlarmTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlarmTable entity, int offset) {
        entity.setAlarm_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setID_f(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setID_t(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRepeat(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLater(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOneDay(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRing(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCreator(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlarmDays(cursor.isNull(offset + 10) ? null : cursor.getBlob(offset + 10));
        entity.setAlarmType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsAlarm(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setAlarmTime(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlarmTable entity, long rowId) {
        entity.setAlarm_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlarmTable entity) {
        if(entity != null) {
            return entity.getAlarm_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlarmTable entity) {
        return entity.getAlarm_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
