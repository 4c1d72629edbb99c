/*
 * Maps User entities to the USER table with greenDAO. Properties gives each column an ordinal and
 * a name, createTable and dropTable manage the schema, bindValues writes an entity into statement
 * parameters, and readEntity and readKey read cursor columns back. The same ordinal order, ID
 * first and Birthday last, runs through Properties, the CREATE TABLE column list, the parameter
 * indices and the cursor offsets. Changing a column means editing all four together. attachEntity
 * passes the session to each User, which makes its lazy lists and active methods work.
 */
package com.prinomex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class UserDao extends AbstractDao<User, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are the ordinal, Java type, property name, primary-key flag and
         * column name. ID is the only property flagged as the key.
         */
        public final static Property ID = new Property(0, Long.class, "ID", true, "ID");
        public final static Property Name = new Property(1, String.class, "Name", false, "NAME");
        public final static Property Phone_no = new Property(2, String.class, "Phone_no", false, "PHONE_NO");
        public final static Property Type = new Property(3, String.class, "Type", false, "TYPE");
        public final static Property Gender = new Property(4, String.class, "Gender", false, "GENDER");
        public final static Property Age = new Property(5, Integer.class, "Age", false, "AGE");
        public final static Property Icon = new Property(6, String.class, "Icon", false, "ICON");
        public final static Property Email = new Property(7, String.class, "Email", false, "EMAIL");
        public final static Property Password = new Property(8, String.class, "Password", false, "PASSWORD");
        public final static Property Unread = new Property(9, String.class, "Unread", false, "UNREAD");
        public final static Property Channel_setting = new Property(10, String.class, "Channel_setting", false, "CHANNEL_SETTING");
        public final static Property News_message = new Property(11, String.class, "News_message", false, "NEWS_MESSAGE");
        public final static Property WeChat_setting = new Property(12, String.class, "WeChat_setting", false, "WE_CHAT_SETTING");
        public final static Property Favicon = new Property(13, String.class, "Favicon", false, "FAVICON");
        public final static Property Birthday = new Property(14, String.class, "Birthday", false, "BIRTHDAY");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attachEntity hands each User a null session and the entity stays detached.
     */
    private DaoSession daoSession;


    public UserDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public UserDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // For example, true yields CREATE TABLE IF NOT EXISTS "USER" (...), so the call does
        // nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is declared INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite uses it as the
        // rowid. Inserting a null ID gets a generated key, and the ids of deleted rows may be
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: ID
                "\"NAME\" TEXT," + // 1: Name
                "\"PHONE_NO\" TEXT," + // 2: Phone_no
                "\"TYPE\" TEXT," + // 3: Type
                "\"GENDER\" TEXT," + // 4: Gender
                "\"AGE\" INTEGER," + // 5: Age
                "\"ICON\" TEXT," + // 6: Icon
                "\"EMAIL\" TEXT," + // 7: Email
                "\"PASSWORD\" TEXT," + // 8: Password
                "\"UNREAD\" TEXT," + // 9: Unread
                "\"CHANNEL_SETTING\" TEXT," + // 10: Channel_setting
                "\"NEWS_MESSAGE\" TEXT," + // 11: News_message
                "\"WE_CHAT_SETTING\" TEXT," + // 12: WeChat_setting
                "\"FAVICON\" TEXT," + // 13: Favicon
                "\"BIRTHDAY\" TEXT);"); // 14: Birthday
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For example, ifExists true yields DROP TABLE IF EXISTS "USER", which does not fail when
        // the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    /**
     * Clears earlier bindings first, because a reused statement would otherwise keep the previous
     * entity's value wherever this entity's field is null. Each null field is skipped and stays
     * SQL NULL. The parameter index is the property ordinal plus one, because SQL parameters start
     * at 1: Name, with ordinal 1, binds to parameter 2.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        stmt.clearBindings();

        // Leaving a null ID unbound sends NULL, so SQLite generates the key on insert.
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

        // The Integer age is widened to long, because bindLong is the only integer binder used.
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

        String Unread = entity.getUnread();
        if (Unread != null) {
            stmt.bindString(10, Unread);
        }

        String Channel_setting = entity.getChannel_setting();
        if (Channel_setting != null) {
            stmt.bindString(11, Channel_setting);
        }

        String News_message = entity.getNews_message();
        if (News_message != null) {
            stmt.bindString(12, News_message);
        }

        String WeChat_setting = entity.getWeChat_setting();
        if (WeChat_setting != null) {
            stmt.bindString(13, WeChat_setting);
        }

        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(14, Favicon);
        }

        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(15, Birthday);
        }
    }

    /**
     * Binds the same parameters as the DatabaseStatement overload, for the plain Android statement
     * type. The two overloads must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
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

        String Unread = entity.getUnread();
        if (Unread != null) {
            stmt.bindString(10, Unread);
        }

        String Channel_setting = entity.getChannel_setting();
        if (Channel_setting != null) {
            stmt.bindString(11, Channel_setting);
        }

        String News_message = entity.getNews_message();
        if (News_message != null) {
            stmt.bindString(12, News_message);
        }

        String WeChat_setting = entity.getWeChat_setting();
        if (WeChat_setting != null) {
            stmt.bindString(13, WeChat_setting);
        }

        String Favicon = entity.getFavicon();
        if (Favicon != null) {
            stmt.bindString(14, Favicon);
        }

        String Birthday = entity.getBirthday();
        if (Birthday != null) {
            stmt.bindString(15, Birthday);
        }
    }

    /**
     * Gives the User this DAO's session, which enables refresh, update, delete and lazy list
     * loading on it.
     */
    @Override
    protected final void attachEntity(User entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset + 0. A NULL column gives null instead
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * offset is the cursor column where this entity's columns begin. With offset 3, ID is read
     * from column 3 and Name from column 4. Each NULL column becomes null, Age is read with
     * getInt, and the values go into the fifteen-argument constructor in ordinal order.
     */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ID
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Phone_no
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Type
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Gender
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // Age
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Icon
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // Email
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Password
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Unread
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Channel_setting
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // News_message
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // WeChat_setting
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // Favicon
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // Birthday
        );
        return entity;
    }

    /**
     * Overwrites all fifteen column fields of an existing instance with the row's values. The
     * cached Monitor and Target lists are left as they are.
     */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone_no(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGender(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAge(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIcon(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPassword(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUnread(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setChannel_setting(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNews_message(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setWeChat_setting(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFavicon(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBirthday(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    /**
     * Stores the row id that SQLite returned as the entity's ID. For example, inserting a User
     * with a null ID that gets rowid 7 leaves getID() equal to 7, and hasKey becomes true.
     */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        entity.setID(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity instead of throwing.
     */
    @Override
    public Long getKey(User entity) {
        if (entity != null) {
            return entity.getID();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so a null argument throws NullPointerException.
     */
    @Override
    public boolean hasKey(User entity) {
        return entity.getID() != null;
    }

    /**
     * Returning true allows rows to be changed through update, which User.update uses.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
