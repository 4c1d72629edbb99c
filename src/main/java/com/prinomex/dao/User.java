/*
 * Holds one row of the USER table as a greenDAO entity, with fifteen column values and two lists,
 * Monitor and Target, that are loaded on demand. UserDao builds instances from cursor rows and
 * calls __setDaoSession to attach them. Once attached, refresh, update and delete go through the
 * session's UserDao, and the first call to getMonitor or getTarget runs a query through the
 * matching DAO. A detached instance throws DaoException from any of these calls. Loaded lists stay
 * cached until resetMonitor or resetTarget clears them.
 */
package com.prinomex.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class User {

    /**
     * Primary key. A null value means the row is not stored yet, so UserDao.hasKey is false. After
     * an insert, UserDao.updateKeyAfterInsert writes the new row id back here.
     */
    private Long ID;
    private String Name;
    private String Phone_no;
    private String Type;
    private String Gender;
    private Integer Age;
    private String Icon;
    private String Email;
    private String Password;
    private String Unread;
    private String Channel_setting;
    private String News_message;
    private String WeChat_setting;
    private String Favicon;
    private String Birthday;
    /**
     * Stays null until the first getMonitor call. The list is not a column of USER and is never
     * bound by UserDao.
     */
    private List<Monitor> Monitor;
    /**
     * Same lazy rule as Monitor: getTarget fills it, and resetTarget sets it back to null.
     */
    private List<Target> Target;

    public User() {
    }

    public User(Long ID) {
        this.ID = ID;
    }

    /**
     * Reloads the fields from the database through the attached DAO. Throws first if the entity is
     * detached.
     */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Called from UserDao.attachEntity. A null session also sets myDao to null, which leaves the
     * entity detached, so refresh, update, delete and the first list loads will throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserDao() : null;
    }

    public Integer getAge() {
        return this.Age;
    }

    public String getBirthday() {
        return this.Birthday;
    }

    public String getChannel_setting() {
        return this.Channel_setting;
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

    /**
     * Runs the query outside the lock and then checks again inside it. If two threads load at the
     * same time, the list assigned first is kept and the other result is dropped. Every later call
     * returns that cached list without a query until resetMonitor is called.
     */
    public List<Monitor> getMonitor() {
        if (Monitor == null) {
            __throwIfDetached();
            MonitorDao targetDao = daoSession.getMonitorDao();
            List<Monitor> MonitorNew = targetDao._queryUser_Monitor(ID);
            synchronized (this) {
                if (Monitor == null) {
                    Monitor = MonitorNew;
                }
            }
        }
        return Monitor;
    }

    public String getName() {
        return this.Name;
    }

    public String getNews_message() {
        return this.News_message;
    }

    public String getPassword() {
        return this.Password;
    }

    public String getPhone_no() {
        return this.Phone_no;
    }

    /**
     * Lazy load for Target, built the same way as getMonitor: the query runs outside the lock, the
     * list assigned first wins, and the cache stays until resetTarget is called.
     */
    public List<Target> getTarget() {
        if (Target == null) {
            __throwIfDetached();
            TargetDao targetDao = daoSession.getTargetDao();
            List<Target> TargetNew = targetDao._queryUser_Target(ID);
            synchronized (this) {
                if (Target == null) {
                    Target = TargetNew;
                }
            }
        }
        return Target;
    }

    public String getType() {
        return this.Type;
    }

    public String getUnread() {
        return this.Unread;
    }

    public String getWeChat_setting() {
        return this.WeChat_setting;
    }

    public void setAge(Integer Age) {
        this.Age = Age;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setChannel_setting(String Channel_setting) {
        this.Channel_setting = Channel_setting;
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

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setNews_message(String News_message) {
        this.News_message = News_message;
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

    public void setUnread(String Unread) {
        this.Unread = Unread;
    }

    public void setWeChat_setting(String WeChat_setting) {
        this.WeChat_setting = WeChat_setting;
    }

    /**
     * UserDao.readEntity calls this constructor with the columns in ordinal order 0 to 14, so the
     * parameter order must match Properties. Both lists stay null here and are loaded later.
     */
    public User(Long ID, String Name, String Phone_no, String Type, String Gender, Integer Age, String Icon,
            String Email, String Password, String Unread, String Channel_setting, String News_message,
            String WeChat_setting, String Favicon, String Birthday) {
        this.ID = ID;
        this.Name = Name;
        this.Phone_no = Phone_no;
        this.Type = Type;
        this.Gender = Gender;
        this.Age = Age;
        this.Icon = Icon;
        this.Email = Email;
        this.Password = Password;
        this.Unread = Unread;
        this.Channel_setting = Channel_setting;
        this.News_message = News_message;
        this.WeChat_setting = WeChat_setting;
        this.Favicon = Favicon;
        this.Birthday = Birthday;
    }

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserDao myDao;

    /**
     * Synchronized on the same monitor as the assignment in getMonitor, so clearing and loading do
     * not interleave. The next getMonitor call runs the query again.
     */
    public synchronized void resetMonitor() {
        Monitor = null;
    }

    /**
     * Clears the cached Target list, so the next getTarget call queries again.
     */
    public synchronized void resetTarget() {
        Target = null;
    }

    /**
     * Guards every operation that needs the DAO. myDao stays null until __setDaoSession receives a
     * non-null session.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }
}
