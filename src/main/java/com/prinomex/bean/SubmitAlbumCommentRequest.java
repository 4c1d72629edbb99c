/*
 * Request body for an album comment; the constructor fills Group_id from
 * XYQCommentRequest.needGroupIdPara(), so each new instance starts with that value.
 */
package com.prinomex.bean;

public class SubmitAlbumCommentRequest {
        public long ID;
        public String Comment;
        public long Album_id;
        public String Album_title;
        public long At;
        public long Group_id;
        public long Parent_id;
        public String Image;
        public String Title;
        public String Check_lucky;
        public String MGC_match;
        public SubmitAlbumCommentRequest(){
            Group_id = XYQCommentRequest.needGroupIdPara();
        }
}
