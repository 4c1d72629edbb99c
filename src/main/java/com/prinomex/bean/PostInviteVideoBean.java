package com.prinomex.bean;

/**
 * Video invite request; here ID_t is a string.
 */
public class PostInviteVideoBean {
    /**
     * ID_t (string, optional): 接受者id ,
     * ID (long, optional): 侦讯的id
     */
    public String ID_t;
    public long ID;
}
