package com.prinomex.dao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity for the TARGET table: an elder watched by the user UserId points at (User's to-many
 * "Target"). Same columns as Monitor without the location.
 */
public class Target {
    private Long ID;
    private String Name;
    private String Phone_no;
    private String Type;
    private String Gender;
    private Integer Age;
    private String Icon;
    private String Email;
    private String Password;
    private String Favicon;
    private String Birthday;
    private Long UserId;

    private User user;

    public Target() {
    }

    public Target(Long ID, String Name, String Phone_no, String Type, String Gender, Integer Age, String Icon, String Email, String Password, String Favicon, String Birthday, Long UserId) {
        this.ID = ID;
        this.Name = Name;
        this.Phone_no = Phone_no;
        this.Type = Type;
        this.Gender = Gender;
        this.Age = Age;
        this.Icon = Icon;
        this.Email = Email;
        this.Password = Password;
        this.Favicon = Favicon;
        this.Birthday = Birthday;
        this.UserId = UserId;
    }

    public Long getID() {
        return this.ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public String getName() {
        return this.Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhone_no() {
        return this.Phone_no;
    }

    public void setPhone_no(String Phone_no) {
        this.Phone_no = Phone_no;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getGender() {
        return this.Gender;
    }

    public void setGender(String Gender) {
        this.Gender = Gender;
    }

    public Integer getAge() {
        return this.Age;
    }

    public void setAge(Integer Age) {
        this.Age = Age;
    }

    public String getIcon() {
        return this.Icon;
    }

    public void setIcon(String Icon) {
        this.Icon = Icon;
    }

    public String getEmail() {
        return this.Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPassword() {
        return this.Password;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getFavicon() {
        return this.Favicon;
    }

    public void setFavicon(String Favicon) {
        this.Favicon = Favicon;
    }

    public String getBirthday() {
        return this.Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public Long getUserId() {
        return this.UserId;
    }

    public void setUserId(Long UserId) {
        this.UserId = UserId;
    }

    /** Sets the owning user and its key. */
    public void setUser(User user) {
        synchronized (this) {
            this.user = user;
            UserId = user == null ? null : user.getID();
        }
    }

    /** Used for active entity operations. */
    private transient TargetDao myDao;

    public void __setDaoSession(DaoSession daoSession) {
        myDao = daoSession != null ? daoSession.getTargetDao() : null;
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

}
