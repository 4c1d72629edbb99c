/*
 * Holds a monitor record: the fourteen values taken by the full constructor, the last of them
 * UserId, plus a User loaded lazily through that UserId. The object reaches the database only
 * after __setDaoSession attaches it. That call stores the DaoSession, which getUser uses to fetch
 * the User, and the MonitorDao, through which delete, refresh and update act. While the object is
 * detached those three methods throw DaoException, and getUser does too whenever it has to load.
 */
package com.prinomex.dao;

import org.greenrobot.greendao.DaoException;

public class Monitor {
    private Long ID;

    private String Name;

    private String Phone_no;

    private String Type;

    private String Gender;

    private Integer Age;

    private String Icon;

    private String Email;

    private String Password;

    private String Latitude;

    private String Longitude;

    private String Favicon;

    private String Birthday;

    /**
     * The foreign key for the user relation; changing it with setUserId makes the next getUser
     * call load again.
     */
    private Long UserId;

    /**
     * The cached User, valid only while user__resolvedKey equals UserId.
     */
    private User user;

    public Monitor() {
    }

    public Monitor(Long ID) {
        this.ID = ID;
    }

    public Monitor(Long ID, String Name, String Phone_no, String Type, String Gender, Integer Age, String Icon, String Email, String Password, String Latitude, String Longitude, String Favicon, String Birthday, Long UserId) {
        this.ID = ID;
        this.Name = Name;
        this.Phone_no = Phone_no;
        this.Type = Type;
        this.Gender = Gender;
        this.Age = Age;
        this.Icon = Icon;
        this.Email = Email;
        this.Password = Password;
        this.Latitude = Latitude;
        this.Longitude = Longitude;
        this.Favicon = Favicon;
        this.Birthday = Birthday;
        this.UserId = UserId;
    }
    public Integer getAge() {
        return this.Age;
    }

    public String getBirthday() {
        return this.Birthday;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getFavicon() {
        return this.Favicon;
    }

    public String getGender() {
        return this.Gender;
    }

    public Long getID() {
        return this.ID;
    }

    public String getIcon() {
        return this.Icon;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    public String getName() {
        return this.Name;
    }

    public String getPassword() {
        return this.Password;
    }

    public String getPhone_no() {
        return this.Phone_no;
    }

    public String getType() {
        return this.Type;
    }

    public void setAge(Integer Age) {
        this.Age = Age;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setFavicon(String Favicon) {
        this.Favicon = Favicon;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public void setPhone_no(String Phone_no) {
        this.Phone_no = Phone_no;
    }
    public void setType(String Type) {
        this.Type = Type;
    }

    public Long getUserId() {
        return this.UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    /**
     * The UserId value that user was last loaded or set for. Being transient, it is left out of
     * Java serialization.
     */
    private transient Long user__resolvedKey;

    /** To-one relationship, resolved on first access. */
    public User getUser() {
        // For example, with UserId 5 and nothing cached, getUser loads user 5 and records 5. Later
        // calls while UserId is still 5 return the cached object, and setUserId(7) forces a load
        // of 7. With UserId null the recorded key also stays null, so the load runs on every call.
        Long __key = this.UserId;
        if (user__resolvedKey == null || !user__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // The check reads myDao but the lookup uses daoSession; __setDaoSession sets both
            // together, so both are set or both are null.
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            UserDao targetDao = daoSession.getUserDao();
            User userNew = targetDao.load(__key);
            // The load runs outside the lock; only the two assignments are guarded, so user and
            // user__resolvedKey always change together.
            synchronized (this) {
                user = userNew;
                user__resolvedKey = __key;
            }
        }
        return user;
    }

    public void setUser(User user) {
        // Setting the object, its id and the recorded key in one step means getUser returns this
        // user without a load, as long as its ID is non-null. Passing null sets all three to null.
        synchronized (this) {
            this.user = user;
            UserId = user == null ? null : user.getID();
            user__resolvedKey = UserId;
        }
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MonitorDao myDao;

    /** Attaches this entity to a session, or detaches it when given null. */
    public void __setDaoSession(DaoSession daoSession) {
        // Attaching and detaching both go through this method, and the three active operations and
        // getUser rely on it.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMonitorDao() : null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Reloads this entity's values through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields from its stored row, so changes made through the setters
        // and not yet saved are lost.
        myDao.refresh(this);
    }

    /**
     * Writes this entity's values through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values to the row that has this entity's key.
        myDao.update(this);
    }

}
