package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "TARGET".
*/
public class TargetDao extends AbstractDao<Target, Long> {

    public static final String TABLENAME = "TARGET";

    /**
     * Properties of entity Target.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Phone_no = new Property(2, String.class, "Phone_no", false, "PHONE_NO");
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property Gender = new Property(4, String.class, "Gender", false, "GENDER");
        public final static Property Age = new Property(5, Integer.class, "Age", false, "AGE");
        public final static Property Icon = new Property(6, String.class, "Icon", false, "ICON");
        public final static Property Email = new Property(7, String.class, "Email", false, "EMAIL");
        public final static Property Password = new Property(8, String.class, "Password", false, "PASSWORD");
        public final static Property Favicon = new Property(9, String.class, "Favicon", false, "FAVICON");
        public final static Property Birthday = new Property(10, String.class, "Birthday", false, "BIRTHDAY");
        public final static Property UserId = new Property(11, Long.class, "UserId", false, "USER_ID");
    }

    private DaoSession daoSession;

    private Query<Target> user_TargetQuery;

    public TargetDao(DaoConfig config) {
        super(config);
    }
    
    public TargetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TARGET\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"NAME\" TEXT," + // 1: Name
                "\"PHONE_NO\" TEXT," + // 2: Phone_no
                "\"TYPE\" TEXT," + // 3: Type
                "\"GENDER\" TEXT," + // 4: Gender
                "\"AGE\" INTEGER," + // 5: Age
                "\"ICON\" TEXT," + // 6: Icon
                "\"EMAIL\" TEXT," + // 7: Email
                "\"PASSWORD\" TEXT," + // 8: Password
                "\"FAVICON\" TEXT," + // 9: Favicon
                "\"BIRTHDAY\" TEXT," + // 10: Birthday
                "\"USER_ID\" INTEGER);"); // 11: UserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TARGET\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Target entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Phone_no = entity.getPhone_no();
        if (Phone_no != null) {
            stmt.bindString(3, Phone_no);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(4, Type);
        }
 
        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(5, Gender);
        }
 
        Integer Age = entity.getAge();
        if (Age != null) {
            stmt.bindLong(6, Age);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(7, Icon);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(8, Email);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(9, Password);
        }
 
        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(10, Favicon);
        }
 
        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(11, Birthday);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(12, UserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Target entity) {
        stmt.clearBindings();
 
        Long ID = entity.getID();
        if (ID != null) {
            stmt.bindLong(1, ID);
        }
 
        String Name = entity.getName();
        if (Name != null) {
            stmt.bindString(2, Name);
        }
 
        String Phone_no = entity.getPhone_no();
        if (Phone_no != null) {
            stmt.bindString(3, Phone_no);
        }
 
        String Type = entity.getType();
        if (Type != null) {
            stmt.bindString(4, Type);
        }
 
        String Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindString(5, Gender);
        }
 
        Integer Age = entity.getAge();
        if (Age != null) {
            stmt.bindLong(6, Age);
        }
 
        String Icon = entity.getIcon();
        if (Icon != null) {
            stmt.bindString(7, Icon);
        }
 
        String Email = entity.getEmail();
        if (Email != null) {
            stmt.bindString(8, Email);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(9, Password);
        }
 
        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(10, Favicon);
        }
 
        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(11, Birthday);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(12, UserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Target readEntity(Cursor cursor, int offset) {
        Target entity = new Target(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Phone_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Gender
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Age
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Password
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Favicon
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Birthday
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // UserId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Target entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFavicon(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBirthday(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUserId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Target entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Target entity) {
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Target entity) {
        return entity.getID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected final void attachEntity(Target entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** Internal query to resolve the "Target" to-many relationship of User. */
    public List<Target> _queryUser_Target(Long userId) {
        synchronized (this) {
            if (user_TargetQuery == null) {
                QueryBuilder<Target> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.UserId.eq(null));
                user_TargetQuery = queryBuilder.build();
            }
        }
        Query<Target> query = user_TargetQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

}
