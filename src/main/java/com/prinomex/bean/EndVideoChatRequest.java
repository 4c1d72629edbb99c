/*
 * Request fields for ending a video chat; seconds travel as text.
 */
package com.prinomex.bean;

public class EndVideoChatRequest {
    public long ID;
    public long ID_t;
    public String Status;
    public String Room_id;
    public String Seconds;
}
