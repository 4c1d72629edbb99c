/*
 * Serializable pair of a long ID and a Key string, both set at construction.
 */
package com.prinomex.bean;

import java.io.Serializable;

public class Key implements Serializable {
    public long ID;
    public String Key;

    public Key(long ID, String key) {
        this.ID = ID;
        Key = key;
    }
}
