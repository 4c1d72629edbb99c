/*
 * Maps Monitor objects to rows of the MONITOR SQLite table through greenDAO's AbstractDao, and can
 * load a Monitor together with its linked User in one joined query. Writes go through bindValues,
 * which copies the fourteen entity fields into statement slots 1 to 14. Reads go through
 * readEntity, which takes them back from cursor columns offset+0 to offset+13, so the Properties
 * ordinals, the CREATE TABLE column order, the bind slots and the cursor offsets must all stay in
 * the same order. The deep-load methods share a cached SELECT string and the DaoSession given to
 * the constructor, which also supplies the UserDao whose columns follow Monitor's in each joined
 * row.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "MONITOR".
*/
public class MonitorDao extends AbstractDao<Monitor, Long> {

    /**
     * Table name used by greenDAO; the same literal is written out in createTable, dropTable and
     * the deep SELECT, so a rename must touch all of them.
     */
    public static final String TABLENAME = "MONITOR";

    /**
     * Properties of entity Monitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true make ID the single key that getPkColumns and
         * assertSinglePk rely on; each ordinal equals the cursor offset read in readEntity and is
         * one less than the bind slot used in bindValues.
         */
        public final static org.greenrobot.greendao.Property ID = new org.greenrobot.greendao.Property(0, Long.class, "ID", true, "ID");
        public final static org.greenrobot.greendao.Property Name = new org.greenrobot.greendao.Property(1, String.class, "Name", false, "NAME");
        public final static org.greenrobot.greendao.Property Phone_no = new org.greenrobot.greendao.Property(2, String.class, "Phone_no", false, "PHONE_NO");
        public final static org.greenrobot.greendao.Property Type = new org.greenrobot.greendao.Property(3, String.class, "Type", false, "TYPE");
        public final static org.greenrobot.greendao.Property Gender = new org.greenrobot.greendao.Property(4, String.class, "Gender", false, "GENDER");
        /**
         * Age is the only Integer property; it is bound with bindLong and read back with getInt.
         */
        public final static org.greenrobot.greendao.Property Age = new org.greenrobot.greendao.Property(5, Integer.class, "Age", false, "AGE");
        public final static org.greenrobot.greendao.Property Icon = new org.greenrobot.greendao.Property(6, String.class, "Icon", false, "ICON");
        public final static org.greenrobot.greendao.Property Email = new org.greenrobot.greendao.Property(7, String.class, "Email", false, "EMAIL");
        public final static org.greenrobot.greendao.Property Password = new org.greenrobot.greendao.Property(8, String.class, "Password", false, "PASSWORD");
        public final static org.greenrobot.greendao.Property Latitude = new org.greenrobot.greendao.Property(9, String.class, "Latitude", false, "LATITUDE");
        public final static org.greenrobot.greendao.Property Longitude = new org.greenrobot.greendao.Property(10, String.class, "Longitude", false, "LONGITUDE");
        public final static org.greenrobot.greendao.Property Favicon = new org.greenrobot.greendao.Property(11, String.class, "Favicon", false, "FAVICON");
        public final static org.greenrobot.greendao.Property Birthday = new org.greenrobot.greendao.Property(12, String.class, "Birthday", false, "BIRTHDAY");
        /**
         * UserId holds the value compared with USER."ID" in the LEFT JOIN of getSelectDeep and
         * filtered on in _queryUser_Monitor.
         */
        public final static org.greenrobot.greendao.Property UserId = new org.greenrobot.greendao.Property(13, Long.class, "UserId", false, "USER_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on, and
     * getSelectDeep and loadCurrentDeep call daoSession.getUserDao(), so deep loading needs the
     * two-argument constructor.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so the deep-load methods, which call daoSession.getUserDao(), cannot
     * run on an instance built here.
     */
    public MonitorDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MonitorDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        // The superclass receives the session too, but the local copy is what attachEntity and the
        // deep-load methods read.
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MONITOR" (...),
        // so calling it on a database that already has the table does nothing instead of raising
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "ID" INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so inserting a
        // Monitor whose ID is null lets SQLite assign the key that updateKeyAfterInsert writes
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"MONITOR\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"NAME\" TEXT," + // 1: Name
                "\"PHONE_NO\" TEXT," + // 2: Phone_no
                "\"TYPE\" TEXT," + // 3: Type
                "\"GENDER\" TEXT," + // 4: Gender
                "\"AGE\" INTEGER," + // 5: Age
                "\"ICON\" TEXT," + // 6: Icon
                "\"EMAIL\" TEXT," + // 7: Email
                "\"PASSWORD\" TEXT," + // 8: Password
                "\"LATITUDE\" TEXT," + // 9: Latitude
                "\"LONGITUDE\" TEXT," + // 10: Longitude
                "\"FAVICON\" TEXT," + // 11: Favicon
                "\"BIRTHDAY\" TEXT," + // 12: Birthday
                "\"USER_ID\" INTEGER);"); // 13: UserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MONITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(org.greenrobot.greendao.database.DatabaseStatement stmt, Monitor entity) {
        // The statement is reused across entities; clearing first means a slot skipped below for a
        // null field is bound as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // Bind slots are 1-based, so property ordinal n goes to slot n+1; for example Age, ordinal
        // 5, goes to slot 6.
        Long ID = entity.getID();
        if (ID != null) {
            // A null ID leaves slot 1 as NULL, which on insert lets SQLite choose the rowid.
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
            // The Integer Age is widened to long for bindLong; SQLite stores it as INTEGER either
            // way.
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
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(10, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(11, Longitude);
        }
 
        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(12, Favicon);
        }
 
        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(13, Birthday);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(14, UserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Monitor entity) {
        // Same mapping as the DatabaseStatement overload above, for a raw Android SQLiteStatement;
        // the two must be kept identical when a column is added or reordered.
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
 
        String Latitude = entity.getLatitude();
        if (Latitude != null) {
            stmt.bindString(10, Latitude);
        }
 
        String Longitude = entity.getLongitude();
        if (Longitude != null) {
            stmt.bindString(11, Longitude);
        }
 
        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(12, Favicon);
        }
 
        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(13, Birthday);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(14, UserId);
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class's update methods to be used for Monitor entities.
        return true;
    }

    @Override
    protected final void attachEntity(Monitor entity) {
        // After the base class has attached the entity, it is handed this DAO's session; with the
        // one-argument constructor that session is null.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and turns SQL NULL into a null Long instead of
        // relying on getLong for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Monitor readEntity(Cursor cursor, int offset) {
        // Arguments follow Monitor's constructor order, which must match the column order:
        // offset+k holds property ordinal k, so in a row starting at offset 0, Email is column 7;
        // each isNull check keeps SQL NULL as a Java null.
        Monitor entity = new Monitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Phone_no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Gender
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Age
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Icon
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Email
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Password
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Latitude
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Longitude
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // Favicon
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Birthday
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // UserId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Monitor entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offset+k layout as
        // the constructor-based readEntity; NULL columns set the field to null rather than keeping
        // its old value.
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatitude(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLongitude(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFavicon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUserId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Monitor entity, long rowId) {
        // rowId is the value SQLite returned for the insert; because ID aliases the rowid it is
        // the row's key, and writing it back gives the entity its ID.
        entity.setID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Monitor entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Monitor entity) {
        // Unlike getKey this dereferences the entity directly, so it expects a non-null Monitor;
        // one whose ID is null counts as keyless.
        return entity.getID() != null;
    }

    /**
     * Joined SELECT prefix, built on first use by getSelectDeep and then reused by loadDeep and
     * queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Monitor columns come first under alias T, then User columns under alias T0, so in
            // each result row Monitor occupies columns 0 to 13 and User starts at 14, the offset
            // loadCurrentDeep uses.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getUserDao().getAllColumns());
            builder.append(" FROM MONITOR T");
            // LEFT JOIN keeps monitors whose USER_ID is NULL or matches no user; their T0 columns
            // come back as NULL.
            builder.append(" LEFT JOIN USER T0 ON T.\"USER_ID\"=T0.\"ID\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Monitor loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through to the base loader; loadDeep passes true for its single row,
        // while loadAllDeepFromCursor passes false because it already holds the identity-scope
        // lock for the whole batch.
        Monitor entity = loadCurrent(cursor, 0, lock);
        // Index of the first User column; with fourteen Monitor columns this is 14.
        int offset = getAllColumns().length;

        User user = loadCurrentOther(daoSession.getUserDao(), cursor, offset);
        entity.setUser(user);

        return entity;    
    }

    public Monitor loadDeep(Long key) {
        // Loading by key needs a single primary-key column, which ID is here.
        assertSinglePk();
        // A null key returns null without querying.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."ID"=? so the SQL ends in WHERE T."ID"=?, bound to the key below.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes string arguments, so the Long key is passed as its decimal text, for
        // example 42L becomes "42".
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row means no monitor with that key, so null is returned; the finally block still
            // closes the cursor.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Monitor objects. */
    public List<Monitor> loadAllDeepFromCursor(Cursor cursor) {
        // The count sizes the list up front and tells the identity scope how many entries to make
        // room for.
        int count = cursor.getCount();
        List<Monitor> list = new ArrayList<Monitor>(count);
        
        // An empty cursor skips both the lock and the loop and returns an empty list.
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole batch rather than per row, which is why each
            // row is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps the scope usable even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor: it is closed whether reading succeeds or throws, so callers
     * must not use it afterwards.
     */
    protected List<Monitor> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Monitor> queryDeep(String where, String... selectionArg) {
        // where is appended right after the SELECT prefix, so it must begin with a keyword such as
        // WHERE and qualify columns with T or T0, since both tables have an ID column; for example
        // queryDeep("WHERE T.\"NAME\"=?", "x") returns monitors named x with their users.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /** Internal query to resolve the "user_Monitor" to-many relationship of User. */
    public List<Monitor> _queryUser_Monitor(Long userId) {
        // The shared query is built at most once; synchronizing on the DAO keeps two threads from
        // building it at the same time.
        synchronized (this) {
            if (user_MonitorQuery == null) {
                QueryBuilder<Monitor> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real value is set per call below.
                queryBuilder.where(Properties.UserId.eq(null));
                user_MonitorQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance for the calling thread, so setting the
        // parameter here does not disturb other threads using the same built query.
        Query<Monitor> query = user_MonitorQuery.forCurrentThread();
        query.setParameter(0, userId);
        return query.list();
    }

    /**
     * Built lazily by _queryUser_Monitor, which reads and writes it only inside its synchronized
     * block.
     */
    private Query<Monitor> user_MonitorQuery;

}
