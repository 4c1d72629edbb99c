/*
 * Upload body holding an ID, a password and a list of Location entries.
 */
package com.prinomex.bean;

import com.prinomex.dao.Location;

import java.util.List;

/**
 * 该类用于向后台上传用户地理位置
 */
public class LocationBean {
    public long ID;
    public String Password;
    public List<Location> Data;
}
