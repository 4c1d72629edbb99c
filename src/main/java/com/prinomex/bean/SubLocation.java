/*
 * Holds one location record and converts it into the dao Location type. ToLocation copies all
 * twelve fields, and ListToList applies it to each element in order, returning null for a null
 * list and an empty list for an empty one. Besides the full constructor there are an id-only and
 * an empty one, which leave every other field null.
 */
package com.prinomex.bean;

import com.prinomex.dao.Location;

import java.util.ArrayList;
import java.util.List;

public class SubLocation {

    /**
     * All fields are boxed types, so each can be null when the id-only or empty constructor is
     * used, and those nulls are passed on by ToLocation.
     */
    private String Date;
    private String Time;
    private Float Radius;
    private Double Longitude;
    private Double Latitude;
    /**
     * From is written to the dao object through setFrom_, not a setter named setFrom.
     */
    private String From;
    private String To;
    private Long ID;
    private Integer intDate;
    private Boolean isCookie;
    private Long _id;
    private String Type;

    /**
     * Parameter order differs from the field order: Longitude comes before Latitude, and Radius
     * and Type come last, so positional callers must follow this list rather than the
     * declarations.
     */
    public SubLocation(Long _id, String Date, String Time,
            Double Longitude, Double Latitude, String From, String To, Long ID,
            Integer intDate, Boolean isCookie, Float Radius, String Type) {
        this._id = _id;
        this.Date = Date;
        this.Time = Time;
        this.Longitude = Longitude;
        this.Latitude = Latitude;
        this.From = From;
        this.To = To;
        this.ID = ID;
        this.intDate = intDate;
        this.isCookie = isCookie;
        this.Radius = Radius;
        this.Type = Type;
    }

    /**
     * Only the key is set; the other eleven fields stay null.
     */
    public SubLocation(Long _id) {
        this._id = _id;
    }

    public SubLocation() {
    }

    /**
     * Elements must be non-null, since ToLocation is called on each one; the result keeps the
     * input order and has the same size.
     */
    public static List<Location> ListToList(List<SubLocation> list) {
        if (list == null) {
            return null;
        }
        List<Location> locations = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            SubLocation subLocation = list.get(i);
            locations.add(subLocation.ToLocation());
        }
        return locations;
    }

    /**
     * Radius is read through getRadius rather than the field, and each boxed value is handed over
     * as it is, null included.
     */
    public Location ToLocation(){
        Location location = new Location();
        location.set_id(_id);
        location.setDate(Date);
        location.setFrom_(From);
        location.setID(ID);
        location.setIntDate(intDate);
        location.setIsCookie(isCookie);
        location.setLatitude(Latitude);
        location.setLongitude(Longitude);
        location.setRadius(getRadius());
        location.setTime(Time);
        location.setTo(To);
        location.setType(Type);
        return location;
    }

    public String getDate() {
        return this.Date;
    }

    public String getFrom() {
        return this.From;
    }

    public Long getID() {
        return this.ID;
    }

    public Integer getIntDate() {
        return this.intDate;
    }

    public Boolean getIsCookie() {
        return this.isCookie;
    }

    public Double getLatitude() {
        return this.Latitude;
    }

    public Double getLongitude() {
        return this.Longitude;
    }

    public Float getRadius() {
        return this.Radius;
    }

    public String getTime() {
        return this.Time;
    }

    public String getTo() {
        return this.To;
    }

    public String getType() {
        return this.Type;
    }

    public Long get_id() {
        return this._id;
    }

    public void setDate(String Date) {
        this.Date = Date;
    }

    public void setFrom(String From) {
        this.From = From;
    }

    public void setID(Long ID) {
        this.ID = ID;
    }

    public void setIntDate(Integer intDate) {
        this.intDate = intDate;
    }

    public void setIsCookie(Boolean isCookie) {
        this.isCookie = isCookie;
    }

    public void setLatitude(Double Latitude) {
        this.Latitude = Latitude;
    }

    public void setLongitude(Double Longitude) {
        this.Longitude = Longitude;
    }

    public void setRadius(Float Radius) {
        this.Radius = Radius;
    }

    public void setTime(String Time) {
        this.Time = Time;
    }

    public void setTo(String To) {
        this.To = To;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }
}
