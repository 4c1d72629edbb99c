/*
 * Request payload carrying a comment's sender ID, Af_id, content and type code.
 */
package com.prinomex.bean;

public class AFCommentRequest {

    public long ID;
    public long Af_id;
    public String Content;
    public String Type;
}
