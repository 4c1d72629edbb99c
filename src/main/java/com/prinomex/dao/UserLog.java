/*
 * Holds one row of the USER_LOG table, which UserLogDao reads and writes: a surrogate key _id plus
 * the ID, Start, End and Page values. All fields are wrapper or String types, so a NULL column
 * maps to null. The class has no session and no active methods.
 */
package com.prinomex.dao;

public class UserLog {

    /**
     * Primary key. It is null before the insert, and UserLogDao.updateKeyAfterInsert fills it
     * afterwards.
     */
    private Long _id;
    /**
     * An ordinary column, separate from the key _id.
     */
    private Long ID;
    private String Start;
    private String End;
    private String Page;

    public UserLog() {
    }

    public UserLog(Long _id) {
        this._id = _id;
    }

    public String getEnd() {
        return this.End;
    }

    public Long getID() {
        return this.ID;
    }

    public String getPage() {
        return this.Page;
    }

    public String getStart() {
        return this.Start;
    }

    public Long get_id() {
        return this._id;
    }

    public void setEnd(String End) {
        this.End = End;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setPage(String Page) {
        this.Page = Page;
    }

    public void setStart(String Start) {
        this.Start = Start;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public UserLog(Long _id, Long ID, String Start, String End, String Page) {
        this._id = _id;
        this.ID = ID;
        this.Start = Start;
        this.End = End;
        this.Page = Page;
    }

}
