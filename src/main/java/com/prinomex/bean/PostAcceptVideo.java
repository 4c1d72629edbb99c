package com.prinomex.bean;

/**
 * Accept-video request.
 */
public class PostAcceptVideo {
    /**
     * ID_t (long, optional): 接受者id ,
     * ID (long, optional): 侦讯的id
     */
    public long ID_t;
    public long ID;
}
