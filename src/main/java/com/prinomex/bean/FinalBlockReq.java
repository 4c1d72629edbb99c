/*
 * Block request holding the user ID and the target id as text.
 */
package com.prinomex.bean;

public class FinalBlockReq {
     public long ID;
     public String ID_t;
}
