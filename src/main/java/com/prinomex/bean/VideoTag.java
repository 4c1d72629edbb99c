/*
 * Plain record of a video: its ID, its Video string, and SHA1 and MD5 strings.
 */
package com.prinomex.bean;

public class VideoTag {
    public long ID;
    public String Video;
    public String SHA1;
    public String MD5;
}
