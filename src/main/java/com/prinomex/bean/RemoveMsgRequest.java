/*
 * Request body carrying the two IDs ID_f and ID_t for a message removal.
 */
package com.prinomex.bean;

public class RemoveMsgRequest {
	public long ID_f;
	public long ID_t;
}
