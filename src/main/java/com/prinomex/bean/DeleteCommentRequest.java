/*
 * Request naming a user ID and the comment ID, held as a string, to delete.
 */
package com.prinomex.bean;

public class DeleteCommentRequest {

    public long ID;
    public String Comment_id;
}
