package com.prinomex.bean;

/**
 * Data holder for an ID, an Of_id string and an Action string.
 */
public class XYQInvalid {

    public long ID;
    public String Of_id;
    public String Action;

}
