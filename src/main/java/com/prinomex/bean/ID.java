/*
 * Request body carrying a single long ID that is set at construction.
 */
package com.prinomex.bean;

public class ID {
    public long ID;

    public ID(long ID) {
        this.ID = ID;
    }
}
