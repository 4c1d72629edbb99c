/*
 * Request body for commenting on an external URL; Video_id and Title default to empty strings, not
 * null.
 */
package com.prinomex.bean;

public class SubmitThirdUrlCommentRequest {
    public long ID;
    public long Group_id;
    public String MGC_match;
    public String Video_cover;
    public String URL;
    public String Video_id = "";
    public String Title = "";
    public String Comment;
}
