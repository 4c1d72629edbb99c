/*
 * Request body pairing an ID with an Of_id, both set at construction.
 */
package com.prinomex.bean;

public class IDAndOfIDReq {
    public long ID;
    public long Of_id;

    public IDAndOfIDReq(long ID, long of_id) {
        this.ID = ID;
        this.Of_id = of_id;
    }
}
