/*
 * Plain holder of twelve nullable values with a getter and setter for each; it runs no logic, and
 * setters store values as given. Accessor names do not always follow one pattern: _id uses
 * get_id/set_id, while the separate Long field ID uses getID/setID.
 */
package com.prinomex.dao;

public class Location {

    /**
     * _id and ID are two distinct Long fields; setting one leaves the other unchanged.
     */
    private Long _id;
    private String Date;
    private String Time;
    private Double Longitude;
    private Double Latitude;
    private String From_;
    private String To;
    private Long ID;
    /**
     * intDate is an Integer held alongside the String Date, and nothing here keeps the two
     * consistent.
     */
    private Integer intDate;
    /**
     * A boxed Boolean has three states: true, false and null. getIsCookie may return null, and
     * unboxing that throws NullPointerException.
     */
    private Boolean isCookie;
    private Float Radius;
    private String Type;

    public Location() {
    }

    /**
     * Sets only _id; every other field stays null until set.
     */
    public Location(Long _id) {
        this._id = _id;
    }

    /**
     * Arguments are assigned to fields in declaration order, from _id first to Type last. Callers
     * must keep this sequence, because swapping same-typed arguments such as Date and Time still
     * compiles.
     */
    public Location(Long _id, String Date, String Time, Double Longitude, Double Latitude, String From_, String To, Long ID, Integer intDate, Boolean isCookie, Float Radius, String Type) {
        this._id = _id;
        this.Date = Date;
        this.Time = Time;
        this.Longitude = Longitude;
        this.Latitude = Latitude;
        this.From_ = From_;
        this.To = To;
        this.ID = ID;
        this.intDate = intDate;
        this.isCookie = isCookie;
        this.Radius = Radius;
        this.Type = Type;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    public String getFrom_() {
        return From_;
    }

    public void setFrom_(String From_) {
        this.From_ = From_;
    }

    public String getTo() {
        return To;
    }

    public void setTo(String To) {
        this.To = To;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public Integer getIntDate() {
        return intDate;
    }

    public void setIntDate(Integer intDate) {
        this.intDate = intDate;
    }

    public Boolean getIsCookie() {
        return isCookie;
    }

    public void setIsCookie(Boolean isCookie) {
        this.isCookie = isCookie;
    }

    public Float getRadius() {
        return Radius;
    }

    public void setRadius(Float Radius) {
        this.Radius = Radius;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

}
